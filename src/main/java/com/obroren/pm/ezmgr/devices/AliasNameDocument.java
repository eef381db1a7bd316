package com.obroren.pm.ezmgr.devices;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The text of an alias field, which takes no more characters than its limit. An alias starts with
 * a letter and holds only letters, digits and '_', 64 characters at most.
 */
class AliasNameDocument extends PlainDocument
{
    private int limit = 64;

    static boolean isValidAlias(String alias)
    {
        // This checks the fixed 64-character rule, not the limit set with setLimit, so a field
        // with a smaller limit still validates against 64.
        return alias.length() <= 64 && alias.matches("[A-Za-z][A-Za-z0-9_]*");
    }

    void setLimit(int limit)
    {
        this.limit = limit;
    }

    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException
    {
        // An insert that would go past the limit is dropped whole, not cut short. For example,
        // pasting 10 characters into a field that holds 60 of 64 inserts none.
        if (text != null && getLength() + text.length() <= limit) super.insertString(offset, text, attributes);
    }
}
