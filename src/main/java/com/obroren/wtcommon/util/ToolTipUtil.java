package com.obroren.wtcommon.util;

/**
 * Tooltips as HTML: a bold title, and the text below it.
 */
public class ToolTipUtil
{
    public static String formatToolTip(String text)
    {
        return "<html>" + text + "</html>";
    }

    public static String formatToolTip(String title, String text)
    {
        // title and text go in as given, so any markup in them is rendered.
        return "<html><b>" + title + "</b><br>" + text + "</html>";
    }
}
