/*
 * Gives WizardStep a panel-based default. The title, the final-step flag and Back's enabling are
 * kept in fields, and the hooks activated, preNextStep, prePrevStep and validateInput do nothing,
 * so every move is accepted until a step overrides them.
 */
package com.obroren.common.gui.wizard;

import javax.swing.JPanel;

/**
 * A wizard step as a panel, with hooks that do nothing until a step overrides them.
 */
public abstract class AbstractWizardStep extends JPanel implements WizardStep
{
    /** the name the step was created with */
    protected String m_name;

    private String stepTitle;

    /**
     * When false, WizardDlg.updateButtons treats only the last step in its list as final; true
     * offers Finish and disables Next on this step.
     */
    private boolean finalStep;

    /**
     * WizardDlg still disables Back on the first step, whatever this flag says.
     */
    private boolean previousEnabled = true;

    public AbstractWizardStep(WizardDlg wizard, String name)
    {
        m_name = name;
        // The title defaults to the name, so a step made without a title shows its name in the
        // road map.
        stepTitle = name;
    }

    public AbstractWizardStep(WizardDlg wizard, String name, String title)
    {
        // Chains to the two-argument constructor first, then overwrites the title it set from the
        // name.
        this(wizard, name);
        stepTitle = title;
    }

    public String getStepTitle()
    {
        return stepTitle;
    }

    public void setStepTitle(String title)
    {
        stepTitle = title;
    }

    public String getFormattedStepName(boolean isCurrentStep)
    {
        // Each entry ends in two line breaks so entries stack with a blank line between them; a
        // current step titled "Zones" gives "<b>Zones</b><br><br>".
        return isCurrentStep ? "<b>" + stepTitle + "</b><br><br>" : stepTitle + "<br><br>";
    }

    public boolean isFinalStep()
    {
        return finalStep;
    }

    public void setFinalStep(boolean isFinal)
    {
        finalStep = isFinal;
    }

    public boolean isPreviousButtonEnabled()
    {
        return previousEnabled;
    }

    public void setPreviousButtonEnabled(boolean enabled)
    {
        previousEnabled = enabled;
    }

    public void activated()
    {
    }

    public void preNextStep() throws ValidationError
    {
    }

    public void prePrevStep() throws ValidationError
    {
    }

    public void validateInput() throws ValidationError
    {
    }

    public Object getCurrentStepInfo()
    {
        // Null hands nothing on to the next step.
        return null;
    }

    public void setPreviousStepInfo(Object info)
    {
    }
}
