package com.obroren.pm.ezmgr.devices;

import com.obroren.pm.ezmgr.AppParam;
import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.PageableObject;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JDialog;

/**
 * Navigation entry for the name-alias wizard; it has no page of its own and opens a dialog
 * instead.
 */
public class NameAliasPageableObject extends PageableObject
{
    /**
     *  Constructor
     */
    public NameAliasPageableObject()
    {
    }

    /**
     * Make a page
     */
    public Page makePage()
    {
        // There is no page; makeDialog shows the wizard.
        return null;
    }

    /**
     * Shows the wizard as a dialog instead
     */
    public JDialog makeDialog()
    {
    	JApplet theApplet = AppParam.getInstance().getApplet();
        Frame frm = AwtUtil.getParentFrame(theApplet);
        NameAliasWizardDlg theWizard = new NameAliasWizardDlg(frm);
        try
        {
	        // Errors from showing the dialog are logged.
	        theWizard.showDialog();
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
        // Always null; the wizard is shown here rather than returned to the caller.
        return null;
    }
    
    /**
     * Returns the icon for this page
     */
    public ImageIcon getIcon()
    {
        return null;
    }

    /**
     * Get navbar string
     */
    public String getNavBarString()
    {
        // Name Alias
        return ResManager.getString("NameAliasPageableObject.NameAlias.text");
    }

    /**
     * Get plain text name
     */
    public String getName()
    {
        // Name Alias
        return ResManager.getString("NameAliasPageableObject.NameAlias.text");
    }
}
