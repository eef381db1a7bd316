/*
 * Wizard step offering three zoning options as radio buttons: default, basic and advanced.
 * Activation refreshes fabric data from the peer and resets the choice to default. Moving forward
 * first renews the session, passing a relogin callback. The default option then checks that the
 * fabric is a single switch and stops with an error dialog if it is not. The basic and advanced
 * options schedule a hand-off to the matching zoning tool on the event thread and throw
 * ValidationError so the wizard does not advance. The main method builds a three-step wizard in a
 * frame from a URL given as the first argument.
 */
package com.obroren.pm.ezsetup;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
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
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class EPWZoneCfgStep
	extends AbstractWizardStep
	implements EZSetupConstants, ActionListener
{
    
    /**
     * Row indices into ZONING_NAMES and zoneChks; they must match the row order of that table.
     */
    private static final int DEFAULT_IDX = 0;
    private static final int BASIC_IDX = 1;
    private static final int ADVANCED_IDX = 2;

    /**
     * Each row holds the radio button text at index 0 and its description label text at index 1.
     */
    private static final String[][] ZONING_NAMES = {
        {ZONECFG_defaultZoneName, ZONECFG_defaultZoneMsg},
        {ZONECFG_basicZoneName, ZONECFG_basicZoneMsg},
        {ZONECFG_advancedZoneName, ZONECFG_advancedZoneMsg}
    };
    
    private EZSetupContext context;
    private FlexTextLabel msgLabel;
    /**
     * One button per ZONING_NAMES row, created in createZoningOptionsPanel and addressed through
     * the *_IDX constants.
     */
    private JRadioButton zoneChks[];
    private ButtonGroup bgroup = new ButtonGroup();
    private FlexTextLabel znameLabels[];
    private FlexTextLabel zmsgLabels[];

    public EPWZoneCfgStep(EZSetupContext context)
    {
        super(context.getWizard(), ZONECFG_stepTitle);
        this.context = context;
        init();
    }

    private void init() {
        setStepTitle(ZONECFG_stepTitle);
	    setName(getFormattedStepName(true));
	    msgLabel = new FlexTextLabel(ZONECFG_stepMsg, FlexTextLabel.LEFT);
        msgLabel.setFont(ResManager.getFont("font.bold.text"));

        setBorder(EZSetupWizardDlg.getDefaultBorder());

        // Message and options panel take their natural height; the final glue with weighty 1
        // pushes them to the top.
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

        gc.weightx=1.0;
        gc.weighty=1.0;
        add(Box.createVerticalGlue(), gc);
    }

    /**
     * Each option becomes one row: the radio button in the next-to-last column with weight 0, and
     * its description in the last column with weight 1, so the descriptions absorb spare width.
     * Every button joins the same local group, which makes selecting one deselect the others.
     */
    private JPanel createZoningOptionsPanel() {
        zoneChks = new JRadioButton[ZONING_NAMES.length];
        znameLabels = new FlexTextLabel[ZONING_NAMES.length];
        zmsgLabels = new FlexTextLabel[ZONING_NAMES.length];

        GridBagConstraints rgc = new GridBagConstraints();
        rgc.fill = GridBagConstraints.HORIZONTAL;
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
        ButtonGroup buttonGroup = new ButtonGroup();
        for (int zoneIndex = 0; zoneIndex < ZONING_NAMES.length; zoneIndex++) {

            zoneChks[zoneIndex] = new JRadioButton(ZONING_NAMES[zoneIndex][0]);
            zoneChks[zoneIndex].setHorizontalAlignment(SwingConstants.LEFT);
            zoneChks[zoneIndex].addActionListener(this);
            zoneChks[zoneIndex].setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            
            buttonGroup.add(zoneChks[zoneIndex]);

            zmsgLabels[zoneIndex] = new FlexTextLabel(ZONING_NAMES[zoneIndex][1], FlexTextLabel.LEFT);

            panel.add(zoneChks[zoneIndex], rgc);
            panel.add(zmsgLabels[zoneIndex], tgc);
        }
        
        // The closing glue row takes all spare height so the option rows stay at the top of the
        // panel.
        tgc.fill = GridBagConstraints.BOTH;
        tgc.weightx = 1.0;
        tgc.weighty = 1.0;
        panel.add(Box.createVerticalGlue(), tgc);
    
        return panel;
    }

    
    /**
     * Called from activated just before the default option is selected.
     */
    private void cleanFields() {
        for (int i = 0; i < ZONING_NAMES.length; i++) {
            zoneChks[i].setSelected(false);
        }
    }

    /**
     * Fabric refresh errors are logged only. The selection is reset to the default option every
     * time the step is shown, so a previous choice does not carry over.
     */
    public void activated() {
        try {
            context.updateFabricFromPeer();
        } catch (java.io.IOException e) {
            Debug.print("EZSetup", "Connection failed");
            Debug.printTrace(e);
        } catch (Exception e) {
            Debug.printTrace(e);
        }
        cleanFields();
        zoneChks[DEFAULT_IDX].setSelected(true);
        validate();
        repaint();
    }

    /**
     * Checks the selected zoning option before going to the next step.
     * Basic and advanced zoning leave the wizard and stop the step change.
     */
    public void preNextStep() throws ValidationError {
        
        // relogin here first
        try {
            // The session update receives a callback that performs a relogin. Any failure is
            // printed and the zoning check still runs.
            SecureSANManager.getInstance().updateSession(new Runnable() {
                                                            public void run() {
                                                                   context.relogin();
                                                            }});
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Check radio buttons
        if ( zoneChks[DEFAULT_IDX].isSelected() == true ) {
        	// A RuntimeException from checkFabric is only printed.
        	try {
        		checkFabric();
        	} catch (RuntimeException e) {
        	    e.printStackTrace();
        	}
        } else {
            if ( zoneChks[BASIC_IDX].isSelected() == true ) {
                Debug.print("EZsetup", "Go for basic zoning");
                // Deferred with invokeLater so the hand-off runs after this method has returned by
                // throwing. When started from EZManager, the wizard is exited before basic zoning
                // opens; otherwise basic zoning is launched in the applet.
                SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            try {
                                if (context.isFromEZManager() == true) {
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
                // A ValidationError with no message cancels the step change without showing text.
                throw new ValidationError(null, this, null);
        	} else if ( zoneChks[ADVANCED_IDX].isSelected() == true ) {
                Debug.print("EZsetup", "Go for advanced zoning");
                // Same deferred hand-off as the basic option, but it targets advanced zoning.
                SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            try {
                                if (context.isFromEZManager() == true ) {
                                    context.getWizard().exitWizard();
                                    context .gotoAdvancedZoning();
                                } else {
                                    context.launchAdvancedZoningInApplet();
                                }
                                
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                throw new ValidationError(null, this, null);
        	} else {  // unexpected happened
        	    // Reached only when no option is selected. The error carries a retry hint and
        	    // passes the default radio button.
        	    throw new ValidationError(ZONECFG_failSelectZoningMsg + "\n" + ResManager.getString("msg.retry"), this, zoneChks[DEFAULT_IDX]);
        	}
        }
    }
    
    public void actionPerformed(ActionEvent ae) {
        
    }

    /**
     * Refreshes fabric data and accepts only a single-switch fabric. Otherwise it shows an error
     * dialog, clears the default option and throws ValidationError. Any other failure during the
     * refresh is passed to the wizard as a fatal connection error instead of being thrown.
     */
    public void checkFabric() throws ValidationError {
        // Making sure the fabric is a single switch fabric
        Debug.print("EZSetup", "Construct task of proceeding Update Fabric");
        
    	try { 
            context.updateFabricFromPeer(); 
            Debug.print("EZSetup", "Update Fabric is proceeded successfully");
			// proceed only on a single switch fabric
            if ( context.isSingleSwFabric() == false ) {
                FlexOptionPane.showMessageDlg(this, 
											  ZONECFG_notSingleSwFabricMsg, 
											  ResManager.getString("win.Error.title"), 
											  FlexOptionPane.ERROR_MESSAGE);

 				// Unselect the checkbox
				zoneChks[DEFAULT_IDX].setSelected(false);
				revalidate();
				repaint();

                throw new ValidationError(null, null, null);
            }
		} catch (ValidationError ve) {
			Debug.printTrace(ve); 
            throw ve;
		} catch (Exception e) {
			Debug.printTrace(e); 
			
			Debug.print("EZSetup", "Update Fabric encounted error");
			context.getWizard().handleFatalError(new FatalError(0, ResManager.getString("msg.err.connFailedSwitch")));
		} finally {
			Debug.print("EZSetup", "Update Fabric reaches finally");
		}
    }
    
    /**
     * Refreshes switch data from the peer; any failure is reported to the wizard as a fatal
     * connection error.
     */
    public void updateSwitch() {
        try {
            Debug.print("EZSetup", "Construct task of proceeding Update Switch");
            context.updateSwitchFromPeer();
        } catch (Exception e) {
            context.getWizard().handleFatalError(new FatalError(0, ResManager.getString("msg.err.connFailedSwitch")));
        }
    }
    
    /**
     * Builds the HTML label for the step list: indented by &nbsp, blue when current and black
     * otherwise, then two line breaks.
     */
    public String getFormattedStepName(boolean isCurrentStep)
    {
		StringBuffer string = new StringBuffer();
        string.append("&nbsp");
		if(isCurrentStep) {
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
    
    public static void main(String[] args)
    {
        try {
            JFrame f = new JFrame();
            // The first argument must be a URL. Any exception, including a missing argument, is
            // swallowed, so the frame then never appears.
            EZSetupContext ctx = new EZSetupContext(new URL(args[0]));
			EZSetupWizardDlg wizard = new EZSetupWizardDlg(f, ctx);
			ctx.setWizard(wizard);
			wizard.addStep(new EPWChangePwdStep(ctx));
			wizard.addStep(new EPWSwitchCfgStep(ctx));
			wizard.addStep(new EPWZoneCfgStep(ctx));

			// The wizard is embedded in the frame together with a callback that hides the frame.
			WizardDlg.embedInFrame(f, wizard, new Runnable() {
					public void run() {
						f.setVisible(false);
					}
				});


			f.setVisible(true);
        }
        catch(Exception xcp)
        {
        }
    }
}
