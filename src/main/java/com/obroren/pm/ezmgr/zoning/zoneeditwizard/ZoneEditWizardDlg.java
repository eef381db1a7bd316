/*
 * Builds and runs the zone-editing wizard: device connection, alias naming, zone editing, target
 * and initiator verification, then summary. The constructor reads the fabric device list from the
 * Workspace's WrapFCNS object and builds a ZoneEditWizardContext from it. If there are no devices,
 * or no initiators or targets, it stops before adding any step. preStepActivate carries the
 * context from the step being left to the step being entered and gives the alias map to the
 * editing step. adjustSteps rebuilds the verification steps, and zoneCommitFinished reports a
 * commit's outcome.
 */
package com.obroren.pm.ezmgr.zoning.zoneeditwizard;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.pm.ezmgr.devices.NameAliasDefineStep;
import com.obroren.pm.ezmgr.devices.NameAliasWizardConstants;
import com.obroren.pm.ezmgr.devices.NameAliasWizardContext;
import com.obroren.pm.ezmgr.zoning.defaultzoning.ZoneCommitResponseReceiver;
import com.obroren.pm.ezsetup.EPWDeviceConnectStep;
import com.obroren.pm.ezsetup.EZSetupContext;
import com.obroren.pm.framework.MainPanel;
import com.obroren.som.Workspace;
import com.obroren.som.fcns.WrapFCNS;
import com.obroren.wtcommon.gui.FlexOptionPane;
import com.obroren.wtcommon.gui.I18nWizardDlg;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Map;

