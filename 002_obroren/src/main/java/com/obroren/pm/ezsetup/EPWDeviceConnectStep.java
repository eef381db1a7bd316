package com.obroren.pm.ezsetup;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.LayoutHelper;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.pm.ezsetup.graphview.DeviceConnModel;
import com.obroren.pm.ezsetup.graphview.DeviceConnPanel;
import com.obroren.util.SwingWorker;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * This class shows the connection graph of the devices that are going to
 * be connected to the switch (if any). While the step is active, device connections
 * are polled and the display is updated.
 */
public class EPWDeviceConnectStep extends AbstractWizardStep implements EZSetupConstants{
	/**
	 * Indexes into msgLabels. CONNHT and CONNST are shared by the "connect" and "over" messages,
	 * so only five labels are ever created although MSGS has eight entries.
	 */
	private static final int CONNHT_IDX   = 0;
	private static final int CONNST_IDX   = 1;
	private static final int REMOVEHT_IDX = 2;
	private static final int REMOVEST_IDX = 3;
	private static final int DONEDEV_IDX  = 4;

	/**
	 * Only the length of this array is used here. Labels are built for the first MSGS.length - 3 =
	 * 5 slots, which matches the five *_IDX constants.
	 */
	private static final String[] MSGS = {
		CDEV_connHostMsg,
		CDEV_connStorageMsg,
		CDEV_removeHostMsg,
		CDEV_removeStorageMsg,
		CDEV_overHostMsg,
		CDEV_overStorageMsg,
		CDEV_noDeviceMsg,
		CDEV_doneDeviceMsg
	};

	EZSetupContext context;
	private FlexTextLabel[]      msgLabels;
	private DeviceConnPanel      connView;
	private UpdateTask updateTask = null;

	/**
	 * Constructor
	 * @param context where the information object is stored
	 */
	public EPWDeviceConnectStep(EZSetupContext context) {
		super(context.getWizard(), CDEV_stepName);
		this.context = context;
		init();
	}

	/**
	 * Internal function to initialize the graphics object.
	 */
	private void init() {
		msgLabels = new FlexTextLabel[MSGS.length];
		setBorder(EZSetupWizardDlg.getDefaultBorder());

		setLayout(new GridBagLayout());
		GridBagConstraints     gbc    = new GridBagConstraints();
		int                    y      = 0;
		Insets                 insets = new Insets(1, 1, 1, 1);

		JPanel pMsg = new JPanel(new GridBagLayout());
		// Creates labels 0..4 only. Any index of 5 or more passed to setMsgField would hit a null
		// label.
		for (int i = 0; i < MSGS.length - 3; ++i) {
			createMsgField(pMsg, gbc, insets, y++, i);
		}
		
		// Setup view
		connView = new DeviceConnPanel(context.getDeviceConnModel(), 0);

		JScrollPane pScroll = new JScrollPane(connView);
		pScroll.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
		pScroll.setBorder(new EmptyBorder(0, 0, 0, 0));

		// define layout
		y = 0;
		insets = new Insets(5, 5, 5, 5);
		LayoutHelper.addComp(this, pMsg,   gbc, 0, y++, 1, 1,
				GridBagConstraints.WEST, 
				GridBagConstraints.BOTH,
				insets, 1.0, 0.1
		);
		LayoutHelper.addComp(this, pScroll,   gbc, 0, y++, 1, 1,
				GridBagConstraints.WEST, 
				GridBagConstraints.BOTH,
				insets, 1.0, 1.0
		);
	}

	/**
	 * Internal routine which assigns respective locations on a UI for a message text box to show up
	 * @param p holders of the field
	 * @param gbc constraint applys to the location
	 * @param insets where the label should be located within a grid
	 * @param y specify which row index to be used
	 * @param msgIndex showing which messages to be specified
	 */
	private void createMsgField(Container p, GridBagConstraints gbc, Insets insets, int y, int msgIndex) {
		msgLabels[msgIndex] = new FlexTextLabel("", 2);
		msgLabels[msgIndex].setVisible(false);
		LayoutHelper.addComp(p, msgLabels[msgIndex], gbc, 0, y, 1, 1,
				GridBagConstraints.WEST, 
				GridBagConstraints.BOTH,
				insets, 1.0, 1.0
		);
	}

