package com.obroren.wtcommon.i18n;

import java.awt.Font;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JButton;

/**
 * Looks up the program's messages, fonts and buttons in the bundle
 * com/obroren/wtcommon/i18n/Messages. A missing key gives the key itself.
 */
public class ResManager
{
    /**
     * The bundle is loaded once, for the default locale at class load. A later change of the
     * default leaves the messages as they were, though getLocale then reports the new locale.
     */
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com.obroren.wtcommon.i18n.Messages", Locale.getDefault());

    public static Locale getLocale()
    {
        return Locale.getDefault();
    }

    public static String getString(String key)
    {
        try
        {
            return bundle.getString(key);
        }
        catch (MissingResourceException e)
        {
            // Returning the key shows a missing message as its key instead of failing.
            return key;
        }
    }

    /**
     * The message of key with {0}, {1}, ... replaced by the given values.
     */
    public static String getDString(String key, String[] values)
    {
        // MessageFormat treats a single quote as quoting, so a message needs "it''s" to show
        // "it's". For example, "{0} of {1}" with {"3", "5"} gives "3 of 5".
        return MessageFormat.format(getString(key), (Object[]) values);
    }

    /**
     * A font given in the bundle as "family,style,size", style being plain, bold or italic.
     */
    public static Font getFont(String key)
    {
        String[] spec = getString(key).split(",");
        // A missing key comes back as the key itself, which has no commas, so this plain 12-point
        // Dialog font is used. "Dialog,bold,14" gives a 14-point bold Dialog font; a size that is
        // not a number throws NumberFormatException.
        if (spec.length < 3) return new Font(Font.DIALOG, Font.PLAIN, 12);
        int style = "bold".equalsIgnoreCase(spec[1].trim()) ? Font.BOLD
            : "italic".equalsIgnoreCase(spec[1].trim()) ? Font.ITALIC : Font.PLAIN;
        return new Font(spec[0].trim(), style, Integer.parseInt(spec[2].trim()));
    }

    /**
     * A button labelled with the key's text.
     */
    public static JButton getButton(String key, boolean useIcon, boolean textBelowIcon)
    {
        return new JButton(getString(key));
    }
}
