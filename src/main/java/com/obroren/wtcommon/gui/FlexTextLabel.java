package com.obroren.wtcommon.gui;

import javax.swing.JLabel;

/**
 * A label whose text may run over several lines, split at each newline.
 */
public class FlexTextLabel extends JLabel
{
    private String displayText;

    public FlexTextLabel()
    {
        this("");
    }

    public FlexTextLabel(String text)
    {
        this(text, LEADING);
    }

    public FlexTextLabel(String text, int horizontalAlignment)
    {
        // The label starts with "" and the text goes through the overriding setText below, so
        // displayText is set whichever constructor is used.
        super("", horizontalAlignment);
        setText(text);
    }

    public void setText(String text)
    {
        displayText = text;
        // Text already starting with <html> is passed on as is. For example, "a\nb" becomes
        // "<html>a<br>b</html>".
        boolean lines = text != null && text.indexOf('\n') > -1 && !text.startsWith("<html>");
        super.setText(lines ? "<html>" + text.replaceAll("\n", "<br>") + "</html>" : text);
    }

    /**
     * The text as it was given, without the markup that splits its lines.
     */
    public String getDisplayText()
    {
        return displayText;
    }
}