import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ZoneEditWizardDlg extends I18nWizardDlg implements ZoneEditWizardConstants,
		ZoneCommitResponseReceiver {

	/**
	 * Current wizard context; preStepActivate replaces it with the info of the step being left
	 * whenever that info is a ZoneEditWizardContext.
	 */
	private ZoneEditWizardContext m_ctxt;
	private NameAliasWizardContext nameAliasContext = new NameAliasWizardContext();
	private EZSetupContext setupContext;

    /**
     * Codes for adjustSteps: 0 adds no verification step, 1 only the target step, 2 only the
     * initiator step, 3 both.
     */
    public static final int STEP_ADJUST_NO_HBA_NO_STORAGE 	  = 0;
    public static final int STEP_ADJUST_NO_HBA_YES_STORAGE	  = 1;
    public static final int STEP_ADJUST_YES_HBA_NO_STORAGE	  = 2;
    public static final int STEP_ADJUST_YES_HBA_YES_STORAGE	  = 3;


	/**
	 *
	 * @param parent -- parent frame
	 */
	public ZoneEditWizardDlg(Frame parent) {
		this(parent, null);
	}

	public ZoneEditWizardDlg(Frame parent, EZSetupContext ezSetupContext) {
		super(parent, ZONE_EDIT_WIZARD_DLG_TITLE);

		setupContext = ezSetupContext;
		// The setup context gets a reference to this dialog before any step is built.
		setupContext.setWizard(this);

		this.setUseRoadMap(false);

		//get device list
	    Object[] deviceArray = null;

		try{
			 WrapFCNS fcns =(WrapFCNS)Workspace.getInstance().getObject(3);
			 deviceArray = fcns.getData().getDevicesList().toArray();

		     // Returning early leaves a dialog with no steps and m_ctxt null. The catch below logs
		     // and returns the same way.
		     if (deviceArray == null || deviceArray.length == 0)	{
		        	FlexOptionPane.showMessageDlg(this,
		        			ZONE_EDIT_NO_DEVICE_MSG, ZONE_EDIT_WIZARD_DLG_TITLE,
		        			JOptionPane.ERROR_MESSAGE);
		        	return;
		    }

		    this.m_ctxt = new ZoneEditWizardContext(deviceArray);
		    m_ctxt.setWizardDlg(this);

		    // No zoning initiators or targets found
		    Object[] inits = m_ctxt.getInitiatorsArray();
			Object[] tgts = m_ctxt.getTargetsArray();
			// Both initiators and targets must be non-empty; if either is missing, the same
			// no-device message shows and no step is added.
			if ( inits==null || inits.length == 0
					||tgts==null || tgts.length == 0){
	        	FlexOptionPane.showMessageDlg(this,
	        			ZONE_EDIT_NO_DEVICE_MSG, ZONE_EDIT_WIZARD_DLG_TITLE,
	        			JOptionPane.ERROR_MESSAGE);
	        	return;
			}
		} catch (Exception e){
			e.printStackTrace();
			return;
		}

		nameAliasContext.setWizardDlg(this);
		nameAliasContext.setZoneCommitResponseReceiver(this);

		// The device list is read again for the alias context. If this read throws, the exception
		// is printed and the array from the first read is used.
		try{
			 WrapFCNS fcns =(WrapFCNS)Workspace.getInstance().getObject(3);
			 deviceArray = fcns.getData().getDevicesList().toArray();
			if (deviceArray == null || deviceArray.length == 0) {
				FlexOptionPane.showMessageDlg(this,
						NameAliasWizardConstants.NAME_ALIAS_NO_DEVICE_MSG,
						NameAliasWizardConstants.NAME_ALIAS_DEFINE_STEP_TITLE,
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		nameAliasContext.setDeviceArray(deviceArray);

		//1, Device connect step
        EPWDeviceConnectStep deviceConnectionStep = new EPWDeviceConnectStep(setupContext, false);
        deviceConnectionStep.setFixedZoningEnabled(false);
        super.addStep(deviceConnectionStep);

        //2, Name Alias Step
        WizardStep deviceAliasStep = new NameAliasDefineStep(nameAliasContext);
        super.addStep(deviceAliasStep);

		// 3, Initial zoning step
		WizardStep step1 = ZoneEditWizardStepFactory.createZoneEditStep(m_ctxt);
		super.addStep(step1);

		//4, Verify target step
		WizardStep step2 = ZoneEditWizardStepFactory.createVerifyTargetStep(m_ctxt);
		super.addStep(step2);

		// 5, Verify initiator step
		WizardStep step3 = ZoneEditWizardStepFactory.createVerifyInitatorStep(m_ctxt);
		super.addStep(step3);

		//6, Summary Step
		WizardStep step4 = ZoneEditWizardStepFactory.createSummaryStep(m_ctxt);
		super.addStep(step4);

	}


	protected void preStepActivate(WizardStep currStep, WizardStep activatedStep) {

		try {
			//update the context when moving forward or backward
			if (currStep.getCurrentStepInfo() instanceof ZoneEditWizardContext){
				m_ctxt = (ZoneEditWizardContext) currStep.getCurrentStepInfo();
				activatedStep.setPreviousStepInfo(m_ctxt);
			}


			// Name alias step, pass the alias map to the zone editing step
			if (currStep instanceof NameAliasDefineStep
					&& activatedStep instanceof ZoneEditingStep){
				Map wwnToAliasMap = nameAliasContext.getWwnToAliasMap();
				ZoneEditingStep editStep = (ZoneEditingStep)activatedStep;
				editStep.setWwnToAliasMap(wwnToAliasMap);

				m_ctxt.setWwnToAliasMap(wwnToAliasMap);
			}

		} catch (Exception e) {
			// Any failure here is printed and does not stop the step change.
			e.printStackTrace();
		}
	}


	/**
	 * Rebuilds the zone edit context from the current fabric device list.
	 *
	 */
	@SuppressWarnings("unused")
    private void updateZoneAccessMap(WizardStep activatedStep) {
		//get device list
	    Object[] deviceArray = null;

		try{
			 WrapFCNS fcns = (WrapFCNS)Workspace.getInstance().getObject(3);
			 deviceArray = fcns.getData().getDevicesList().toArray();

		     if (deviceArray == null || deviceArray.length == 0)	{
		        	FlexOptionPane.showMessageDlg(this,
		        			ZONE_EDIT_NO_DEVICE_MSG, ZONE_EDIT_WIZARD_DLG_TITLE,
		        			JOptionPane.ERROR_MESSAGE);
		        	return;
		     }

		     // m_ctxt is replaced before the initiator and target check, so the new context stays
		     // even when that check shows the error.
		     this.m_ctxt = new ZoneEditWizardContext(deviceArray);

		     // No zoning initiators or targets found
		     Object[] inits = m_ctxt.getInitiatorsArray();
			Object[] tgts = m_ctxt.getTargetsArray();

			if ( inits==null || inits.length == 0
					||tgts==null || tgts.length == 0){
	        	FlexOptionPane.showMessageDlg(this,
	        			ZONE_EDIT_NO_DEVICE_MSG, ZONE_EDIT_WIZARD_DLG_TITLE,
	        			JOptionPane.ERROR_MESSAGE);
	        	return;
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Adjust the steps to show /defer the 'Verify Target Step' or
	 * 'Verify Initiator' step.
	 *
	 * @param adjustType as in:
	 *  public static final int STEP_ADJUST_NO_HBA_NO_STORAGE 	  = 0;
		public static final int STEP_ADJUST_NO_HBA_YES_STORAGE	  = 1;
		public static final int STEP_ADJUST_YES_HBA_NO_STORAGE	  = 2;
		public static final int STEP_ADJUST_YES_HBA_YES_STORAGE	  = 3;
	 *
	 */
	public void adjustSteps(int adjustType){

		WizardStep nextStep = null;
		WizardStep step_tgt  = null;
		WizardStep step_init = null;

		// Removes each step right after the current one whose title is a verification-step name,
		// stopping at the first other step. Example: with target, initiator and summary after the
		// current step, both verification steps go and the loop stops at the summary.
		nextStep = super.getNextStep();
		while ( (nextStep != null)
				&& (nextStep.getStepTitle().equals(ZONE_EDIT_VERIFY_TARGET_STEP_NAME)
					|| nextStep.getStepTitle().equals(ZONE_EDIT_VERIFY_INITIATOR_STEP_NAME)))
		{
			super.removeStep(nextStep);
			nextStep = super.getNextStep();
		}

		switch(adjustType){
			// After the removal, code 0 adds nothing; any value outside 0 to 3 also adds nothing.
			case STEP_ADJUST_NO_HBA_NO_STORAGE:
				break;
			case STEP_ADJUST_NO_HBA_YES_STORAGE:
				step_tgt = ZoneEditWizardStepFactory.createVerifyTargetStep(m_ctxt);
				super.insertStep(step_tgt, super.getCurrentStep());
				break;
			case STEP_ADJUST_YES_HBA_NO_STORAGE:
				step_init = ZoneEditWizardStepFactory.createVerifyInitatorStep(m_ctxt);
				super.insertStep(step_init, super.getCurrentStep());
				break;
			case STEP_ADJUST_YES_HBA_YES_STORAGE:
				step_tgt = ZoneEditWizardStepFactory.createVerifyTargetStep(m_ctxt);
				super.insertStep(step_tgt, super.getCurrentStep());

				step_init = ZoneEditWizardStepFactory.createVerifyInitatorStep(m_ctxt);
				// The initiator step is placed relative to the new target step rather than the
				// current step, so the two stay together.
				super.insertStep(step_init, step_tgt);
				break;
		}

	}

	public void zoneCommitFinished(int status, final String msg) {
		JApplet theApplet = MainPanel.getInstance().getContext();
		// The wait cursor set when the commit started is replaced before the result message is
		// queued.
		theApplet.setCursor(Cursor.getDefaultCursor());

		// The message dialog is queued on the Swing event thread.
		SwingUtilities.invokeLater(new Runnable () {
			public void run() {
				// status must be a valid index into ZONE_COMMIT_GENERIC_MESSAGE.
				String temp = ZONE_COMMIT_GENERIC_MESSAGE[status];

				// The extra detail goes on a new line, and only when it is non-null and non-empty.
				if (msg != null && !msg.equals("")) {
					temp += "\n" + msg;
				}
				FlexOptionPane.showMessageDlg(MainPanel.getInstance(), temp);
			}
		});
	}


	@Override
	protected void updateButtons() {
		super.updateButtons();
		// With more than one step, Previous is hidden on the first step and shown on the others.
		if (m_steps.size() > 1)
        	m_btnPrev.setVisible(m_currStep != 0);
        WizardStep step = getCurrentStep();
        // On the summary step, Cancel is enabled whatever the base class set.
        if (step instanceof ZoneEditSummaryStep)
        	m_btnCancel.setEnabled(true);
	}


	@Override
	public Dimension getDefaultDlgWindowSize(){
		// Fixed size that showDialog uses when m_useOptimalSize is false.
		return new Dimension(716, 600);
	}


	public void setNextButtonEnable(boolean flag){
	}


	/*
	 * Shows the wizard and centers the dialog on the screen no matter
	 * where the parent frame is
	 */
	public void showDialog()
    {
        super.setTitle(getTitle());
        setBlockGlass(new WizardDlg.GlassPane(this));
        getContentPane().add(getMain(), BorderLayout.CENTER);
        Dimension dim = m_useOptimalSize ? getStepPreferredSize() :
                                           getDefaultDlgWindowSize();
        // A null size, possible only from getStepPreferredSize, makes the dialog pack to its
        // content.
        m_isAutoSize = (dim == null);
        if (m_isAutoSize){
            pack();
        } else {
            setSize((int)dim.getWidth(), (int)dim.getHeight());
        }

        Dimension sz = getSize();
        Dimension psz = getToolkit().getScreenSize();
        // Centers on the screen: a 716x600 dialog on a 1920x1080 screen goes to (960-358, 540-300)
        // = (602, 240).
        setLocation(psz.width/2 - sz.width/2, psz.height/2 - sz.height/2);

        runWizard();
        super.setVisible(true);
    }


}
