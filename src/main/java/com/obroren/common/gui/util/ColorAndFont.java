package com.obroren.common.gui.util;

import java.awt.Color;

/**
 * The colours of the console's pages.
 */
public class ColorAndFont
{
    public static final Color PAGE_BG = Color.white;

    public static final Color LABEL_BAR_BG = new Color(230, 234, 240);

    public static final Color LABEL_BAR_ENABLED_FG = new Color(22, 56, 124);

    public static final Color LABEL_BAR_DISABLED_FG = Color.gray;
}
