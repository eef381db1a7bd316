package com.obroren.wtcommon.gui;

import javax.swing.JPasswordField;
import javax.swing.text.Document;

/**
 * A password field that takes printable ASCII characters only.
 */
public class JPrtAsciiPwdField extends JPasswordField
{
    public JPrtAsciiPwdField(int columns)
    {
        super(columns);
    }

    protected Document createDefaultModel()
    {
        // Uses the text field's filtering document, so a password takes the same characters as the
        // text field.
        return new JPrtAsciiTextField.JPrtAsciiTextGuardDocument();
    }
}
