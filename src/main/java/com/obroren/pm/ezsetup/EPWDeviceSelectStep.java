/*
 * Wizard step where the user chooses how many host-side and storage-side connections to use. Each
 * activation refreshes the context's device connection model, then restores the fixed host and
 * storage port strings saved just before the refresh. It then rebuilds two combo boxes offering
 * counts from 0 up to the number of initiator ports and of target ports. Moving forward hands the
 * two chosen counts to the context's connection model. Because the models are rebuilt on every
 * activation, earlier choices are not kept.
 */
package com.obroren.pm.ezsetup;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class EPWDeviceSelectStep
	extends AbstractWizardStep
	implements EZSetupConstants
{
    /**
     * Shared setup context that supplies the wizard, the configuration holding the port lists, and
     * the device connection model that receives the result.
     */
    private EZSetupContext context;
    private FlexTextLabel msgLabel;

    // host side conns
    private FlexTextLabel hconnLabel;
    /**
     * Holds Integer items only, because preNextStep casts the selection straight to Integer.
     */
    private JComboBox hconnField;
    
    // storage side conns
    private FlexTextLabel sconnLabel;
    private JComboBox sconnField;
    
    public EPWDeviceSelectStep(EZSetupContext context)
    {
        super(context.getWizard(), SDEV_stepTitle);
        this.context = context;
        init();
    }

    private void init() 
    {
        setStepTitle(SDEV_stepTitle);
	    setName(getFormattedStepName(true));
        setBorder(EZSetupWizardDlg.getDefaultBorder());
	    // The message spans the full width, the main panel below it takes all extra vertical space
	    // (weighty 1), and the trailing glue gets none.
	    setLayout(new GridBagLayout());
	
	    GridBagConstraints gc = new GridBagConstraints();
	
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.weightx = 1.0;
	    gc.weighty = 0.0;
	    gc.insets = new Insets(0, 0, 10, 0);
	    // REMAINDER ends the row on each add, so the message, panel and glue stack vertically in
	    // that order.
	    gc.gridwidth = GridBagConstraints.REMAINDER;
	    gc.anchor = GridBagConstraints.NORTH;
	    msgLabel = new FlexTextLabel(SDEV_stepMsg,
					 FlexTextLabel.LEFT);
	    msgLabel.setFont(ResManager.getFont("font.bold.text"));
	    add(msgLabel, gc);

	    JPanel panel = createMainPanel();
        gc.weighty = 1.0;
	    gc.fill = GridBagConstraints.BOTH;
        add(panel, gc);

        gc.weightx=1.0;
        gc.weighty=0.0;
        add(Box.createVerticalGlue(), gc);
    }

    /**
     * Lays out two rows of label, combo box and horizontal glue. The label gets weight 0, the
     * combo box 0.5 and the glue 1.0, so the combo box takes 0.5/(0.5+1.0), one third, of any
     * spare width. RELATIVE puts the combo box next to last and REMAINDER closes each row.
     */
    private JPanel createMainPanel() {
        // Top level
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        
        // Host side 
        hconnLabel = new FlexTextLabel(SDEV_hostConn, FlexTextLabel.LEFT);
        hconnField = new JComboBox();
        
        // Storage side
        sconnLabel = new FlexTextLabel(SDEV_storageConn, FlexTextLabel.LEFT);
        sconnField = new JComboBox();

        GridBagConstraints lgc = new GridBagConstraints();
        lgc.fill = GridBagConstraints.NONE;
        lgc.gridwidth = 1;
        lgc.insets = new Insets(5, 5, 5, 20);
        lgc.weightx = 0.0;
        lgc.weighty = 0.0;
        lgc.anchor = GridBagConstraints.WEST;

        GridBagConstraints tgc1 = new GridBagConstraints();
        tgc1.fill = GridBagConstraints.HORIZONTAL;
        tgc1.gridwidth = GridBagConstraints.RELATIVE;
        tgc1.insets = new Insets(5, 5, 5, 5);
        tgc1.weightx = 0.5;
        tgc1.weighty = 0.0;
        
        GridBagConstraints tgc2 = new GridBagConstraints();
        tgc2.fill = GridBagConstraints.BOTH;
        tgc2.gridwidth = GridBagConstraints.REMAINDER;
        tgc2.insets = new Insets(5, 5, 5, 5);
        tgc2.weightx = 1.0;
        tgc2.weighty = 0.0;
        
        // packing
        mainPanel.add(hconnLabel, lgc);
        mainPanel.add(hconnField, tgc1);
        mainPanel.add(Box.createHorizontalGlue(), tgc2);
        
        mainPanel.add(sconnLabel, lgc);
        mainPanel.add(sconnField, tgc1);
        mainPanel.add(Box.createHorizontalGlue(), tgc2);
        
        tgc2.weightx = 1.0;
        tgc2.weighty = 1.0;        
        // This glue row takes the leftover height (weighty 1), keeping the two connection rows
        // pinned to the top.
        mainPanel.add(Box.createVerticalGlue(), tgc2);
 
        return mainPanel;
    }
	
    private void cleanFields() {
    
    }

    public void activated() {
        // record fixed host connections and storage connections
        String initiators = context.getFixedHostPorts();
        String targets =  context.getFixedStoragePorts();
        
        // Refresh failures are only logged, and the combo boxes are still filled from whatever the
        // config holds afterwards.
        try {
            // get all conns info
            context.updateDeviceConnModel(false, false );
        } catch (java.io.IOException e) {
            e.printStackTrace();
            
            // early phase, some debug information
            Debug.print("EZSetup", "Connection failed");
            Debug.printTrace(e);
        } catch (Exception e) {
            e.printStackTrace();
            Debug.printTrace(e);
        } 
        
        // store back fixed connections
        context.getWTConfig().setInitiatorPortsString(initiators);
        context.getWTConfig().setTargetPortsString(targets);
        
        // update gui page fields with figured out values
        cleanFields();
        
        try {
            int maxHostConnsNum = 0;
            // A null port array counts as zero ports, which leaves 0 as the only choice.
            if ( context.getWTConfig().getInitiatorPorts() != null ) {
                maxHostConnsNum = context.getWTConfig().getInitiatorPorts().length;
            }

            Vector hostList = new Vector();
            // The bound is inclusive, so N ports give N+1 choices. For example, 4 initiator ports
            // give 0, 1, 2, 3 and 4.
            for (int i = 0; i <= maxHostConnsNum; i++) {
                hostList.add(new Integer(i));
            }

            // DefaultComboBoxModel selects its first element when built from a non-empty vector,
            // so 0 starts out selected.
            hconnField.setModel(new DefaultComboBoxModel(hostList));
        
            int maxStorageConnsNum = 0;
            if ( context.getWTConfig().getTargetPorts() != null ) {
                maxStorageConnsNum = context.getWTConfig().getTargetPorts().length;
            }

            Vector storageList = new Vector();
            for (int i = 0; i <= maxStorageConnsNum; i++) {
               storageList.add(new Integer(i));
            }

            sconnField.setModel(new DefaultComboBoxModel(storageList));
        
        } catch (Exception e) {
            e.printStackTrace();
        }
    
        hconnField.requestFocus();
        validate();
        repaint();
    }

    /**
     * Stores the selected numbers of host and storage connections
     * before going to the next step.
     */
    public void preNextStep() throws ValidationError
    {
        // After activated has run, each model holds at least the 0 entry, so a selection is
        // normally present. Any exception here is only printed, and no ValidationError is thrown,
        // so the step change is not stopped.
        try {
            int hostConns = ((Integer) hconnField.getSelectedItem()).intValue();
            int storageConns = ((Integer)sconnField.getSelectedItem()).intValue();
            context.getDeviceConnModel().setSelectedConnsNumber(hostConns, storageConns);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same HTML pattern as the other steps, with a leading &nbsp that indents this entry in the
     * step list.
     */
    public String getFormattedStepName(boolean isCurrentStep)
    {
        StringBuffer string = new StringBuffer();
        string.append("&nbsp");
        if(isCurrentStep) {
            string.append("<b><font color=blue>");
            string.append(SDEV_stepName);
        } else {
            string.append("<b><font color=black>");
            string.append(SDEV_stepName);
        }
        string.append("</font></b>");
        string.append("<br><br>");
        return string.toString();
    }
    
    public static void main(String[] args) {
    }
}
