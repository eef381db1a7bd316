/*
 * Wizard step where the user picks how many host and how many storage connections to use among the
 * switch's licensed ports, and which then sets each port's desired device type to match.
 * activated() refreshes the switch and the device connection model from the context, fills both
 * combo boxes with counts from 0 to numPorts-1, and preselects the counts saved in the model.
 * preNextStep() checks that the two counts fit the licensed port count, then hands them to
 * setPortTypes. setPortTypes applies default types, stores the counts, rejects counts below the
 * ports already connected, converts extra ports to host (2) or storage (3), and writes
 * comma-separated port index lists into the config. numPorts is shared by activated,
 * setDefaultPortTypes and the combo ranges, and is refreshed on every activation.
 */
package com.obroren.pm.ezsetup;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.pm.ezsetup.graphview.DeviceConnModel;
import com.obroren.pm.ezsetup.somImpl.DevicePortConn;
import com.obroren.pm.ezsetup.somImpl.Port;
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
import javax.swing.SwingConstants;

public class EPWDeviceSelectStep extends AbstractWizardStep implements
		EZSetupConstants {

	private EZSetupContext context;
	private FlexTextLabel msgLabel;
	private FlexTextLabel hconnLabel;
	private JComboBox hconnField;
	private FlexTextLabel sconnLabel;
	private JComboBox sconnField;

	/**
	 * Starts at 8 and is replaced with the switch's licensed port count in the constructor and
	 * again in each activation; it bounds both combo lists and the default-type loop.
	 */
	private int numPorts = 8;

	public EPWDeviceSelectStep(EZSetupContext context) {
		super(context.getWizard(), SDEV_stepTitle);
		this.context = context;
                // The context must already hold a switch here, because the licensed port count is
                // read before any refresh from the peer.
                this.numPorts = context.getSwitch().getNumOfLicensedPorts();
		init();
	}

	private void init() {
		setStepTitle(SDEV_stepTitle);
		setName(getFormattedStepName(true));
		setBorder(EZSetupWizardDlg.getDefaultBorder());
		setLayout(new GridBagLayout());

		// Top section
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.insets = new Insets(0, 0, 10, 0);
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.anchor = GridBagConstraints.NORTH;
		msgLabel = new FlexTextLabel(SDEV_stepMsg, SwingConstants.LEFT);
		msgLabel.setFont(ResManager.getFont("font.bold.text"));
		add(msgLabel, gc);

		// Main panel
		JPanel panel = createMainPanel();

		// The main panel takes all spare height (weighty 1), so the glue added after it with
		// weighty 0 gets none.
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		add(panel, gc);

		// Glue
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		add(Box.createVerticalGlue(), gc);
	}


	private JPanel createMainPanel() {
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());
		hconnLabel = new FlexTextLabel (SDEV_hostConn, SwingConstants.LEFT);
		hconnField = new JComboBox();
		sconnLabel = new FlexTextLabel (SDEV_storageConn, SwingConstants.LEFT);
		sconnField = new JComboBox();

		GridBagConstraints lgc = new GridBagConstraints();
		lgc.fill = GridBagConstraints.NONE;
		lgc.gridwidth = 1;
		lgc.insets = new Insets(5,5,5,20);
		lgc.weightx = 0.0;
		lgc.weighty = 0.0;
		lgc.anchor = GridBagConstraints.WEST;

		GridBagConstraints tgc1 = new GridBagConstraints();
		tgc1.fill = GridBagConstraints.HORIZONTAL;
		// RELATIVE puts each combo box next to last in its row, and the REMAINDER glue added after
		// it closes the row, so each label and combo pair gets a row of its own.
		tgc1.gridwidth = GridBagConstraints.RELATIVE;
		tgc1.insets = new Insets(5,5,5,5);
		tgc1.weightx = 0.5;
		tgc1.weighty = 0.0;

		GridBagConstraints tgc2 = new GridBagConstraints();
		tgc2.fill = GridBagConstraints.BOTH;
		tgc2.gridwidth = GridBagConstraints.REMAINDER;
		tgc2.insets = new Insets (5,5,5,5);
		tgc2.weightx = 1.0;
		tgc2.weighty = 0.0;
		mainPanel.add(hconnLabel, lgc);
		mainPanel.add(hconnField, tgc1);
		mainPanel.add(Box.createHorizontalGlue(), tgc2);
		mainPanel.add(sconnLabel, lgc);
		mainPanel.add(sconnField, tgc1);
		mainPanel.add(Box.createHorizontalGlue(), tgc2);
		// Only the last glue has weighty 1, so it takes the spare height and keeps both rows at
		// the top of the panel.
		tgc2.weightx = 1.0;
		tgc2.weighty = 1.0;
		mainPanel.add(Box.createVerticalGlue(), tgc2);
		return mainPanel;
	}

	private void cleanFields() {
	}

	public void activated() {

		// The fixed port strings are read before the refresh and model update and are written back
		// to the config afterwards, so the config starts from these values whatever the refresh
		// does.
		String initiators = context.getFixedHostPorts();
		String targets = context.getFixedStoragePorts();

        // A failed switch refresh is only traced; the step goes on with whatever switch the
        // context already holds.
        try {
            context.updateSwitchFromPeer();
        } catch (Exception e1) {
            Debug.printTrace(e1);
        }
		// Read again after the refresh so the combo ranges follow the current licensed port count.
		numPorts = context.getSwitch().getNumOfLicensedPorts();
		try {
			// An IOException is logged as a connection failure and any other exception is traced;
			// in both cases the step still fills its fields.
			context.updateDeviceConnModel(false, false);
		} catch (IOException e) {
			e.printStackTrace();
			Debug.print("EZSetup", "Connection failed");
			Debug.printTrace(e);
		} catch (Exception e) {
			e.printStackTrace();
			Debug.printTrace(e);
		}

		context.getWTConfig().setInitiatorPortsString(initiators);
		context.getWTConfig().setTargetPortsString(targets);

		cleanFields();
		try {
			int maxHostConnsNum = 0;

			maxHostConnsNum = numPorts;

			// For numPorts 8 each list holds 0 through 7, so neither combo box can give all 8
			// ports to one side.
			Vector hostList = new Vector();
			for (int i = 0; i < maxHostConnsNum; i++) {
				hostList.add(new Integer(i));
			}

			hconnField.setModel(new DefaultComboBoxModel(hostList));

			int maxStorageConnsNum = 0;

			maxStorageConnsNum = numPorts;

			Vector storageList = new Vector();
			for (int i = 0; i < maxStorageConnsNum; i++) {
				storageList.add(new Integer(i));
			}

			sconnField.setModel(new DefaultComboBoxModel(storageList));

			DeviceConnModel model = context.getDeviceConnModel();

			int hostConns = model.getSelectedHostConnsNumber();
			int storageConns = model.getSelectedStorageConnsNumber();

			// A saved count is only selected when it lies inside the list; a count of -1 or of
			// numPorts leaves the model's first item, 0, selected. The new Integer matches the
			// list entry through equals.
			if (hostConns >= 0 && hostConns < maxHostConnsNum)
				hconnField.setSelectedItem(new Integer(hostConns));
			if (storageConns >= 0 && storageConns < maxStorageConnsNum)
				sconnField.setSelectedItem(new Integer(storageConns));

		} catch (Exception ex) {
			// Any failure while filling the fields is only printed, and the step is still shown.
			ex.printStackTrace();
		}

		hconnField.requestFocus();

		validate();
		repaint();
	}

	public void preNextStep() throws ValidationError {
		try {
			int hostConns = ((Integer) hconnField.getSelectedItem()).intValue();
			int storageConns = ((Integer) sconnField.getSelectedItem())
					.intValue();

                        // The sum is checked against the licensed count read at this moment: with
                        // 8 licensed ports, 5 host plus 4 storage gives 9, which raises the error
                        // and points it at the host combo.
                        if( hostConns + storageConns > context.getSwitch().getNumOfLicensedPorts()){
				throw new ValidationError(SDEV_invalidConnections, this,
						hconnField);
                        }

			setPortTypes(hostConns, storageConns);

		} catch (ValidationError ve) {
			// A validation error is passed on to the wizard; any other exception is only printed,
			// so preNextStep returns normally.
			throw ve;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Walks the first numPorts entries and gives a default type only to ports that are neither
	 * host (2) nor storage (3): port numbers 0 and 4 become storage and every other number becomes
	 * host. For example, an untyped port 4 becomes 3 and an untyped port 5 becomes 2, while a port
	 * already at 2 or 3 keeps its type.
	 */
	public void setDefaultPortTypes() {
		DeviceConnModel model = context.getDeviceConnModel();
		DevicePortConn[] ports = model.getPortConns();

		Port[] hostPorts = new Port[ports.length - 2];
		Port[] storagePorts = new Port[2];

		int hostCount = 0;
		int storageCount = 0;

                // When numPorts is larger than the port array, no port gets a default type.
                if( numPorts <= ports.length) {
                  for (int i = 0; i < numPorts; i++) {
                    if (ports[i] != null) {

			int portNum = ports[i].getPortNumber();

                        // Only ports without an initiator (2) or target (3) type get a default
                        if (ports[i].getDesiredDeviceType() != 2
                                && ports[i].getDesiredDeviceType() != 3) {

                                if ( portNum == 0 || portNum == 4) {
                                        // Default storage ports
                                        storagePorts[storageCount++] = ports[i].getPort();
                                        ports[i].setDesiredDeviceType(3);
                                } else {
                                        // Default host ports
                                        hostPorts[hostCount++] = ports[i].getPort();
                                        ports[i].setDesiredDeviceType(2);
                                }

			}
                    }
                  }
                }

    }


	private void setPortTypes(int hostConns, int storageConns) throws ValidationError {

		// Always set first to avoid previous selected values will be left.
		this.setDefaultPortTypes();
		DeviceConnModel model = context.getDeviceConnModel();

		// Set desired connections of device model by user chosen.
		model.setSelectedConnsNumber (hostConns, storageConns);

		// Get desired port connections
		DevicePortConn[] ports = model.getPortConns();

		// Get desired port types count.
		int hostPorts = model.getDesiredHostPortCount();
		// Both desired counts are read before the model is refreshed, so the shortfall below is
		// measured against the types as they stood after the defaults were applied.
		int storagePorts = model.getDesiredStoragePortCount();

		// Get established(current)device types by device model
		try {
			// A failed refresh is only printed, and the checks below then use the connected counts
			// the model already held.
			context.updateDeviceConnModel(true, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Count connected type ports.
		int connectedHosts = model.getValidHostConnsNumber()
				+ model.getInvalidHostConnsNumber();

		// Connected ports count whether they are valid or invalid: 2 valid and 1 invalid host
		// gives 3, so choosing 2 host connections raises the error on the host combo.
		int connectedStorages = model.getValidStorageConnsNumber()
				+ model.getInvalidStorageConnsNumber();

		// Validate if selected desired port types is less than established.
		if (hostConns < connectedHosts) {
			throw new ValidationError(SDEV_lessHostConnections, this,
					hconnField);
		}

		if (storageConns < connectedStorages) {
			throw new ValidationError(SDEV_lessStorageConnections, this,
					sconnField);
		}

        // Set storage and host port
		if (hostPorts < hostConns) {
			// For example, if the model reports 3 desired host ports and the user chose 5,
			// missingConns is 2, so up to two ports are converted to type 2.
			int missingConns = hostConns - hostPorts;
			boolean useValidConns = false;

			// First pass only converts ports whose desired type differs from their current type;
			// later passes may also convert ports already matching. If no convertible port
			// remains, missingConns stays positive and the loop stops once a pass changes nothing.
			while (missingConns > 0) {
				int before = missingConns;
				missingConns = adjustPortTypes(ports, missingConns,
						2,
						useValidConns);
				if (useValidConns && missingConns == before)
					break;
				useValidConns = true;
			}

		}

		// The storage pass runs after the host pass and can take a port that the host pass just
		// set to 2, since adjustPortTypes skips only ports already at the type it is asked for.
		if (storagePorts < storageConns) {
			int missingConns = storageConns - storagePorts;
			boolean useValidConns = false;
			while (missingConns > 0) {
				int before = missingConns;
				missingConns = adjustPortTypes(ports, missingConns,
						3,
						useValidConns);
				if (useValidConns && missingConns == before)
					break;
				useValidConns = true;
			}
		}
		// The port lists are built from the final desired types, after both passes have run.
		this.setInitiatorPorts();
		this.setTargetPorts();
		model.updateConns();

	}

	/**
	 * Collects the array index of each port whose desired type is 2, not its port number; indexes
	 * 1, 2 and 3 give "1,2,3" once the trailing comma is cut.
	 */
	private void setInitiatorPorts() {

		StringBuffer initiators = new StringBuffer();// New Port Initiator list

		DevicePortConn[] ports = context.getDeviceConnModel().getPortConns();

		for (int i = 0; i < ports.length; i++) {
			if (ports[i] != null) {

				if (ports[i].getDesiredDeviceType() == 2) {
					initiators.append(i);
					initiators.append(",");
				}
			}

		}

		// A non-empty buffer always holds at least two characters, such as "0,", so this test
		// means at least one initiator port. With none, the config string is left as it was.
		if (initiators.length() > 1)
			context.getWTConfig().setInitiatorPortsString(
					initiators.toString().substring(0, initiators.length() - 1));
	}

	// Set Target Ports Value
	private void setTargetPorts() {
		StringBuffer targets = new StringBuffer();
		DevicePortConn[] ports = context.getDeviceConnModel().getPortConns();
		for (int i = 0; i < ports.length; i++) {
			if (ports[i] != null) {

				// Same scheme as the initiator list, for ports whose desired type is 3.
				if (ports[i].getDesiredDeviceType() == 3) {
					targets.append(i);
					targets.append(",");
				}
			}

		}
		if (targets.length() > 1)
			context.getWTConfig().setTargetPortsString(
					targets.toString().substring(0, targets.length() - 1));

	}

	// Adjust port types between Initiator and Target
	private int adjustPortTypes(DevicePortConn[] ports, int conns,
			int desiredType, boolean useValidConnections) {
		// The scan stops as soon as conns reaches 0, and what is left is returned to the caller. A
		// port whose desired type differs from its current type is converted on any pass; one
		// whose desired type already equals its current type is converted only when
		// useValidConnections is true. For example, with conns 1, a port desired 3 but current 2
		// is converted at once to the requested type.
		for (int i = 0; i < ports.length && conns != 0; i++) {
			if (ports[i] != null) {
				if (ports[i].getDesiredDeviceType() != desiredType) {
					if (ports[i].getDesiredDeviceType() == ports[i]
							.getCurrentDeviceType()) {
						if (useValidConnections) {
			                ports[i].setDesiredDeviceType(desiredType);
			                conns--;

						}
					} else {
						ports[i].setDesiredDeviceType(desiredType);
                        conns--;
					}
				}
			}
		}
		return conns;
	}

	/**
	 * Builds an HTML fragment with the step name in bold, blue for the current step and black
	 * otherwise; init passes true to set the component name.
	 */
	public String getFormattedStepName (boolean isCurrentStep) {
		StringBuffer string = new StringBuffer ();
		string.append("&nbsp");
		if (isCurrentStep) {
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
		return;
	}
}
