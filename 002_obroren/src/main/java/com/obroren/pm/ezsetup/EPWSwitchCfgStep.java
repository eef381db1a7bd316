/*
 * A wizard step that shows a switch's name, time, IP address, subnet, gateway and firmware, and
 * lets the user set the admin password, rename the switch and change its clock. activated()
 * refreshes the session, reloads data into the shared EZSetupContext and fills the widgets from
 * it. preNextStep() validates the entries, writes them into the context and its admin Account, and
 * then pushes them out: the password first, then the name and time. TimePanel turns a date, a time
 * and a zone label into a Calendar and back, and main() runs the wizard on its own in a frame.
 */
package com.obroren.pm.ezsetup;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.LayoutHelper;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.pm.ezsetup.somImpl.Account;
import com.obroren.pm.ezsetup.somImpl.SwitchOpException;
import com.obroren.web.secsan.SSWCommException;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.gui.DateComboBox;
import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.gui.JPrtAsciiPwdField;
import com.obroren.wtcommon.gui.JPrtAsciiTextField;
import com.obroren.wtcommon.gui.TimeTextField;
import com.obroren.wtcommon.secsan.SecureSANManager;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * Switch configuration step for EZSetup wizard, including the admin password change.
 */
public class EPWSwitchCfgStep
    extends AbstractWizardStep
    implements EZSetupConstants
{

    /**
     * Shared with the wizard and other steps: it supplies the switch values shown here and
     * receives the edited name, time and passwords before they are pushed out.
     */
    private EZSetupContext context;


    /**
     * The wizard is read from the context in the super call, so the context must already have its
     * wizard set before this constructor runs, as main() does.
     */
    public EPWSwitchCfgStep(EZSetupContext context)
    {
        super(context.getWizard(), SWCFG_stepName);
        this.context = context;
        init();
    }

    /**
     * step message
     */
    private FlexTextLabel msgLabel;

    /**
     * switch information fields
     */
    private FlexTextLabel swnameLabel;
    private JPrtAsciiTextField swnameField;
    private FlexTextLabel swtimeLabel;
    private TimePanel swtimeField;

    /**
     * password entry fields
     */
    private FlexTextLabel pwdLabel;
    private JPrtAsciiPwdField pwdField;
    private FlexTextLabel newPwdLabel;
    private JPrtAsciiPwdField newPwdField;
    private FlexTextLabel confirmPwdLabel;
    private JPrtAsciiPwdField confirmPwdField;

    /**
     * for displaying other configuration
     */
    private FlexTextLabel[] infoLabels;
    private FlexTextLabel[] infoFields;

    /**
     * Slots in infoLabels and infoFields; the order must match INFO_NAMES, because
     * createInfoFields labels each slot from INFO_NAMES and activated() fills the values by these
     * indices.
     */
    private static final int IPADDR_IDX = 0;
    private static final int SUBNET_IDX = 1;
    private static final int GATEWAY_IDX = 2;
    private static final int FIRMWARE_IDX = 3;
    private static final String[] INFO_NAMES = {
        SWCFG_ipAddr, SWCFG_subnet, SWCFG_gateway, SWCFG_firmware,
    };

    /**
     * Creates every widget, then lays them out as two grids. The inner panel holds a label in
     * column 0 and a field spanning columns 1 and 2 on each row: rows 0 to 4 are current, new and
     * confirm password, name and time, and rows 5 to 8 are the four read-only info rows.
     */
    private void init()
    {
        msgLabel = new FlexTextLabel(SWCFG_stepMsg, 2);
        swnameLabel = new FlexTextLabel(SWCFG_switchName, 2);
        swnameField = new JPrtAsciiTextField(15);
        swtimeLabel = new FlexTextLabel(SWCFG_switchTime, 2);
        swtimeField = new TimePanel(this);
        pwdLabel = new FlexTextLabel (CPWD_adminPwd, 2);
        pwdField = new JPrtAsciiPwdField();
        newPwdLabel = new FlexTextLabel (CPWD_adminNewPwd, 2);
        newPwdField = new JPrtAsciiPwdField();
        confirmPwdLabel = new FlexTextLabel (CPWD_adminConfirmPwd, 2);
        confirmPwdField = new JPrtAsciiPwdField();
        infoLabels = new FlexTextLabel[INFO_NAMES.length];
        infoFields = new FlexTextLabel[INFO_NAMES.length];

        setBorder(EZSetupWizardDlg.getDefaultBorder());

        // build panel
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        int y = 0;
        Insets insets = new Insets(5, 5, 5, 5);

        // The inner panel is wrapped in a scroll pane so the rows stay reachable when the wizard
        // dialog is smaller than the form.
        JPanel p = new JPanel(new GridBagLayout());
        LayoutHelper.addComp(p, pwdLabel, gbc, 0, y, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0.2, 1.0);
        LayoutHelper.addComp(p, pwdField, gbc, 1, y++, 2, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 1.0, 1.0);
        LayoutHelper.addComp(p, newPwdLabel, gbc, 0, y, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0.2, 1.0);
        LayoutHelper.addComp(p, newPwdField, gbc, 1, y++, 2, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 1.0, 1.0);
        LayoutHelper.addComp(p, confirmPwdLabel, gbc, 0, y, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0.2, 1.0);
        LayoutHelper.addComp(p, confirmPwdField, gbc, 1, y++, 2, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 1.0, 1.0);
        LayoutHelper.addComp(p, swnameLabel, gbc, 0, y, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0.2, 1.0);
        LayoutHelper.addComp(p, swnameField, gbc, 1, y++, 2, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 1.0, 1.0);
        LayoutHelper.addComp(p, swtimeLabel, gbc, 0, y, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 0.2, 1.0);
        LayoutHelper.addComp(p, swtimeField, gbc, 1, y++, 2, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 1.0, 1.0);

        // The caller advances y for each info row; the increment inside createInfoFields changes
        // only its own copy of the parameter.
        for (int i = 0; i < INFO_NAMES.length; i++) {
            createInfoFields(p, gbc, insets, y++, i);
        }
        JScrollPane scroll = new JScrollPane(p);
        scroll.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
        scroll.setBorder(new EmptyBorder(0, 0, 0, 0));

        // The step panel has its own grid, so rows restart at 0: the message gets a vertical
        // weight of 0.1 and the scroll pane gets 1.0, so the form takes most of the extra height.
        y = 0;
        LayoutHelper.addComp(this, msgLabel, gbc, 0, y++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 1.0, 0.1);
        LayoutHelper.addComp(this, scroll, gbc, 0, y, 1, 5, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets, 1.0, 1.0);
    }

    /**
     * Builds one read-only row: a label taken from INFO_NAMES and an empty value label that
     * activated() fills later. Both are stored in the arrays at infoIndex.
     */
    private void createInfoFields(Container p, GridBagConstraints gbc, Insets insets, int y, int infoIndex)
    {
        infoLabels[infoIndex] = new FlexTextLabel(INFO_NAMES[infoIndex], 2);
        infoFields[infoIndex] = new FlexTextLabel("", 2);
        LayoutHelper.addComp(p, infoLabels[infoIndex], gbc, 0, y, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0.2, 1.0);
        LayoutHelper.addComp(p, infoFields[infoIndex], gbc, 1, y++, 2, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0.8, 1.0);
    }

    /**
     * Called on every activation so that passwords and values typed during an earlier visit do not
     * linger. setTime(null) returns at once, so the date and time widgets keep their old values
     * until activated() sets them.
     */
    private void cleanFields()
    {
        pwdField.setText("");
        newPwdField.setText("");
        confirmPwdField.setText("");
        swnameField.setText("");
        swtimeField.setTime(null);
        for (int i=0; i<infoFields.length; i++)
            infoFields[i].setText("");
    }

    /**
     * The session refresh and the three reloads share one try block, so a failure in any of them
     * skips the reloads after it. The failure is only logged, and the fields are then filled from
     * whatever the context already holds.
     */
    public void activated()
    {
        try {
            SecureSANManager.getInstance().updateSession(
                    new Runnable() {
                        public void run()
                        {
                            context.relogin();
                        }
                    }
            );
            context.updateSwitchFromPeer();
            context.updateAccountsFromPeer();
            context.updateWTConfigFromPeer();
        }
        catch (IOException e) {
            Debug.print("EZSetup", "Connection failed");
            Debug.printTrace(e);
        }
        catch (Exception e) {
            Debug.printTrace(e);
        }
        setStepTitle(m_name);
      	cleanFields();
        // An out-of-box switch has no current password to enter. preNextStep never reads pwdField
        // in that case, so the label and field are hidden.
        pwdLabel.setVisible(!context.isSwOutOfBox());
        pwdField.setVisible(!context.isSwOutOfBox());
        swnameField.setText(context.getSwName());
        // An out-of-box switch shows the local time as a starting value; a configured switch shows
        // its own clock.
        if (context.isSwOutOfBox())
            swtimeField.setTime(context.getLocalTime());
        else
            swtimeField.setTime(context.getSwTime());
        infoFields[IPADDR_IDX].setText(context.getSwIPAddr());
        infoFields[SUBNET_IDX].setText(context.getSwIPSubnet());
        infoFields[GATEWAY_IDX].setText(context.getSwIPGateway());
        infoFields[FIRMWARE_IDX].setText(context.getSwFirmware());
        // Visibility and text changed above, so the layout is recomputed and redrawn.
        this.revalidate();
        this.repaint();
    }

    /**
     * Validation runs in a fixed order and stops at the first error, which carries the field to
     * focus. For an out-of-box switch a new password is mandatory. For a configured switch it is
     * optional, but it needs the current one. For example, current "a", new "b", confirm "b"
     * passes, while a blank current password with new "b" fails on pwdField. Nothing is sent until
     * every check has passed.
     */
    public void preNextStep()
        throws ValidationError
    {
        boolean hasSwPwdChange = false;
        boolean hasSwNameChange = false;
        boolean hasSwTimeChange = false;
        // Values are trimmed, so an entry made only of spaces counts as blank.
        String pwd = pwdField.getText().trim();
        String newPwd = newPwdField.getText().trim();
        String confirmPwd = confirmPwdField.getText().trim();
        Account acct = context.getSwAdminAccount();
        if (context.isSwOutOfBox()) {
            // new password is required for factory default switch
            if (newPwd.length() < 1) {
                throw new ValidationError(CPWD_invAdminPwdTitle + ":\n" + CPWD_failAsBlankMsg,
                        this,
                        newPwdField);
            }
            if (confirmPwd.length() < 1) {
                throw new ValidationError(CPWD_invAdminPwdTitle + ":\n" + CPWD_failAsBlankMsg,
                        this,
                        confirmPwdField);
            }
            if (!newPwd.equals(confirmPwd)) {
                throw new ValidationError(CPWD_invAdminPwdTitle + ":\n" + CPWD_failNotMatchMsg,
                        this,
                        newPwdField);
            }
            // The new password must differ from the account's factory default.
            if (newPwd.equals(acct.getDefaultPassword())) {
                throw new ValidationError(CPWD_invAdminPwdTitle + ":\n" + CPWD_failSameDefaultMsg,
                        this,
                        newPwdField);
            }
            // The new and confirmed passwords are stored on the account here and sent later by
            // updateAccountsToPeer.
            acct.setNewPassword(newPwd);
            acct.setConfirmedPassword(confirmPwd);
        }
        else if (pwd.length() > 0) {
            // password change is optional for already configured switch
            // but current password is required
            if (newPwd.length() < 1) {
                throw new ValidationError(CPWD_invAdminPwdTitle + ":\n" + CPWD_failAsBlankMsg,
                        this,
                        newPwdField);
            }
            if (confirmPwd.length() < 1) {
                throw new ValidationError(CPWD_invAdminPwdTitle + ":\n" + CPWD_failAsBlankMsg,
                        this,
                        confirmPwdField);
            }
            if (!newPwd.equals(confirmPwd)) {
                throw new ValidationError(CPWD_invAdminPwdTitle + ":\n" + CPWD_failNotMatchMsg,
                        this,
                        newPwdField);
            }
            if (newPwd.equals(acct.getDefaultPassword())) {
                throw new ValidationError(CPWD_invAdminPwdTitle + ":\n" + CPWD_failSameDefaultMsg,
                        this,
                        newPwdField);
            }
            // Rejecting new == current stops a change that would not change anything.
            if (newPwd.equals(pwd)) {
                throw new ValidationError(CPWD_invAdminPwdTitle + ":\n" + CPWD_failSameExistMsg,
                        this,
                        newPwdField);
            }
            // The current password is stored as well, because a configured switch needs it to
            // accept the change.
            acct.setPassword(pwd);
            acct.setNewPassword(newPwd);
            acct.setConfirmedPassword(confirmPwd);
        }
        else {
            // pwd is blank
            if (newPwd.length() > 0 || confirmPwd.length() > 0) {
                throw new ValidationError(CPWD_invAdminPwdTitle + ":\n" + CPWD_failAsBlankPwdMsg,
                        this,
                        pwdField);
            }
        }
        // switch name is required
        String swname = swnameField.getText().trim();
        if (swname.length() < 1) {
            throw new ValidationError(SWCFG_blankSwitchNameMsg,
                    this,
                    swnameField);
        }
        // A name change is detected by comparing the trimmed entry with the name held in the
        // context.
        if (!swname.equals(context.getSwName())) {
            hasSwNameChange = true;
            context.setSwName(swnameField.getText());
        }
        // getTime() returns null when no date is chosen, which means no time change. Parse errors
        // are wrapped into a ValidationError on the time panel.
        Calendar cal = null;
        try {
            cal = swtimeField.getTime();
            // Only the instants are compared in milliseconds, so the same moment written in a
            // different zone is not treated as a change.
            if (cal != null && cal.getTimeInMillis() != context.getSwTime().getTimeInMillis()) {
                hasSwTimeChange = true;
                context.setSwTime(cal);
            }
        }
        catch (Exception e) {
            throw new ValidationError(SWCFG_invalidSwitchTimeMsg + "\n" + e.getMessage(),
                this,
                swtimeField);
        }

        // The password is pushed to the switch before the name and time, so a failed password
        // change stops the step before any switch settings are sent. Connection and session
        // errors during the password change also stop the step.
        if (newPwd.length() > 0) {
            // change admin password
            try {
                // The session is refreshed after the account update, and the relogin callback is
                // passed in case it is needed.
                context.updateAccountsToPeer();
                SecureSANManager.getInstance().updateSession(
                        new Runnable() {
                            public void run()
                            {
                                context.relogin();
                            }
                        }
                );
                // Once the change has been sent, the stored passwords are cleared from the
                // account.
                acct.setPassword("");
                acct.setNewPassword("");
                acct.setConfirmedPassword("");
            }
            catch (IOException e) {
                Debug.print("EZSetup", "Connection failed");
                Debug.printTrace(e);
                throw new ValidationError(CPWD_failChangePwdMsg, this, newPwdField);
            }
            catch (SSWCommException e) {
                Debug.print("EZSetup", "Connection failed");
                Debug.printTrace(e);
                throw new ValidationError(CPWD_failChangePwdMsg, this, newPwdField);
            }
            catch (SecureSANException e) {
                // The session is rebuilt before the error is reported, so a retry starts from a
                // fresh login.
                Debug.print("EZSetup", "Session is invalid, needs reauthenticate");
                Debug.printTrace(e);
                context.relogin();
                throw new ValidationError(CPWD_failChangePwdMsg, this, newPwdField);
            }
            catch (SwitchOpException e) {
                Debug.print("EZSetup", "Switch operation failed");
                Debug.printTrace(e);
                // A failed switch operation on a configured switch is blamed on the current
                // password entry. That field is hidden on an out-of-box switch, so focus goes to
                // the new password field instead.
                if (context.isSwOutOfBox())
                    throw new ValidationError(CPWD_failChangePwdMsg, this, newPwdField);
                else
                    throw new ValidationError(CPWD_failChangePwdMsg, this, pwdField);
            }
            catch (Exception e) {
                Debug.print("EZSetup", "Other exception");
                Debug.printTrace(e);
                throw new ValidationError(CPWD_failChangePwdMsg, this, newPwdField);
            }
        }
        // Unlike the password block, connection and session errors here are only logged and the
        // step goes on. A SwitchOpException whose message names neither the time nor the name is
        // also let through.
        if (hasSwNameChange || hasSwTimeChange) {
            // update switch name and time
            try {
                context.updateSwitchToPeer();
                if (hasSwTimeChange) {
                    Debug.print("EZSetup", "wait 15 second for switch to update with new switchtime");
                    Thread.currentThread();
                    // Blocks the calling thread for 15 seconds after a clock change, then
                    // refreshes the session.
                    Thread.sleep(15000);
                    SecureSANManager.getInstance().updateSession(
                            new Runnable() {
                                public void run()
                                {
                                    context.relogin();
                                }
                            }
                    );
                }
            }
            catch (IOException e) {
                Debug.print("EZSetup", "Connection failed");
                Debug.printTrace(e);
            }
            catch (SSWCommException e) {
                Debug.print("EZSetup", "Connection failed");
                Debug.printTrace(e);
            }
            catch (SecureSANException e) {
                Debug.print("EZSetup", "Session is invalid, needs reauthenticate");
                Debug.printTrace(e);
                context.relogin();
            }
            catch (SwitchOpException e) {
                Debug.print("EZSetup", "Switch operation failed");
                Debug.printTrace(e);
                // The message is lower-cased before matching, so "Invalid Time" matches "time".
                // Time is checked first, so a message that mentions both words focuses the time
                // panel.
                String emsg = e.getMessage().toLowerCase();
                if (emsg.indexOf("time") > -1)
                    throw new ValidationError(SWCFG_failSwitchTimeMsg, this, swtimeField);
                else if (emsg.indexOf("name") > -1)
                    throw new ValidationError(SWCFG_failSwitchNameMsg, this, swnameField);
            }
            catch (Exception e) {
                Debug.printTrace(e);
                throw new ValidationError(SWCFG_failSwitchCfgMsg, this, null);
            }
        }
    }


    /**
     * panel with all fields needed to set switch time
     */
    static class TimePanel extends JPanel
    {
        /**
         * date picker
         */
        DateComboBox dateField;

        /**
         * time picker
         */
        TimeTextField timeField;

        /**
         * timezone fields for displaying timezone
         */
        FlexTextLabel tzLabel;
        
        /**
         * Back-reference to the step that created this panel.
         */
        private final EPWSwitchCfgStep owner;

        /**
         * Builds the date combo, the time field and the zone label, gives both input widgets the
         * taller of their two preferred heights (a 24 px combo and a 20 px field both become 24
         * px) and lays them out in one row.
         */
        public TimePanel(EPWSwitchCfgStep owner)
        {
            super();
            this.owner = owner;

            dateField = new DateComboBox();
            dateField.setEditable(true);
            timeField = new TimeTextField();
            timeField.setEnabled(true);
            timeField.setEditable(true);
            tzLabel = new FlexTextLabel("", 2);

            Dimension d1 = dateField.getPreferredSize();
            Dimension d2 = timeField.getPreferredSize();
            int w = d1.width > d2.width ? d1.width : d2.width;
            int h = d1.height > d2.height ? d1.height : d2.height;
            dateField.setPreferredSize(new Dimension(d1.width, h));
            timeField.setPreferredSize(new Dimension(d2.width, h));

            setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            Insets insets = new Insets(1,1,1,1);

            int x = 0;
            LayoutHelper.addComp(this,
                    dateField,
                    gbc,
                    x++, 0, 1, 1,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    insets,
                    0.0, 0.0);
            LayoutHelper.addComp(this,
                    timeField,
                    gbc,
                    x++, 0, 1, 1,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    insets,
                    0.3, 0.0);
            // The zone label has the largest horizontal weight, so it takes most of the leftover
            // width; the date combo keeps its preferred size.
            LayoutHelper.addComp(this,
                    tzLabel,
                    gbc,
                    x++, 0, 1, 1,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    insets,
                    1.0, 0.0);
        }

        /**
         * Get the configured time. If date is not set, return null.
         * @return null or calendar object of configured date time.
         */
        public Calendar getTime()
            throws Exception
        {
            // The two texts are joined with a space and parsed with the two patterns joined the
            // same way, so they must match the widgets' formats. The zone comes from the label
            // text; TimeZone.getTimeZone falls back to GMT for an ID it does not know, including a
            // blank label. Parse errors propagate to the caller.
            String dateStr = dateField.getSelectedDateText();
            if (dateStr.length() < 1)
                return null;
            String timeStr = timeField.getTimeText();
            String dtStr = dateStr + " " + timeStr;
            SimpleDateFormat formater = new SimpleDateFormat(dateField.getDateFormat().toPattern() 
                + " " + timeField.getDateFormat().toPattern());
            TimeZone tz =  TimeZone.getTimeZone(tzLabel.getDisplayText());
            Debug.print("EZSetup", "tzstr=" + tzLabel.getDisplayText() + " tz=" +tz);
            formater.setTimeZone(tz);
            Date date = formater.parse(dtStr);
            // The returned Calendar carries the same zone that was used for parsing, so the zone
            // round-trips through setTime().
            Calendar cal = Calendar.getInstance(tz);
            cal.setTime(date);
            @SuppressWarnings("unused")
            long ldate = cal.getTimeInMillis();
            return cal;
        }

        /**
         * Set the date time to the fields; does nothing if newTime is null.
         */
        public void setTime(Calendar newTime)
        {
            // A null time leaves all three widgets unchanged.
            if (newTime == null)
                return;
            dateField.setSelectedItem(newTime);
            timeField.setTime(newTime);
            // The zone ID is shown in the label because getTime() reads it back from there to
            // choose the parsing zone.
            tzLabel.setText(newTime.getTimeZone().getID());
            this.revalidate();
            this.repaint();
        }
    }
    
    /**
     * Runs the wizard on its own: it builds a context for a fixed address, creates the dialog and
     * registers it on the context before the steps are made, because each step reads the wizard
     * from the context in its constructor.
     */
    public static void main(String[] args)
    {
        try {
            final JFrame f = new JFrame();
            EZSetupContext ctx = new EZSetupContext(
                    new URL("http://203.0.113.10"));
            EZSetupWizardDlg wizard = new EZSetupWizardDlg(f, ctx);
            ctx.setWizard(wizard);

            wizard.addStep(new EPWChangePwdStep(ctx));
            wizard.addStep(new EPWSwitchCfgStep(ctx));
            // The callback hides the frame when the embedded wizard finishes.
            WizardDlg.embedInFrame(f, 
                    wizard, 
                    new Runnable() {
                        public void run()
                        {
                            f.setVisible(false);
                        }
                    });
            f.setVisible(true);
        }
        catch (Exception e) {
            Debug.printTrace(e);
        }
    }

}
