package com.obroren.common.ui.panel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;

/**
 * A top and a bottom pane, each under its title; the divider's arrows fold either away.
 */
public class CollapsibleSplitPane extends JSplitPane
{
    public CollapsibleSplitPane(Component top, String topTitle, Component bottom, String bottomTitle, boolean continuousLayout)
    {
        super(VERTICAL_SPLIT, continuousLayout, titled(top, topTitle), titled(bottom, bottomTitle));
        setOneTouchExpandable(true);
    }

    private static Component titled(Component c, String title)
    {
        BPanel p = new BPanel(new BorderLayout());
        p.setBorder(BorderFactory.createTitledBorder(title));
        p.add(c);
        return p;
    }
}
