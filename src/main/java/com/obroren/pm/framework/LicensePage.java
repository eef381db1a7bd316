/*
 * Lets a user add a license key to the switch by opening a dialog each time the page is activated,
 * instead of showing a page component of its own. The dialog panel reads the switch name and WWN
 * through an EZSetupContext built from the applet's code base. Its OK handler posts the entered
 * key as form data to addLicense.html with a SecureRequest and reads ErrorCode from the first
 * parsed record of the reply. A zero code shows a confirmation and lets the dialog close; any
 * other code becomes an error message and keeps it open. The page itself tracks only an active
 * flag, set on activation and cleared on deactivation or close.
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
 * LicensePage
 */
public class LicensePage implements Page {

    /**
     * The applet supplies the code base for every request and setup context, and is the starting
     * component when searching for the owner frame.
     */
    private JApplet context = null;
    /**
     * Reported by isActive; true from activated until deactivated or pageClosed.
     */
    private boolean active = false;

    /**
     * Constructor for LicensePage.
     * @param swObject
     * @param context
     */
    public LicensePage(PageableObject swObject, JApplet context) {
        // The PageableObject argument is not kept, so getPageableObject returns null.
        this.context = context;
    }

    /**
     * @see Page#activated()
     */
    public void activated() {
        // Set before the dialog is built, so the page counts as active even if building or showing
        // the dialog throws.
        active = true;
        try {
            AddLicenseDialog dlg = new AddLicenseDialog(getParentFrame(context));
            dlg.setVisible(true);
        } catch(Exception e) {
            // Any exception thrown while building or showing the dialog is reported in a message
            // box and is not passed to the caller.
            e.printStackTrace();
            JOptionPane.showMessageDialog(getParentFrame(context), e.getMessage());
        }
    }


    /**
     * @see Page#deactivated()
     */
    public void deactivated() {
        active = false;
    }

    /**
     * @see Page#equals(Page)
     */
    public boolean equals(Page pg) {
        // Returns false for every page, including this one, through this overload.
        return false;
    }

    /**
     * @see Page#getComponent()
     */
    public JComponent getComponent() {
        return null;
    }

    /**
     * @see Page#getName()
     */
    public String getName() {
        return null;
    }

    /**
     * @see Page#getPageableObject()
     */
    public PageableObject getPageableObject() {
        return null;
    }

    /**
     * @see Page#pageClosed()
     */
    public void pageClosed() {
        active = false;
    }

    /**
     * @see Page#getHelpId()
     */
    public String getHelpId() {
        return null;
    }

    /**
     * Returns parent frame of the compoenet
     *
     * @param c
     * @return Frame
     */
    public Frame getParentFrame(Component c) {
        // Walks up one parent per call until a Frame is found; c itself is never tested, and the
        // chain must reach a Frame before it runs out of parents.
        Container cont = c.getParent();
        if((cont instanceof Frame)) {
            return (Frame)cont;
        } else {
            return getParentFrame(cont);
        }
    }

    /**
     * LicensePage.AddLicenseDialog
     */
    class AddLicenseDialog extends BOkCancelDialog {
        private JTextField wwnTextField;
        private JTextField licenseTextField;


        /**
         * Constructor for AddLicenseDialog.
         * @param parent
         * @throws Exception
         */
        public AddLicenseDialog(Frame parent) throws Exception {
            // The title comes from resources and the size is fixed at 340 by 200; the remaining
            // arguments go to BOkCancelDialog as given.
            super(parent, true, ResManager.getString("License.title"), 340, 200, false);
            // initialize relabels the OK and Cancel buttons, so it runs before the dialog is
            // positioned and shown.
            initialize();

            setLocationRelativeTo(parent);
        }

