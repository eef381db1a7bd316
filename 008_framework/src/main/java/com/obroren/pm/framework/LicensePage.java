/*
 * Shows a dialog when the page is activated where the user enters a license key for the switch
 * whose WWN and name are displayed. The key is posted as form data to addLicense.html through a
 * SecureRequest, and the ErrorCode in the first parsed response map decides between a success
 * message and a localized error. The page's only state is the applet context, which the dialog
 * reaches through its LicensePage reference for the code base and the request context. The other
 * Page methods return null or false or do nothing. Errors appear in message boxes and leave the
 * dialog open.
 */
package com.obroren.pm.framework;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.pm.ezsetup.EZSetupContext;
import com.obroren.wtcommon.gui.SwitchCommHandler;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.net.Response;
import com.obroren.wtcommon.secsan.SecureRequest;
import com.obroren.wtcommon.util.ParserUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Page class for the License tab.
 */
public class LicensePage implements Page {

    //member variables
    private JApplet context = null;

    /**
     * Class constructor.
     * 
     * @param swObject the PageableObject for this Page.
     * @param swapp the JApplet context
     */
    public LicensePage(PageableObject swObject, JApplet swapp) {
        // Only the applet is kept; swObject is not stored, which is why getPageableObject returns
        // null.
        context = swapp;
    }

    /**
     * Called when this page is activated.
     */
    public void activated() {
        try {
            // Any exception while building or showing the dialog, including the switch lookup for
            // the panel, is caught here and its message shown over the parent frame.
            AddLicenseDialog dlg = new AddLicenseDialog(this, getParentFrame(context));
            dlg.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(getParentFrame(context), e.getMessage());
        }
    }

    /**
     * Page interface implementation; never equal to another page.
     */
    public boolean equals(Page pg) {
        // This overloads equals with a Page parameter rather than overriding Object.equals, and
        // returns false even for the same instance.
        return (false);
    }

    /**
     * Page interface implementation.
     */
    public JComponent getComponent() {
        return (null);
    }

    /**
     * Page interface implementation.
     */
    public String getName() {
        return (null);
    }

    /**
     * Page interface implementation.
     */
    public PageableObject getPageableObject() {
        return (null);
    }

    /**
     * Page interface implementation.
     */
    public void pageClosed() {
    }

    public String getHelpId() {
        return null;
    }

    /** 
     * Returns parent Frame for a given component
     */
    public Frame getParentFrame(Component parent) {
        
        // Walks up the parent chain recursively until a Frame is found; the component must have a
        // Frame ancestor, otherwise the walk reaches null and the next getParent call throws
        // NullPointerException.
        Container cont = parent.getParent();
        if (cont instanceof Frame)
            return (Frame) cont;
        else
            return getParentFrame(cont);
    }

    //dialog class for adding license keys
    static class AddLicenseDialog extends BOkCancelDialog {

        /**
         * Read-only display of the switch WWN, filled in createMainPanel.
         */
        private JTextField wwnTextField;

        /**
         * Holds the key the user types; okButtonHandler reads and trims it.
         */
        private JTextField licenseTextField;

        /**
         * Gives the dialog the owning page's applet, used as request context and for the code
         * base.
         */
        private final LicensePage licensePage;

        public AddLicenseDialog(LicensePage licensePage, Frame parent) throws Exception {
            super(parent, true, ResManager.getString("License.title"), 340, 200, false);
            this.licensePage = licensePage;
            //populate dialog    
            initialize();
            this.setLocationRelativeTo(parent);
        }

