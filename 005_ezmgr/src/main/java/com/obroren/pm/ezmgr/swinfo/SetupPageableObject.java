/*
 * Acts as a navigation entry that opens the setup wizard instead of supplying a page. makeDialog
 * builds an EZSetupContext from the applet's code base, hands it the applet and the stored zoning
 * handler, makes sure a DefaultZoneHandler instance exists, and shows the wizard over the applet's
 * parent frame.
 */
package com.obroren.pm.ezmgr.swinfo;

import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.pm.ezsetup.EZSetupContext;
import com.obroren.pm.ezsetup.EZSetupWizardDlg;
import com.obroren.pm.framework.MainPanel;
import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.PageableObject;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JDialog;

public class SetupPageableObject extends PageableObject {
    private Runnable basicZoningHandler = null;

    /**
     * makeDialog passes on whatever handler is stored when it runs, so it must be set before then.
     */
    public void setBasicZoningHandler(Runnable handler) {
        basicZoningHandler = handler;
    }

    public Page makePage() {
        return null;
    }

    public JDialog makeDialog() {
        JApplet theApplet = MainPanel.getInstance().getContext();
        EZSetupContext context = new EZSetupContext(theApplet.getCodeBase());

        context.setApplet(theApplet);
        context.setEZManagerHandler(basicZoningHandler);

        // The zone handler is created only if none exists, so later openings reuse the first
        // instance.
        if (DefaultZoneHandler.getInstance() == null) {
            DefaultZoneHandler.createInstance(theApplet);
        }

        Frame parentFrame = AwtUtil.getParentFrame(theApplet);
        EZSetupWizardDlg epWizard = new EZSetupWizardDlg(parentFrame, context);

        epWizard.showDialog();

        // The wizard has already been shown here, so no dialog is returned to the caller.
        return null;
    }

    public ImageIcon getIcon() {
        return null;
    }

    public String getNavBarString() {

        return ResManager.getString("SetupPageableObject.setup.text");
    }

    public String getName() {
        return ResManager.getString("SetupPageableObject.setup.text");
    }
}