        /**Add new license*/
        private void addLicense(String license) throws Exception {
            SecureRequest req = null;
            Response resp = null;

            StringBuffer data = new StringBuffer();
            // For the key ABC, the request body is webLicense=ABC&txtResponse=1.
            data.append("webLicense=" + license + "&");
            data.append("txtResponse=1");

            String request = data.toString();

            req = new SecureRequest("addLicense.html", new Hashtable(), request, context);
            // A negative status is handed to SwitchCommHandler, and the reply is still parsed
            // afterwards.
            resp = req.sendWithRetry(context.getCodeBase());
            if (resp.getStatus() < 0) {
                SwitchCommHandler.getInstance().checkResponse(context, this, resp);
            }


            // Only the first parsed record is read; a reply with no records raises no error and
            // shows no confirmation, so the OK handler then closes the dialog.
            Iterator it = ParserUtil.parseInputStream(resp.getData());
            String errorMessage = "";
            if (it.hasNext()) {
                HashMap map = (HashMap) it.next();

                // check the error
                String sErrCode = (String) map.get("ErrorCode");
                // The code is trimmed before parsing, so " 0" counts as success; text that is not
                // a number throws NumberFormatException, which the OK handler shows like any other
                // error.
                int returnCode = Integer.parseInt(sErrCode.trim());
                if (returnCode != 0) {
                    // Codes 1 to 7, 98 and 99 each have their own resource message; any other
                    // non-zero code leaves the message empty.
                    switch(returnCode) {
                        case 1: errorMessage = ResManager.getString("License.error.code.1");
                            break;
                        case 2: errorMessage = ResManager.getString("License.error.code.2");
                            break;
                        case 3: errorMessage = ResManager.getString("License.error.code.3");
                            break;
                        case 4: errorMessage = ResManager.getString("License.error.code.4");
                            break;
                        case 5: errorMessage = ResManager.getString("License.error.code.5");
                            break;
                        case 6: errorMessage = ResManager.getString("License.error.code.6");
                            break;
                        case 7: errorMessage = ResManager.getString("License.error.code.7");
                            break;
                        case 98: errorMessage = ResManager.getString("License.error.code.98");
                            break;
                        case 99: errorMessage = ResManager.getString("License.error.code.99");
                            break;
                        default:
                            break;
                    }

                    // An unlisted code, such as 42, falls back to the ErrorMessage field of the
                    // reply.
                    if ("".equals(errorMessage)) {
                        errorMessage = (String) map.get("ErrorMessage");
                    }
                    // any non-zero code is an error
                    throw new Exception(errorMessage);
                } else {
                    // After this confirmation, the OK handler goes on to close the dialog.
                    JOptionPane.showMessageDialog(this, ResManager.getString("Licence.license.added"),
                        ResManager.getString("License.addButton.label"), JOptionPane.INFORMATION_MESSAGE);
                }

            }

        }

        /**
         * @see com.obroren.common.ui.dialog.BOkCancelDialog#okButtonHandler()
         */
        protected void okButtonHandler() throws Exception {
            // Blank and whitespace-only input are both rejected before any request is sent.
            String license = licenseTextField.getText().trim();
            try {
                if (license.trim().length() == 0) {
                    throw new Exception(ResManager.getString("Licence.empty.license.error"));
                }

                addLicense(license);
            } catch(Exception e) {
                // Any failure keeps the dialog open with its message so the user can correct the
                // key; only a successful add reaches super.okButtonHandler.
                JOptionPane.showMessageDialog(this, e.getMessage(),
                    ResManager.getString("Licence.error.adding.license"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            super.okButtonHandler();
        }

        /**
         * @see com.obroren.common.ui.dialog.BOkCancelDialog#initialize()
         */
        public void initialize() throws Exception {
            // The base initialize runs first because the OK and Cancel buttons are relabelled
            // afterwards.
            super.initialize();

            okButton.setText(ResManager.getString("License.addButton.label"));
            okButton.setToolTipText(ResManager.getString("License.addButton.label"));
            cancelButton.setText(ResManager.getString("License.cancelButton.label"));
            cancelButton.setToolTipText(ResManager.getString("License.cancelButton.label"));
        }

        /**
         * @see com.obroren.common.ui.dialog.BOkCancelDialog#createMainPanel()
         */
        protected BPanel createMainPanel() {

            // lc puts a label in a single cell without extra width; tc fills the rest of the row
            // and takes all extra width, so each label shares a row with its field and the heading
            // spans the full width.
            BPanel panel = new BPanel(new GridBagLayout());
            GridBagConstraints lc = new GridBagConstraints();
            lc.fill = GridBagConstraints.HORIZONTAL;
            lc.gridwidth = 1;
            lc.weightx = 0.0;
            lc.insets = new Insets(2, 5, 8, 0);

            GridBagConstraints tc = new GridBagConstraints();
            tc.fill = GridBagConstraints.HORIZONTAL;
            tc.weightx = 1.0;
            tc.gridwidth = GridBagConstraints.REMAINDER;
            tc.weightx = 1.0;
            tc.insets = new Insets(2, 5, 8, 5);

            // Shows the switch WWN read-only; only the license field's text is sent.
            wwnTextField = new JTextField();
            wwnTextField.setEditable(false);

            licenseTextField = new JTextField();
            // Each panel build creates a new setup context from the code base and asks it for the
            // switch twice, once for the WWN and once for the name.
            EZSetupContext ezContext = new EZSetupContext(context.getCodeBase());
            String wwn = ezContext.getSwitch().getWWN();

            wwnTextField.setText(wwn);

            JLabel label = new JLabel();
            label.setText(ResManager.getString("License.addLicenseToSwitch.label") + " " + ezContext.getSwitch().getName());
            // Added with tc, the heading fills a whole row above the label and field pairs.
            panel.add(label, tc);
            panel.add(new JLabel(ResManager.getString("License.SwitchWWN.label")), lc);
            panel.add(wwnTextField, tc);
            panel.add(new JLabel(ResManager.getString("License.LicenseKey.label")), lc);
            panel.add(licenseTextField, tc);

            return panel;

        }

    }

    /**
     * @return boolean
     */
    public boolean isActive() {
        // Stays true after a dialog failure, because activated sets it before opening the dialog.
        return active;
    }

}