        private void addLicense(String licenseKey) throws Exception {

            SecureRequest req = null;
            Response resp = null;

            StringBuffer data = new StringBuffer();
            // With key K the body becomes "webLicense=K&txtResponse=1"; the key is appended
            // exactly as typed.
            data.append("webLicense=" + licenseKey + "&");
            data.append("txtResponse=1");
            String requestData = data.toString();

            req = new SecureRequest("addLicense.html", new Hashtable(), requestData, licensePage.context);

            resp = req.sendWithRetry(licensePage.context.getCodeBase());

            //Check Response for Loss of Comm
            if (resp.getStatus() < 0) {
                // A negative status is passed to the loss-of-communication handler, after which
                // the response data is still parsed below.
                SwitchCommHandler.getInstance().checkResponse(licensePage.context, this, resp);
            }

            // Only the first parsed map is examined; if the response yields no maps, nothing is
            // shown and the method returns normally, so the dialog closes as if the add succeeded.
            Iterator it = ParserUtil.parseInputStream(resp.getData()); //parse response into maps
            String errorMessage = "";
            if (it.hasNext()) {
                //parse hashmap
                HashMap map = (HashMap) it.next();
                String sErrCode = (String) map.get("ErrorCode");
                // A missing ErrorCode throws NullPointerException and a non-numeric one throws
                // NumberFormatException; okButtonHandler catches both. For example " 3 " trims to
                // 3 and selects License.error.code.3.
                int returnCode = Integer.parseInt(sErrCode.trim());
                if (returnCode != 0) {
                    switch (returnCode) {
                        case 1:
                            errorMessage = ResManager.getString("License.error.code.1");
                            break;
                        case 2:
                            errorMessage = ResManager.getString("License.error.code.2");
                            break;
                        case 3:
                            errorMessage = ResManager.getString("License.error.code.3");
                            break;
                        case 4:
                            errorMessage = ResManager.getString("License.error.code.4");
                            break;
                        case 5:
                            errorMessage = ResManager.getString("License.error.code.5");
                            break;
                        case 6:
                            errorMessage = ResManager.getString("License.error.code.6");
                            break;
                        case 7:
                            errorMessage = ResManager.getString("License.error.code.7");
                            break;
                        case 98:
                            errorMessage = ResManager.getString("License.error.code.98");
                            break;
                        case 99:
                            errorMessage = ResManager.getString("License.error.code.99");
                            break;
                    }
                    // Codes other than 1–7, 98 and 99 leave the message empty, so the server's
                    // ErrorMessage text is used; for example, code 42 shows whatever that entry
                    // holds.
                    if ("".equals(errorMessage))
                        errorMessage = (String) map.get("ErrorMessage"); //error message
                    // The thrown message reaches okButtonHandler, which displays it and keeps the
                    // dialog open.
                    throw new Exception(errorMessage);
                } else {
                    JOptionPane.showMessageDialog(this, ResManager.getString("Licence.license.added"), ResManager.getString("License.addButton.label"), JOptionPane.INFORMATION_MESSAGE);
                }
            }
        }

        protected void okButtonHandler() throws Exception {
            // The key is trimmed, so input made only of spaces counts as empty and raises the
            // localized empty-license error.
            String license = licenseTextField.getText().trim();
            try {
                if (license.trim().length() == 0)
                    throw new Exception(ResManager.getString("Licence.empty.license.error"));
                addLicense(license);
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage(), ResManager.getString("Licence.error.adding.license"), JOptionPane.ERROR_MESSAGE);
                // Skipping super.okButtonHandler leaves the dialog open so the user can correct
                // the key.
                return; //do not dispose dialog
            }
            // Reached only when addLicense returns without throwing.
            super.okButtonHandler();
        }

        public void initialize() throws Exception {
            // The base initialization runs first; the inherited buttons are then relabeled with
            // localized add and cancel text.
            super.initialize();
            okButton.setText(ResManager.getString("License.addButton.label"));
            okButton.setToolTipText(ResManager.getString("License.addButton.label"));
            cancelButton.setText(ResManager.getString("License.cancelButton.label"));
            cancelButton.setToolTipText(ResManager.getString("License.cancelButton.label"));
        }

        protected BPanel createMainPanel() {
            BPanel panel = new BPanel(new GridBagLayout());

            // lc puts each label in one column with no extra width, while tc uses REMAINDER to end
            // the row and take the spare width. Each label and field pair therefore fills one row,
            // and the heading label spans a row on its own.
            GridBagConstraints lc = new GridBagConstraints();
            lc.fill = GridBagConstraints.HORIZONTAL;
            lc.gridwidth = 1;
            lc.weightx = 0;
            lc.insets = new Insets(2, 5, 8, 0);

            GridBagConstraints tc = new GridBagConstraints();
            tc.fill = GridBagConstraints.HORIZONTAL;
            tc.weightx = 1;
            tc.gridwidth = GridBagConstraints.REMAINDER;
            tc.weightx = 1;
            tc.insets = new Insets(2, 5, 8, 5);

            wwnTextField = new JTextField();
            wwnTextField.setEditable(false);
            licenseTextField = new JTextField();

            // The switch WWN and name are fetched from the code base each time the panel is built.
            EZSetupContext ezContext = new EZSetupContext(licensePage.context.getCodeBase());
            String wwn = ezContext.getSwitch().getWWN();
            wwnTextField.setText(wwn);
            JLabel label = new JLabel();
            label.setText(ResManager.getString("License.addLicenseToSwitch.label") + " " + ezContext.getSwitch().getName());
            panel.add(label, tc);
            panel.add(new JLabel(ResManager.getString("License.SwitchWWN.label")), lc);
            panel.add(wwnTextField, tc);
            panel.add(new JLabel(ResManager.getString("License.LicenseKey.label")), lc);
            panel.add(licenseTextField, tc);

            return panel;
        }
    }
}