	/**
	 * Reset all fields
	 */
	final void cleanFields() {
		// Must use the same bound as init(), because labels past index 4 were never created.
		for (int i = 0; i < MSGS.length - 3; ++i) {
			msgLabels[i].setText("");
			msgLabels[i].setVisible(false);
		}
	}

	/**
	 * Set the given message text and show its label.
     */
	final void setMsgField(int msgIndex, String str) {
		msgLabels[msgIndex].setText(str);
		msgLabels[msgIndex].setVisible(true);
	}

	/**
	 * When step goes active, this function is called to make a necessary initialization.
	 */
	@Override
	public void activated() {
		setStepTitle(m_name);

		// Initialize the graphs
		cleanFields();
		// Next stays disabled until a poll reports the model as done.
		context.getWizard().setNextButtonEnable(false);
		// The fixed ports are pushed into the view before polling starts, so the first redraw
		// already shows them.
		connView.setHostPorts(context.getFixedHostPorts());
		connView.setStoragePorts(context.getFixedStoragePorts());

		// Fire the thread for Polling
		startPolling();

		validate();
		repaint();
	}

	/**
	 * This function gives wizard a callback time to stop polling updates and finalize the connection information.
	 * @exception com.obroren.common.gui.wizard.ValidationError declared by the wizard step contract
	 */
	@Override
	public void preNextStep() throws ValidationError  {
		// Polling is stopped before Next is re-enabled, so a later poll result cannot disable the
		// button again after leaving the step.
		stopPolling();
		context.getWizard().setNextButtonEnable(true);
	}	

	/**
	 *  This function gives wizard a callback time to stop polling updates and finalize the connection information.	
	 */
	public void prePrevStep() throws ValidationError {
		// Same as preNextStep. Leaving backwards also has to end the poll loop, or it would keep
		// running while another step is shown.
		stopPolling();
		context.getWizard().setNextButtonEnable(true);
	}

	/**
	 * Closing the wizard takes the step away without preNextStep or prePrevStep, so polling stops
	 * here as well.
	 */
	@Override
	public void removeNotify() {
		stopPolling();
		super.removeNotify();
	}

	/**
	 * Activate the polling process to request device connections from switch.
	 */
	public void startPolling() {
		Debug.print("EZSetup", "Start polling device connections");
		// A new task is created on every activation. Any previous task is expected to have been
		// stopped by preNextStep or prePrevStep.
		updateTask = new UpdateTask(this);
		updateTask.start();
	}

	/**
	 * Shut the polling process to request device connections from switch.
	 */
	public void stopPolling() {
		Debug.print("EZSetup", "Stop polling device connections");
		// The running check skips interrupting a task that has already left its loop.
		if (updateTask != null && updateTask.running) {
			updateTask.running = false;
			updateTask.interrupt();
		}
	}

	/**
	 * Inner static class defining the instance for a connection checker thread
	 */
	static class UpdateTask extends SwingWorker {
		final EPWDeviceConnectStep step;
		/**
		 * Volatile because it is written from the event thread by stopPolling and read by the poll
		 * loop on the worker thread.
		 */
		public volatile boolean running;

		/**
		 * The internal class to defined the polling thread
		 */
		UpdateTask(EPWDeviceConnectStep step) {
			this.step = step;
			running   = true;
		}

