package com.obroren.pm.ezmgr.devices;

import com.obroren.common.gui.wizard.WizardStep;

/**
 * Builds the two name-alias wizard steps around a shared context.
 */
public class NameAliasStepFactory implements NameAliasWizardConstants
{
	/**
	 * Creates a define alias step
	 * @param ctxt
	 * @return WizardStep
	 */
	public static WizardStep createDefineAliasStep(NameAliasWizardContext ctxt)
	{
		// The new step reads the context right away, so ctxt must already carry its wizard dialog.
		return new NameAliasDefineStep(ctxt);
	}
	
	/**
	 * Create a Remove Offline device step
	 * @param ctxt
	 * @return WizardStep
	 */
	public static	WizardStep createRemoveOfflineDeviceStep(NameAliasWizardContext ctxt)
	{
		// The step reads the offline alias map right away to fill its table.
		return new NameAliasRmvOfflineDeviceStep(ctxt);
	}
}
