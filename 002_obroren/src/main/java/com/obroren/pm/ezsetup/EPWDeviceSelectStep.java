package com.obroren.pm.ezsetup;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.LayoutHelper;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * This is a step defining the way how a EZ classic wizard should be routed to the first step for collecting
 *  device connections.
 */
public class EPWDeviceSelectStep extends AbstractWizardStep implements EZSetupConstants {
    private EZSetupContext context;
    private FlexTextLabel       msgLabel;
    private FlexTextLabel       hconnLabel;
    private JComboBox<Integer>           hconnField;
    private FlexTextLabel       sconnLabel;
    private JComboBox<Integer>           sconnField;

	/**
	 * Constructor
	 * @param context store the information which are collected in this step
	 */
    public EPWDeviceSelectStep(EZSetupContext context) {
		super(context.getWizard(), SDEV_stepName);
		this.context = context;
		init();
	}

	/**
	 * Internal routine to initialize the graphical objects.
	 */
    private void init() {
		msgLabel        = new FlexTextLabel(SDEV_stepMsg, 2);
		hconnLabel      = new FlexTextLabel(SDEV_hostConn, 2);
		hconnField      = new JComboBox<>();
		sconnLabel      = new FlexTextLabel(SDEV_storageConn, 2);
		sconnField      = new JComboBox<>();

		setBorder(EZSetupWizardDlg.getDefaultBorder());
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		int y                  = 0;
		Insets insets          = new Insets(5, 5, 5, 5);

		// Layout
		JPanel p = new JPanel(new GridBagLayout());
		LayoutHelper.addComp(p, hconnLabel, gbc, 0, y,
				1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				insets, 0.2, 1.0
		);
		LayoutHelper.addComp(p, hconnField, gbc, 1, y,
				1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				insets, 0.5, 0.0
		);
		LayoutHelper.addComp(p, Box.createHorizontalGlue(), gbc, 2, y++,
				1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				insets, 1.0, 0.0);
		LayoutHelper.addComp(p, sconnLabel,   gbc, 0, y,
		                     1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
		                     insets, 0.2, 1.0
		);
		LayoutHelper.addComp(p, sconnField,   gbc, 1, y,
		                     1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
		                     insets, 0.5, 0.0
		);
		LayoutHelper.addComp(p, Box.createHorizontalGlue(), gbc, 2, y++,
		                     1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
		                     insets, 1.0, 0.0
		);

		y = 0;
		LayoutHelper.addComp(this, msgLabel, gbc, 0, y++,
				1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				insets, 1.0, 0.1
		);
		LayoutHelper.addComp(this, p,        gbc, 0, y,
				1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				insets, 1.0, 1.0
		);
		LayoutHelper.addComp(this, Box.createVerticalGlue(), gbc,
				 0, y++, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				 insets, 1.0, 1.0
		);
	}

	/**
	 * Reset fields
	 */
    private void cleanFields() {
	}

	/**
	 * When step goes active, this function is called to make necessary rearrangements
	 */
    @Override
    public void activated() {
		// A failed refresh is only logged. The combo boxes are then built from whatever the model
		// already holds.
		try {
			// Refresh the device connection model.
			context.updateDeviceConnModel(false);
		} catch (IOException ex) {
			Debug.print("EZSetup", "Connection failed");
			Debug.printTrace(ex);
		} catch (Exception ex) {
			Debug.printTrace(ex);
		}

		// Initialize the view
		setStepTitle(m_name);
		cleanFields();

		// Initialize combo boxes
		int            maxHostConnsNum = context.getDeviceConnModel().getMaxHostConnsNumber();
		Vector<Integer>          hostList        = new Vector<>();
		for (int i = 0; i <= maxHostConnsNum; ++i) {
			hostList.add(new Integer(i));
		}
		// The model is replaced on each activation, so the selection resets to the first entry, 0.
		hconnField.setModel(new DefaultComboBoxModel<>(hostList));

		int maxStorageConnsNum = context.getDeviceConnModel().getMaxStorageConnsNumber();
		Vector<Integer>          storageList     = new Vector<>();
		for (int i = 0; i <= maxStorageConnsNum; ++i) {
			storageList.add(new Integer(i));
		}
		sconnField.setModel(new DefaultComboBoxModel<>(storageList));

		// Update the field and validate fields
		hconnField.requestFocus();
		validate();
		repaint();
	}

	/**
	 * This function is called before proceeding to the next step and stores the selected connection counts.
	 * @exception com.obroren.common.gui.wizard.ValidationError declared by the wizard step contract
	 */
    @Override
    public void preNextStep() throws ValidationError  {
		// Read the selected values
		int hostConns    = ((Integer) hconnField.getSelectedItem()).intValue();
		// The cast assumes a selected item exists. activated() always adds at least the value 0,
		// so the model is never empty.
		int storageConns = ((Integer) sconnField.getSelectedItem()).intValue();

		// set all the necessary information
		context.getDeviceConnModel().setSelectedConnsNumber(hostConns, storageConns);
	}

	/**
	 * Starting Point
	 */
	public static void main(String args[]) {
	}
}
