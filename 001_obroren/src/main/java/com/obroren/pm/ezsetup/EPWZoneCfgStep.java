/*
 * Wizard step offering three zoning choices as radio buttons: default, basic and advanced.
 * activated() refreshes the fabric from the peer and preselects the default option. preNextStep()
 * first renews the secure session, with a relogin callback, and then acts on the chosen option.
 * For default zoning it checks that the fabric has a single switch, pushes default zoning to the
 * peer, and in every outcome marks the switch enabled, pushes it and backs it up. For basic or
 * advanced zoning it schedules leaving the wizard or launching the zoning tool on the event
 * thread, then throws a ValidationError with no message so preNextStep never returns normally.
 */
package com.obroren.pm.ezsetup;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.pm.ezsetup.somImpl.Switch;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.gui.FlexOptionPane;
import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.secsan.SecureSANManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class EPWZoneCfgStep extends AbstractWizardStep implements
        EZSetupConstants, ActionListener {

    /**
     * The three index constants select rows of ZONING_NAMES and entries of zoneChks, so their
     * values must follow the row order.
     */
    private static final int DEFAULT_IDX = 0;

    private static final int BASIC_IDX = 1;

    private static final int ADVANCED_IDX = 2;

    /**
     * Each row holds the radio button text and the message text shown beside it.
     */
    private static final String[][] ZONING_NAMES = {
            {ZONECFG_defaultZoneName, ZONECFG_defaultZoneMsg},
            {ZONECFG_basicZoneName, ZONECFG_basicZoneMsg},
            {ZONECFG_advancedZoneName, ZONECFG_advancedZoneMsg} };

    private EZSetupContext context;

    private FlexTextLabel msgLabel;

    /**
     * One radio button per ZONING_NAMES row, at the same index.
     */
    private JRadioButton zoneChks[];

    private ButtonGroup bgroup = new ButtonGroup();

    private FlexTextLabel znameLabels[];

    private FlexTextLabel zmsgLabels[];

    public EPWZoneCfgStep(EZSetupContext context) {
        super(context.getWizard(), ZONECFG_stepTitle);
        this.context = context;
        init();
    }

    private void init() {
        setStepTitle(ZONECFG_stepTitle);
        setName(getFormattedStepName(true));
        msgLabel = new FlexTextLabel(ZONECFG_stepMsg, SwingConstants.LEFT);
        msgLabel.setFont(ResManager.getFont("font.bold.text"));
        setBorder(EZSetupWizardDlg.getDefaultBorder());
        setLayout(new GridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.insets = new Insets(0, 0, 15, 0);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        add(msgLabel, gc);
        JPanel panel = createZoningOptionsPanel();
        add(panel, gc);
        gc.weightx = 1.0;
        // The glue takes all spare height so the message and the options stay at the top.
        gc.weighty = 1.0;
        add(Box.createVerticalGlue(), gc);
    }

    private JPanel createZoningOptionsPanel() {
        zoneChks = new JRadioButton[ZONING_NAMES.length];
        znameLabels = new FlexTextLabel[ZONING_NAMES.length];
        zmsgLabels = new FlexTextLabel[ZONING_NAMES.length];

        GridBagConstraints rgc = new GridBagConstraints();
        rgc.fill = GridBagConstraints.HORIZONTAL;
        // RELATIVE for the radio and REMAINDER for its message put each option and its text in one
        // row.
        rgc.gridwidth = GridBagConstraints.RELATIVE;
        rgc.insets = new Insets(0, 5, 15, 20);
        rgc.weightx = 0.0;
        rgc.weighty = 0.0;
        rgc.anchor = GridBagConstraints.NORTHWEST;

        GridBagConstraints tgc = new GridBagConstraints();
        tgc.fill = GridBagConstraints.HORIZONTAL;
        tgc.gridwidth = GridBagConstraints.REMAINDER;
        tgc.insets = new Insets(0, 5, 15, 5);
        tgc.weightx = 1.0;
        tgc.weighty = 0.0;
        tgc.anchor = GridBagConstraints.NORTHWEST;

        JPanel panel = new JPanel(new GridBagLayout());
        // This group makes the three radio buttons mutually exclusive.
        ButtonGroup buttonGroup = new ButtonGroup();

        for (int zoneIndex = 0; zoneIndex < ZONING_NAMES.length; zoneIndex++) {
            this.zoneChks[zoneIndex] = new JRadioButton(
                    ZONING_NAMES[zoneIndex][0]);
            this.zoneChks[zoneIndex].setHorizontalAlignment(SwingConstants.LEFT);
            this.zoneChks[zoneIndex].addActionListener(this);
            this.zoneChks[zoneIndex].setFocusable(false);
            this.zoneChks[zoneIndex].setBorder(BorderFactory.createEmptyBorder(
                    0, 0, 0, 0));
            buttonGroup.add(this.zoneChks[zoneIndex]);

            // Create the message label
            this.zmsgLabels[zoneIndex] = new FlexTextLabel(
                    ZONING_NAMES[zoneIndex][1], SwingConstants.LEFT);

            // Add all the components in
            panel.add(this.zoneChks[zoneIndex], rgc);
            panel.add(this.zmsgLabels[zoneIndex], tgc);
        }
        tgc.fill = GridBagConstraints.BOTH;
        tgc.weightx = 1.0;
        tgc.weighty = 1.0;
        panel.add(Box.createVerticalGlue(), tgc);

        return panel;
    }

    private void cleanFields() {
        for (int i = 0; i < ZONING_NAMES.length; i++) {
            zoneChks[i].setSelected(false);
        }
    }

    public void activated() {
        try {
            context.updateFabricFromPeer();
        } catch (IOException e) {
            Debug.print("EZSetup", "Connection failed");
            Debug.printTrace(e);
        } catch (Exception e) {
            Debug.printTrace(e);
        }
        cleanFields();
        // The default option is selected on every activation, so coming back to this step resets
        // the earlier choice.
        zoneChks[DEFAULT_IDX].setSelected(true);
        validate();
        repaint();
    }

    public void preNextStep() throws ValidationError {
        try {
            // A failed session update is only printed; the chosen option is still handled.
            SecureSANManager.getInstance().updateSession(new Runnable() {
                public void run() {
                    context.relogin();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(zoneChks[DEFAULT_IDX].isSelected()) {
            try {
                // checkFabric runs first, so a fabric with more than one switch raises its error
                // before default zoning is pushed. When the fabric refresh itself fails,
                // checkFabric reports a fatal error through the wizard and returns normally, so
                // the push is still attempted.
                checkFabric();
                context.setDefaultZoningToPeer();
            } catch (ValidationError e) {
                throw e;
            } catch (EPWException e) {
                Debug.printTrace(e);
                // An EPWException without a message becomes a ValidationError with all-null
                // arguments; one with a message is shown with the retry hint and points at the
                // default option.
                if (e.getMessage() == null) {
                    zoneChks[DEFAULT_IDX].setSelected(false);
                    throw new ValidationError(null, null, null);
                }
                throw new ValidationError(e.getMessage() + "\n"
                        + ResManager.getString("msg.retry"), this,
                        zoneChks[DEFAULT_IDX]);
            } catch (Exception e) {
                // Any other failure is reported with the generic default-zoning failure message
                // and the retry hint.
                Debug.print("EZSetup", "Set Fixed Zoning failed");
                e.printStackTrace();
                throw new ValidationError(ZONECFG_failSetDefaultZoningMsg
                        + "\n" + ResManager.getString("msg.retry"), this,
                        zoneChks[DEFAULT_IDX]);
            } finally {
                // The finally block runs on success and on every failure, so the switch is marked
                // enabled, pushed to the peer and backed up even when default zoning failed.
                // Errors here only open a dialog and are not rethrown, so a ValidationError
                // already thrown still reaches the caller.
                try {
                    // set the enabled_status to true in switch object.
                    Switch ezSwitch = context.getSwitch();
                    ezSwitch.setEnabledStatus(true);
                    context.getSwitch().updateToPeer(context.getPeer());
                    ezSwitch.backup();
                } catch (Exception ex) {
                    FlexOptionPane.showMessageDialog(this, ex.getMessage(),
                            WTEZ_err_failConfigureMsgTitle,
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        } else if(zoneChks[BASIC_IDX].isSelected()) {
            Debug.print("EZsetup", "Go for basic zoning");
            // The exit or launch is deferred to the event queue, so it runs after preNextStep has
            // thrown and the wizard has handled it. From the manager the wizard is closed before
            // basic zoning opens; otherwise basic zoning is launched in the applet. Failures are
            // only printed.
            SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                    try {
                        if (context.isFromEZManager()) {
                            context.getWizard().exitWizard();
                            context.gotoBasicZoning();
                        } else {
                            context.launchBasicZoningInApplet();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Thrown at once, with no message, so the wizard does not take the normal next-step
            // path while the deferred task takes over.
            throw new ValidationError(null, this, null);
        } else if(zoneChks[ADVANCED_IDX].isSelected()) {
            Debug.print("EZsetup", "Go for advanced zoning");
            // Same scheme as basic zoning, for the advanced zoning tool.
            SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                    try {
                        if (context.isFromEZManager()) {
                            context.getWizard().exitWizard();
                            context.gotoAdvancedZoning();
                        } else {
                            context.launchAdvancedZoningInApplet();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            throw new ValidationError(null, this, null);
        } else {
            // Reached only when no option is selected; the error carries the retry hint and points
            // at the default option.
            throw new
            ValidationError(ZONECFG_failSelectZoningMsg + "\n" +
                    ResManager.getString("msg.retry"), this, zoneChks[DEFAULT_IDX]);
        }
    }

    public void actionPerformed(ActionEvent ae) {
    }

    /**
     * Refreshes the fabric, and if it holds more than one switch shows an error dialog, clears the
     * default option and throws an empty ValidationError, which the first catch passes on. Any
     * other failure is reported to the wizard as a fatal connection error, and the method then
     * returns normally.
     */
    public void checkFabric() throws ValidationError {
        Debug.print("EZSetup", "Construct task of proceeding Update Fabric");
        try {
            context.updateFabricFromPeer();
            Debug.print("EZSetup", "Update Fabric is proceeded successfully");
            if (!context.isSingleSwFabric()) {
                FlexOptionPane.showMessageDlg(this, ZONECFG_notSingleSwFabricMsg,
                        ResManager.getString("win.Error.title"), JOptionPane.ERROR_MESSAGE);
               zoneChks[DEFAULT_IDX].setSelected(false);
               this.revalidate();
               this.repaint();

               throw new ValidationError(null, null, null);
            }
        }
        catch(ValidationError e) {
            Debug.printTrace(e);
            throw e;
        }
        catch(Exception e) {
            Debug.printTrace(e);
            Debug.print("EZSetup", "Update Fabric encounted error");
            context.getWizard().handleFatalError(
                    new FatalError (0,
                            ResManager.getString("msg.err.connFailedSwitch")));
            return;
        }
        finally {
            Debug.print("EZSetup", "Update Fabric reaches finally");
        }
    }
    /**
     * Refreshes the switch from the peer; any failure is reported to the wizard as a fatal
     * connection error and not rethrown.
     */
    public void updateSwitch() {
        try {
            Debug.print("EZSetup", "Construct task of proceeding Update Switch");
            context.updateSwitchFromPeer();
        }
        catch (Exception e) {
            context.getWizard().handleFatalError(
                    new FatalError (0,
                            ResManager.getString("msg.err.connFailedSwitch")));
        }
    }
    /**
     * Same HTML name format as the other steps, using this step's name.
     */
    public String getFormattedStepName(boolean isCurrentStep) {
        StringBuffer string = new StringBuffer();
        string.append("&nbsp");
        if (isCurrentStep) {
            string.append("<b><font color=blue>");
            string.append(ZONECFG_stepName);
        } else {
            string.append("<b><font color=black>");
            string.append(ZONECFG_stepName);
        }

        string.append("</font></b>");
        string.append("<br><br>");
        return string.toString();
    }
    /**
     * Builds a frame, a context and a wizard holding the password, switch and zoning steps, and
     * shows them; any exception during setup is ignored.
     */
    public static void main(String[] args) {
        try
        {
            JFrame f = new JFrame();
            EZSetupContext ctx = new EZSetupContext(new URL("http://203.0.113.10"));
            EZSetupWizardDlg wizard = new EZSetupWizardDlg(f, ctx);
            ctx.setWizard(wizard);
            wizard.addStep(new EPWChangePwdStep(ctx));
            wizard.addStep(new EPWSwitchCfgStep(ctx));
            wizard.addStep(new EPWZoneCfgStep(ctx));

            // The callback only hides the frame.
            WizardDlg.embedInFrame(f, wizard, new Runnable() {
                public void run() {
                    f.setVisible(false);
                }
            });
            f.setVisible(true);
        }
        catch (Exception ex)
        {
        }
    }

}
