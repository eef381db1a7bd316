package com.obroren.common.gui.wizard;

/**
 * One step of a WizardDlg: told when it is shown, and asked before the wizard leaves it.
 */
public interface WizardStep
{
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
}
