/*
 * Builds a setup wizard dialog from five steps that share one context, and handles help, printing,
 * cancel confirmation and errors raised while buttons are handled. FatalError thrown from button
 * handling goes to handleFatalError, which shows a message or a confirmation and may close the
 * dialog through exitWizard. showDialog sizes and positions the dialog, then calls runWizard
 * before showing it.
 */
package com.obroren.pm.ezsetup;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.gui.FlexOptionPane;
import com.obroren.wtcommon.gui.I18nWizardDlg;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class EZSetupWizardDlg extends I18nWizardDlg implements
		EZSetupConstants {
	
	private static final String PRODUCT_NAME = "Web Tools EZ - EZSetup";
	
	public static final EmptyBorder BORDER = new EmptyBorder(12, 12, 12, 12);

	public static Border getDefaultBorder()
	{
		return BORDER;
	}                        
	
	private EZSetupContext context;

	private EZSetupOnlineHelp onlineHelp;

	
	/**
	 * EZSetupWizardDlg - Constructor.
	 *
	 * @param parent Parent frame
	 *
	 */
	public EZSetupWizardDlg(Frame parent, EZSetupContext context) 
	{
		// A null parent is replaced by a new Frame, so the superclass always gets an owner.
		super( (parent==null)? new Frame(): parent, PRODUCT_NAME );
		hasHelpBtn = true;
		hasPrintBtn = true;
		WizardDlg.setUseRoadMap(false);
		setContext( context );
		// The context gets a back-reference to this dialog; a null context fails here with a
		// NullPointerException.
		context.setWizard(this);

		onlineHelp = new EZSetupOnlineHelp(this);
		onlineHelp.enableHelpOnButton(m_btnHelp);
	}

	
	public void setContext(EZSetupContext context) 
	{
		this.context = context;
		// Clearing first means a repeated call replaces the steps instead of appending a second
		// set.
		m_steps.clear();

		EPWSwitchCfgStep swCfgStep  = new EPWSwitchCfgStep(context);
		EPWZoneCfgStep zoneCfgStep  = new EPWZoneCfgStep(context);
		EPWDeviceSelectStep devSelectStep = new EPWDeviceSelectStep(context);
		EPWDeviceConnectStep devConnStep = new EPWDeviceConnectStep(context);

		EPWCompleteStep completeStep = new EPWCompleteStep(context);

		addStep(swCfgStep);
		addStep(zoneCfgStep);
		addStep(devSelectStep);
		addStep(devConnStep);
		addStep(completeStep);
	}


	/**
	 * actionPerformed   Overwritten method that handles button actions.
	 *
	 *
	 */
	public void actionPerformed(ActionEvent ae) 
	{
		try {

			super.actionPerformed(ae);

		} catch (FatalError e) {

			handleFatalError(e);

		}
	}

	public void handleFatalError(FatalError err) 
	{
		if (err == null) return;


		// Type 0 always exits after the message, type 1 exits only when the confirmation returns
		// 1, type 2 only informs and keeps the wizard open, and any other type is ignored.
		switch (err.getType()) {
		case 0:
			FlexOptionPane.showMessageDlg(
					this, err.getMessage(), err.getTitle(), 
					0);
			exitWizard();
			break;
		case 1:
			if (1 == FlexOptionPane.showConfirmDlg(
					this, err.getMessage(), err.getTitle(), 
					0))
				exitWizard();
			break;
		case 2:
			FlexOptionPane.showMessageDlg(
					this, err.getMessage(), err.getTitle(), 
					0);
			break;
		default:
			return;
		}
	}

	public void exitWizard() 
	{
		Debug.print("EZSetup", "Exit Wizard");
		cleanup();
		setVisible(false);
		dispose();
		// containerCloser runs only after the dialog is hidden and disposed.
		if (containerCloser != null) 
			containerCloser.run();
	}


	protected void onPrint() 
	{
		Debug.print("EZSetup", "print summary");
		WizardStep step = getCurrentStep();
		// Printing does something only on the completion step; on any other step it does nothing.
		if (step instanceof EPWCompleteStep) {
			EPWCompleteStep cstep = (EPWCompleteStep) step;
			cstep.print();
		}
	}

	protected void onCancel() 
	{
		Debug.print("EZSetup", "Cancel");

		// An answer of 2 keeps the wizard open; any other answer goes on to the normal cancel.
		if (2 == 
			FlexOptionPane.showConfirmDialog(
				this,
				EP_confirmCloseMsg,
				EP_confirmTitle,
				2,
				3)) {
			return;
		}

		super.onCancel();
	}

	
	public void showDialog() 
	{
		super.setTitle(getTitle());
		setBlockGlass(new WizardDlg.GlassPane(this));
		getContentPane().add(getMain(), "Center");

		Dimension dim = WTEZ_SETUP_DLG_DEFAULT_SIZE;
		// With no default size the dialog is packed to its preferred size.
		m_isAutoSize = (dim==null );
		if (m_isAutoSize)
			pack();
		else
			setSize((int) dim.getWidth(), (int) dim.getHeight());            
		setLocation(210, 128);

		runWizard();
		super.show();
	}

}
