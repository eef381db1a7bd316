package com.obroren.common.ui;

import java.util.Locale;

/**
 * Chooses the language of the resources: English only, or the machine's own.
 */
public class ResourceManager
{
    public static void setEnglishOnly(boolean englishOnly)
    {
        // False leaves the default locale as it is. The change applies only to strings looked up
        // afterwards.
        if (englishOnly) Locale.setDefault(Locale.ENGLISH);
    }
}
