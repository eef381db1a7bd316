package com.obroren.common.gui.wizard;

import javax.swing.JComponent;

/**
 * Input a wizard step refuses: the message to show (none when null) and the field to go back to.
 */
public class ValidationError extends Exception
{
    private final JComponent component;

    public ValidationError(String message, AbstractWizardStep step, JComponent component)
    {
        super(message);
        // May be null; then no field gets the focus.
        this.component = component;
    }

    public JComponent getComponent()
    {
        return component;
    }
}
