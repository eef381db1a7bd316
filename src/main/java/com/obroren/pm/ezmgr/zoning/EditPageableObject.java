package com.obroren.pm.ezmgr.zoning;

import com.obroren.pm.ezmgr.AppParam;
import com.obroren.pm.ezmgr.zoning.zoneeditwizard.ZoneEditWizardDlg;
import com.obroren.pm.ezsetup.EZSetupContext;
import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.PageableObject;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JDialog;

/**
 *  EditPageableObject - this file a pageboject. PageableObject has all navtree elements and  
 *  this is one such navtree element. so this object is used to make a folder node for 
 *  edit and to deal with its operations like make dialog etc.
 *    When the user clicks on the "edit.text" from the navigation tree view, the ZoneEditWizardDlg will be made.
 *    There is no makePage to handle tabs operations  
 */
public class EditPageableObject
    extends PageableObject
{

    /**
     * Navigation tree node for editing zones. It has no page or icon, and opening it only runs the
     * zone edit wizard.
     */
    public EditPageableObject()
    {
        super();
    }

    public Page makePage()
    {
        return null; // Edit option does not allow pages nor making page
    }

    public JDialog makeDialog()
    {
        try
        {
            // Everything from getting the applet to showing the wizard is inside the outer try, so
            // any failure while building the dialog is dropped and the method still returns null.
            JApplet theApplet = AppParam.getInstance().getApplet();
            Frame frm = AwtUtil.getParentFrame(theApplet);

            // Make the wizard dialog.
            EZSetupContext context = new EZSetupContext(theApplet.getCodeBase());
            context.setApplet(theApplet);
            // The wizard gets the parent frame of the applet and a context built from the applet's
            // code base. The context gets the applet as well.
            ZoneEditWizardDlg theWizard = new ZoneEditWizardDlg(frm, context);
            try
            {
                // Any exception while the wizard is showing is reported here, so the outer
                // handler never sees it.
                theWizard.showDialog();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        catch (Exception e)
        {
            // Ignore
        }
        // The return value is always null, whether the wizard ran or failed.
        return null; // Edit zones option does not allow main dialogs nor making
                     // main dialog
    }

    public ImageIcon getIcon()
    {
        // edit option has no icon. In Navtree only folder name is seen
        return null;
    }

    public String getNavBarString()
    {
        // NavTree Node name
        return ResManager.getString("EditPageableObject.edit.text");
    }

    public String getName()
    {
        // Navtree node
        return ResManager.getString("EditPageableObject.edit.text");
    }
}
