package com.obroren.common.gui.util;

import java.awt.Color;

/**
 * The colours of the console's pages, navigation panel and tabs.
 */
public class ColorAndFont
{
    public static final Color PAGE_BG = Color.white;

    public static final Color LABEL_BAR_BG = new Color(230, 234, 240);

    public static final Color LABEL_BAR_ENABLED_FG = new Color(22, 56, 124);

    public static final Color LABEL_BAR_DISABLED_FG = Color.gray;

    public static final Color PAGE_FG = Color.black;

    public static final Color ERROR = Color.red;

    public static final Color NAV_BAR_BG = new Color(240, 242, 246);

    public static final Color COOL_TAB_PANE_BG = LABEL_BAR_BG;

    public static final Color COOL_TAB_PANE_FG = Color.darkGray;

    public static final Color COOL_TAB_PANE_SEL_BG = Color.white;

    public static final Color COOL_TAB_PANE_SEL_FG = LABEL_BAR_ENABLED_FG;
}
