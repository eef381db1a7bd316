/*
 * Holds the fixed colours the console's panels read. Several fields are set from a few base
 * colours, so changing a base colour such as LABEL_BAR_BG or LABEL_BAR_ENABLED_FG also changes
 * every field set from it.
 */
package com.obroren.common.gui.util;

import java.awt.Color;

/**
 * The colours of the console's pages, navigation panel and bar, caption bar, status bar and tabs.
 */
public class ColorAndFont
{
    public static final Color PAGE_BG = Color.white;

    /**
     * Base background that the tab pane and the status bar's server and status areas take below.
     */
    public static final Color LABEL_BAR_BG = new Color(230, 234, 240);

    /**
     * The caption bar's background, the selected tab's text and the selected navigation entry's
     * background are all set from this colour.
     */
    public static final Color LABEL_BAR_ENABLED_FG = new Color(22, 56, 124);

    public static final Color LABEL_BAR_DISABLED_FG = Color.gray;

    public static final Color PAGE_FG = Color.black;

    public static final Color ERROR = Color.red;

    public static final Color NAV_BAR_BG = new Color(240, 242, 246);

    /**
     * A field set from another constant must stay below that constant, because naming a static
     * field before its declaration is an illegal forward reference and does not compile.
     */
    public static final Color COOL_TAB_PANE_BG = LABEL_BAR_BG;

    public static final Color COOL_TAB_PANE_FG = Color.darkGray;

    public static final Color COOL_TAB_PANE_SEL_BG = Color.white;

    public static final Color COOL_TAB_PANE_SEL_FG = LABEL_BAR_ENABLED_FG;

    public static final Color NAV_BAR_FG = PAGE_FG;

    public static final Color NAV_BAR_SEL_FG = Color.white;

    public static final Color NAV_BAR_SEL_BG = LABEL_BAR_ENABLED_FG;

    /**
     * The grid takes the panel's own background, so grid lines are drawn in the same colour as the
     * panel behind them.
     */
    public static final Color NAV_BAR_GRID = NAV_BAR_BG;

    public static final Color TABLE_DISABLED_FG = Color.gray;

    public static final Color TABLE_DISABLED_SEL_FG = Color.lightGray;

    public static final Color CAP_BAR_BG = LABEL_BAR_ENABLED_FG;

    public static final Color CAP_BAR_FG_DARK = new Color(160, 176, 208);

    public static final Color CAP_BAR_FG_LIGHT = Color.white;

    public static final Color STATUS_BAR_SRVR_FG = PAGE_FG;

    public static final Color STATUS_BAR_SRVR_BG = LABEL_BAR_BG;

    public static final Color STATUS_BAR_STATUS_FG_ERROR = ERROR;

    public static final Color STATUS_BAR_STATUS_BG = LABEL_BAR_BG;
}