		/**
		 * This is the function to be executed by a thread after it is constructed.
		 */
		@Override
		public Object construct() {
			Debug.print("EZSetup", "Device updating starts");
			// Set in the constructor, so a stop requested before construct() runs ends the loop
			// at once.

			try {
				while (running) {
					try {
						step.context.updateDeviceConnModel(true);
					} catch (Exception ex) {
						Debug.print("EZSetup", "Device Connection encounters exception");
						Debug.printTrace(ex);
						// The first update failure ends polling. The returned exception makes
						// finished() report a fatal connection error.
						return ex;
					}

					// The done flag is captured on the worker thread. The Runnable still reads the
					// live model for the counts.
					final boolean done = step.context.getDeviceConnModel().isDone();
					// Label and button changes are posted to the event thread because Swing
					// components must not be touched from this worker.
					SwingUtilities.invokeLater(
							new Runnable() {
								// Update GUI
								public void run() {
									// Reset the messages
									step.cleanFields();

									// If done, enable next button and change text message
									if (done) {
										// Done with no selected host and no selected storage
										// connections means no device was expected, so the
										// no-device message is shown instead.
										if ((step.context.getDeviceConnModel().getSelectedHostConnsNumber() < 1)
												&& (step.context.getDeviceConnModel().getSelectedStorageConnsNumber() < 1)){
											step.setMsgField(DONEDEV_IDX, CDEV_noDeviceMsg);
										} else {
											step.setMsgField(DONEDEV_IDX, CDEV_doneDeviceMsg);
										}
										step.context.getWizard().setNextButtonEnable(true);

										// else disable next button
									} else {
										DeviceConnModel dcm = step.context.getDeviceConnModel();

										if (dcm.getMissingHostConnsNumber() > 0) {
											step.setMsgField(CONNHT_IDX,
													ResManager.getXDString(CDEV_connHostMsg,
														new String[] {
															step.context.composeConnsString(
																				dcm.getMissingHostConns())
														}
													)
											);
										}
										// This runs after the missing-host check and overwrites
										// the same label. When both apply, the "over" message
										// wins.
										if (dcm.getValidHostConnsNumber() > dcm.getSelectedHostConnsNumber()) {
											step.setMsgField(CONNHT_IDX, CDEV_overHostMsg);
										}
										if (dcm.getInvalidHostConnsNumber() > 0) {
											step.setMsgField(REMOVEHT_IDX,
													ResManager.getXDString(CDEV_removeHostMsg,
														new String[] {
															step.context.composeConnsString(
																				dcm.getInvalidHostConns())
														}
													)
											);
										}
										if (dcm.getMissingStorageConnsNumber() > 0) {
											step.setMsgField(CONNST_IDX,
													ResManager.getXDString(CDEV_connStorageMsg,
														new String[] {
															step.context.composeConnsString(
																				dcm.getMissingStorageConns())
														}
													)
											);
										}
										// Like the host case, this overwrites the connect-storage
										// message in slot CONNST_IDX.
										if (dcm.getValidStorageConnsNumber() > dcm.getSelectedStorageConnsNumber()) {
											step.setMsgField(CONNST_IDX, CDEV_overStorageMsg);
										}
										if (dcm.getInvalidStorageConnsNumber() > 0) {
											step.setMsgField(REMOVEST_IDX,
													ResManager.getXDString(CDEV_removeStorageMsg,
														new String[] { 
														    step.context.composeConnsString(
																				dcm.getInvalidStorageConns())
													    }
													)
											);
										}
										step.context.getWizard().setNextButtonEnable(false);
									}
								}
							});

					// Update connection graphics 
					step.revalidate();
					step.repaint();

					// Let it rest for 15 seconds
					try {
						// The 15000 ms pause between polls. An interrupt from stopPolling cuts the
						// sleep short, and the loop then exits because running is already false.
						Thread.currentThread().sleep(15000);
					} catch (Exception ex) {
						Debug.print("EZSetup", "Update connection is interrupted");
					}
				}
				return null;
			} finally {
				// Cleared on every exit path so that stopPolling does not interrupt a finished
				// task.
				running = false;
			}
		}

		/**
		 * This function is to be fired with return value of a thread after its construct method is called and returned.
		 */
		@Override
		public void finished() {
			try {
				// A null value means the loop ended because running was cleared. Any other value
				// is the exception returned by construct().
				Object robj = getValue();
				
				if (robj == null) {
					Debug.print("EZSetup", "Device connection is done successfully");
				} else {
					// If there is a failure, display error
					Debug.print("EZSetup", "Device connection encounted error");
					step.context.getWizard().handleFatalError(new FatalError(0,
							ResManager.getString("msg.err.connFailedSwitch")));
				}
			} finally {
				Debug.print("EZSetup", "Device updating reaches finally");
			}
		}


		/**
		 * This function is supposed to cause a running thread to stop
		 */
		@Override
		public void interrupt() {
			// The flag is cleared before interrupting, so the interrupted sleep falls through to a
			// loop test that fails.
			running = false;
			super.interrupt();
		}
	}

	/**
	 * Starting Point
	 */
	public static void main(String args[]) {
	}
}
