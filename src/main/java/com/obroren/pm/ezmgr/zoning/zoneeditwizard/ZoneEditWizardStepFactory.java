/*
 * Builds the zone edit wizard's steps: editing, target check, initiator check and summary. Every
 * method hands its step the context the caller passes. Each call makes a new step, so two calls
 * give two separate steps sharing one context.
 */
package com.obroren.pm.ezmgr.zoning.zoneeditwizard;

import com.obroren.common.gui.wizard.WizardStep;

/**
 * Makes the zone edit wizard's own steps, each bound to the given context.
 */
class ZoneEditWizardStepFactory
{
    static WizardStep createZoneEditStep(ZoneEditWizardContext ctxt)
    {
        return new ZoneEditingStep(ctxt);
    }

    static WizardStep createVerifyTargetStep(ZoneEditWizardContext ctxt)
    {
        return new ZoneEditVerifyTgtStep(ctxt);
    }

    static WizardStep createVerifyInitatorStep(ZoneEditWizardContext ctxt)
    {
        return new ZoneEditVerifyInitStep(ctxt);
    }

    static WizardStep createSummaryStep(ZoneEditWizardContext ctxt)
    {
        return new ZoneEditSummaryStep(ctxt);
    }
}
