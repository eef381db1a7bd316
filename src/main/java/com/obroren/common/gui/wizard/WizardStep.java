package com.obroren.common.gui.wizard;

import com.obroren.wtcommon.i18n.ResManager;

/**
 * One step of a WizardDlg: told when it is shown, and asked before the wizard leaves it.
 */
public interface WizardStep
{
    /** the label of a step's own Print button */
    String ZONE_EDIT_SUMMARY_PRINT_BUTTON = ResManager.getString("wizard.btn.print");

    String getName();

    String getStepTitle();

    /** The step's entry in the wizard's road map, as HTML. */
    String getFormattedStepName(boolean isCurrentStep);

    /** Called, off the event thread, each time the step is about to be shown. */
    void activated();

    /** Called before Next leaves the step; a ValidationError keeps the wizard on it. */
    void preNextStep() throws ValidationError;

    /** Called before Back leaves the step. */
    void prePrevStep() throws ValidationError;

    /** Called before Finish ends the wizard on this step. */
    void validateInput() throws ValidationError;

    boolean isFinalStep();

    boolean isPreviousButtonEnabled();

    /** What the step hands on to the step the wizard goes to next (see WizardDlg.preStepActivate). */
    Object getCurrentStepInfo();

    /** Takes what the step the wizard comes from hands on. */
    void setPreviousStepInfo(Object info);
}
