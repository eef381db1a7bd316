package com.obroren.common.ui.panel;

import java.awt.Component;

import javax.swing.JSplitPane;

/**
 * A top and a bottom pane, each under its title; the divider's arrows fold either away.
 */
public class CollapsibleSplitPane extends JSplitPane
{
    public CollapsibleSplitPane(Component top, String topTitle, Component bottom, String bottomTitle, boolean continuousLayout)
    {
        // Each pane is wrapped in a TitledPanel, so getTopComponent and getBottomComponent return
        // the wrappers, not the components given.
        super(VERTICAL_SPLIT, continuousLayout, new TitledPanel(top, topTitle), new TitledPanel(bottom, bottomTitle));
        setOneTouchExpandable(true);
    }
}
