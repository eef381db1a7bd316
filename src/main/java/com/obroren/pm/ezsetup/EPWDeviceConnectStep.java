/*
 * Runs the wizard step where devices are connected to the switch and watched until their
 * connections check out. activated resets the message labels, sets the Next button from the
 * validate flag and the model's isHALikeCheck, loads the fixed host and storage ports into a
 * DeviceConnPanel and starts an UpdateTask. The task refreshes the device connection model every
 * 15 seconds off the event thread and hands each result to the event thread. There it either shows
 * the done message and enables Next, or clears the messages and disables Next again. preNextStep,
 * prePrevStep and removeNotify stop the task through its running flag and an interrupt.
 */
package com.obroren.pm.ezsetup;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.LayoutHelper;
import com.obroren.common.gui.wizard.ValidationError;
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
 * GUI for device connection wizard step.
 *
 */
public class EPWDeviceConnectStep extends AbstractWizardStep
    implements EZSetupConstants {
    private static final int CONNHT_IDX = 0;
    private static final int CONNST_IDX = 1;
    private static final int REMOVEHT_IDX = 2;
    private static final int REMOVEST_IDX = 3;
    private static final int DONEDEV_IDX = 4;
    /**
     * Only the first five messages have labels (see init); DONEDEV_IDX (4) is the label the done
     * message goes to.
     */
    private static final String[] MSGS = {
        EZSetupConstants.CDEV_connHostMsg,
        EZSetupConstants.CDEV_connStorageMsg,
        EZSetupConstants.CDEV_removeHostMsg,
        EZSetupConstants.CDEV_removeStorageMsg,
        EZSetupConstants.CDEV_overHostMsg,
        EZSetupConstants.CDEV_overStorageMsg,
        EZSetupConstants.CDEV_noDeviceMsg,
        EZSetupConstants.CDEV_doneDeviceMsg,
    };

    /**
     * Read by UpdateTask through owner.context.
     */
    EZSetupContext context;
    private FlexTextLabel msgLabels[];
    private DeviceConnPanel connView;
    /**
     * The worker from the latest startPolling call; null before the first.
     */
    private UpdateTask updateTask = null;
    /**
     * When false, Next is enabled on activation, message labels stay hidden, and the worker never
     * disables Next.
     */
    private boolean validate = true;    // whether device connections are validated
    
    public EPWDeviceConnectStep(final EZSetupContext context) {
        super(context.getWizard(), EZSetupConstants.CDEV_stepTitle);
        this.context = context;
        init();
    }

    public EPWDeviceConnectStep(final EZSetupContext context, boolean validate) {
        super(context.getWizard(), EZSetupConstants.CDEV_stepTitle);
        this.context = context;
        this.validate = validate;	// set the validation flag
        init();
    }
    
    /**
     * Builds the GUI components.
     */
    private void init() {
        setStepTitle(EZSetupConstants.CDEV_stepTitle);
        setName(getFormattedStepName(true));

        msgLabels = new FlexTextLabel[MSGS.length];

        setBorder(EZSetupWizardDlg.getDefaultBorder());
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        
        int y = 0;
        Insets insets = new Insets(1, 1, 1, 1);
        JPanel msgp = new JPanel(new GridBagLayout());
        for (int i = 0; i < 5; i++) {
            createMsgField(msgp, gbc, insets, y++, i);
        }
        // The panel shows the context's device connection model, the same model UpdateTask
        // refreshes.
        connView = new DeviceConnPanel(context.getDeviceConnModel(), 0);
        JScrollPane scroll = new JScrollPane(connView);
        scroll.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
        scroll.setBorder(new EmptyBorder(0, 0, 0, 0));

        // Rows restart at 0 because these rows belong to the step panel, not msgp; the same gbc is
        // reused.
        y = 0;
        insets = new Insets(5, 5, 5, 5);
        LayoutHelper.addComp(this, msgp, gbc, 0, y++, 1, 1,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, insets,
            1.0, 0.1);
        LayoutHelper.addComp(this, scroll, gbc, 0, y++, 1, 1,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, insets,
            1.0, 1.0);
    }

    /**
     * Empties and hides all five labels; UpdateTask also calls this when a finished check falls
     * back to not done.
     */
    final void cleanFields() {
        for (int i = 0; i < 5; i++) {
            msgLabels[i].setText("");
            msgLabels[i].setVisible(false);
        }
    }

    private void createMsgField(Container p, GridBagConstraints gbc,
            Insets insets, int y, int msgIndex) {
        msgLabels[msgIndex] = new FlexTextLabel("", FlexTextLabel.LEFT);
        msgLabels[msgIndex].setVisible(false);
        LayoutHelper.addComp(p, msgLabels[msgIndex], gbc, 0, y, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                insets, 1.0, 1.0);
    }

    /**
     * msgIndex must be 0 to 4, the only slots init fills. With validate off the text is still
     * stored but the label is hidden again, so nothing shows.
     */
    final void setMsgField(int msgIndex, String str) {
        msgLabels[msgIndex].setText(str);
        msgLabels[msgIndex].setVisible(true);
        msgLabels[msgIndex].setFont(ResManager.getFont("font.bold.text"));

        if (!validate){
        	msgLabels[msgIndex].setVisible(false);
        }
    }

    
    /**
     * Resets the messages, loads the fixed host/storage ports into the view and starts polling.
     * While the connections are checked, Next waits for a poll that finds them done.
     */
    public void activated() {
        try {
        		 
            cleanFields();
			// be safe
    			if (context != null) {
            		try {
            			// Next starts disabled only when connections are validated; UpdateTask
            			// enables it once the model reports done.
            			if (validate){
                    		// disable Next while validating, otherwise allow moving on
            				context.getWizard().setNextButtonEnable(false);
            			} else {
            				context.getWizard().setNextButtonEnable(true);

            			}
            		} catch (Exception ex) {
            			ex.printStackTrace();
            		}
    			}

           // enable fixed zoning view mode if appropriate
            if (context.isFixedZoning()) {
                connView.setFixedZoningEnabled(true);
            }
            
     
            connView.setHostPorts(context.getFixedHostPorts());
            connView.setStoragePorts(context.getFixedStoragePorts());
            connView.updateHostPorts(context.getFixedHostPortObjects());
            connView.updateStoragePorts(context.getFixedStoragePortObjects());
            // Without the isHALikeCheck model check, Next is enabled even with validate on,
            // because both branches of the worker's update require that check and would never
            // change the button.
            if (!context.getDeviceConnModel().isHALikeCheck())
                context.getWizard().setNextButtonEnable(true);

            // Each activation starts a new worker; preNextStep and prePrevStep stop the old one
            // when the step is left.
            startPolling();
            validate();
            repaint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFixedZoningEnabled(boolean enabled) {
        connView.setFixedZoningEnabled(enabled);
    }

    /**
     * Stopping first clears running, so an update already queued on the event thread skips its
     * disable branch and cannot turn Next off again.
     */
    public void preNextStep() throws ValidationError {
        stopPolling();
        context.getWizard().setNextButtonEnable(true);
       
    }

    public void prePrevStep() throws ValidationError {
        stopPolling();	// this has no impact if the thread didn't start
		// reset the button
		context.getWizard().setNextButtonEnable(true);     	
    }

    /**
     * Closing the wizard takes the step away without preNextStep or prePrevStep, so polling stops
     * here as well.
     */
    public void removeNotify() {
        stopPolling();
        super.removeNotify();
    }

    public void startPolling() {
        Debug.print("EZSetup", "Start polling device connections");
        // Replaces any earlier worker reference, so stopPolling can reach only the latest worker.
        updateTask = new UpdateTask(this);
        // The constructor sets validate to true, so the step's flag is copied in after
        // construction and before start.
        updateTask.validate = this.validate;
        updateTask.start();
    }

    public void stopPolling() {
        Debug.print("EZSetup", "Stop polling device connections");
        // A worker that has not yet entered construct() is stopped as well, since running is set
        // when it is created.
        if (updateTask != null && updateTask.running) {
            updateTask.running = false;
            updateTask.interrupt();
        }
    }
	/** 
	 * extend the step name to show current step in navigation panel using HTML tag
	 * 
	 * @return  	  String
	 */
	   public String getFormattedStepName(boolean isCurrentStep) {
	       StringBuffer string = new StringBuffer();
	       
	       string.append("&nbsp");
	       	       	       
	       if (isCurrentStep) {
	           string.append("<b><font color=blue>");
	           string.append(EZSetupConstants.CDEV_stepName);
	       } else {
	    	   string.append("<b><font color=black>");
	    	   string.append(EZSetupConstants.CDEV_stepName);
	       }	    	 
	       string.append("</font></b>");
	       string.append("<br><br>");
	       return string.toString();
   }
	/**
	 * Polling worker for one step. running is volatile because stopPolling clears it on the event
	 * thread while construct reads it on the worker thread, and the invokeLater code reads it
	 * again on the event thread.
	 */
	static class UpdateTask extends SwingWorker {
        public volatile boolean running;
        final EPWDeviceConnectStep owner;
        public boolean validate;

        UpdateTask(EPWDeviceConnectStep owner) {
            this.owner = owner;
            running = true;
            validate = true;	// always turn it on first
        }

        public Object construct() {
            Debug.print("EZSetup", "Device updating starts");
            try {
                while (running) {
                    try {
                        // An update failure ends the loop at once and returns the exception as the
                        // worker's result; finished turns a non-null result into a fatal error.
                        owner.context.updateDeviceConnModel(true, false);
                    } catch (Exception e) {
                        Debug.print("EZSetup", "Device Connection encounters exception");
                        Debug.printTrace(e);
                        return e;
                    }
                    // done is read on the worker thread and captured as final, so the event-thread
                    // code acts on this pass's result, while isHALikeCheck and running are read
                    // again when it runs.
                    final boolean done =
                        owner.context.getDeviceConnModel().isDone();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run(){
                            // The done branch needs confirmDeviceConn and isHALikeCheck as well as
                            // done; it marks the device connection in the status and enables Next,
                            // and it repeats on every pass while done stays true.
                            if (done && owner.context.confirmDeviceConn &&
                                	owner.context.getDeviceConnModel().isHALikeCheck()) {
                                owner.context.getStatus().setDeviceConn(true);
                                owner.setMsgField(DONEDEV_IDX, CDEV_doneDeviceMsg);
                                owner.context.getWizard().setNextButtonEnable(true);
                            } else if (!done && validate && running &&
                                	owner.context.getDeviceConnModel().isHALikeCheck()) {
                                // a connection went wrong after the done: the done message goes
                                // and Next waits again, unless the step was left meanwhile
                                owner.cleanFields();
                                owner.context.getWizard().setNextButtonEnable(false);
                            }
                        }
                    });
                    owner.revalidate();
                    owner.repaint();
                    try {
                    	    Thread.currentThread();
                        // Waits 15 seconds between updates; interrupt wakes the sleep early, and
                        // the loop then sees running false and ends.
                        Thread.sleep(15000L);
                    } catch (Exception e) {
                        Debug.print("EZSetup", "Update connection is interrupted");
                    }
                }
            } finally {
                // Clears running however the loop ends, including an update failure, so a later
                // stopPolling skips the interrupt.
                running = false;
            }
            return null;
        }

        public void finished() {
            try {
                // A null result is the normal stop; any other result is the exception from
                // construct, reported to the wizard as a fatal error with code 0 and the
                // msg.err.connFailedSwitch text.
                Object robj = this.getValue();
                if (robj == null) {
                    Debug.print("EZSetup", "Device connection is done successfully");
                } else {
                    Debug.print("EZSetup", "Device connection encounted error");
                    owner.context.getWizard().handleFatalError(new FatalError(
                            0,
                            ResManager.getString("msg.err.connFailedSwitch")));
                }
            } finally {
                Debug.print("EZSetup", "Device updating reaches finally");
            }
        }
        /**
         * Clears running before interrupting, so the loop ends even if the interrupt arrives
         * outside the sleep.
         */
        public void interrupt(){
        	running=false;
        	super.interrupt();
        }
    }
	public static void main(String[] args) { }
}
