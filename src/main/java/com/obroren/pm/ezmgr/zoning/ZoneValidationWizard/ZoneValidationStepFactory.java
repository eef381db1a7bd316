/*
 * Static constructors for the three validation wizard steps, each bound to the context passed in,
 * so one context object can carry state across them while callers see only plain WizardStep
 * instances.
 */
package com.obroren.pm.ezmgr.zoning.ZoneValidationWizard;

import com.obroren.common.gui.wizard.WizardStep;

public class ZoneValidationStepFactory implements ZoneValidationWizardConstants 
{
    public static WizardStep createVerifyTargetStep(ZoneValidationWizardContext ctxt)
    {
        return new ZoneValidationTargetStep(ctxt);
    }

    public static WizardStep createVerifyInitatorStep(ZoneValidationWizardContext ctxt)
    {
        return new ZoneValidationInitiatorStep(ctxt);
    }
    
    public static WizardStep createVerifyDeviceConnectivityStep(ZoneValidationWizardContext ctxt)
    {
        return new ZoneValidationRmvOfflineDvcStep(ctxt);
    }
}
