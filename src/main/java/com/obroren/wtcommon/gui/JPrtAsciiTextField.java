/*
 * Filters every insert through a PlainDocument subclass. Both this field and JPrtAsciiPwdField
 * install that subclass from createDefaultModel, so typed and pasted text are filtered alike.
 */
package com.obroren.wtcommon.gui;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A text field that takes printable ASCII characters only.
 */
public class JPrtAsciiTextField extends JTextField
{
    /**
     * Drops the characters of an insert that isAllowedCharacter refuses.
     */
    public static class JPrtAsciiTextGuardDocument extends PlainDocument
    {
        public boolean isAllowedCharacter(char c)
        {
            // Allows space (32) through tilde (126); control characters, DEL and anything outside
            // ASCII are refused.
            return c >= 32 && c < 127;
        }

        public void insertString(int offset, String str, AttributeSet a) throws BadLocationException
        {
            StringBuffer kept = new StringBuffer();
            // A null string keeps nothing, so an empty string is inserted.
            for (int i = 0; str != null && i < str.length(); i++)
            {
                if (isAllowedCharacter(str.charAt(i))) kept.append(str.charAt(i));
            }
            super.insertString(offset, kept.toString(), a);
        }
    }

    public JPrtAsciiTextField(int columns)
    {
        super(columns);
    }

    protected Document createDefaultModel()
    {
        return new JPrtAsciiTextGuardDocument();
    }
}
