package com.obroren.pm.framework;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * The look of the console's tabbed panes: Swing's basic tabs, coloured by TabbedPane.
 */
class TabbedPaneUI extends BasicTabbedPaneUI
{
}
