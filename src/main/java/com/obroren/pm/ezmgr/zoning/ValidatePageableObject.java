package com.obroren.pm.ezmgr.zoning;

import com.obroren.pm.ezmgr.AppParam;
import com.obroren.pm.ezmgr.zoning.ZoneValidationWizard.ZoneValidationWizardDlg;
import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.PageableObject;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JDialog;

/**
 * 
 * ValidatePageableObject is the folder node under zoning that leads to dialog 
 * to enable the users to validate choices in zone configuration settings.
 * 
 * When the user clicks on the "validate" from the
 * navigation tree view, the ZoneValidationWizardDlg will be made.
 * There is no makePage in this object
 */

public class ValidatePageableObject extends PageableObject {
	
	/**
	 * Navigation tree node that opens the zone validation wizard. It has no page and no icon.
	 */
	public ValidatePageableObject() {
		super();
	}

	public Page makePage() {
		return null;
	}
	/**
	 * Creates and shows the dialog used to validate the zone configuration
	 * settings.
	 */
	public JDialog makeDialog() {
		// Unlike EditPageableObject, failures while getting the applet or building the wizard are
		// not caught here and reach the caller.
		JApplet theApplet = AppParam.getInstance().getApplet();
		Frame frm = AwtUtil.getParentFrame(theApplet);

		// Make the wizard dialog.
		ZoneValidationWizardDlg theWizard = new ZoneValidationWizardDlg(frm);
	
		try {
			// Only exceptions thrown while the wizard is showing are caught, and logged.
			theWizard.showDialog();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// The wizard is never returned, so the caller always gets null.
		return null;  // Not returned
	}

	public ImageIcon getIcon() {
		return null;
	}
	/**
	 * String in the navigation bar, returned from the resource file.
	 * 
	 * @return String from resource bundle
	 * @see com.obroren.pm.framework.PageableObject#getNavBarString()
	 */
	public String getNavBarString() {
		// NavTree Node name
		return ResManager.getString("ValidatePageableObject.validate.text");
	}

	public String getName() {
		// NavTree Node name
		return ResManager.getString("ValidatePageableObject.validate.text");
	}
}
