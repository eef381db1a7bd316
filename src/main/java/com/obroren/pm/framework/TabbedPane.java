/*
 * Extends JTabbedPane with a custom UI that colours tabs by selection: the selected tab gets the
 * selected foreground and background, and all others get the normal pair. Each addTab override and
 * each selection change, through the pane listening to itself, calls resetTabColors, so the
 * colours follow both additions and selection.
 */
package com.obroren.pm.framework;

import com.obroren.common.gui.util.ColorAndFont;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A special TabbedPane which has a custom UI and colors.
 */
public class TabbedPane extends JTabbedPane implements ChangeListener {
    public TabbedPane() {
        super();
        setUI(new TabbedPaneUI());
        addChangeListener(this);
        setBackground(ColorAndFont.COOL_TAB_PANE_BG);
    }

    public void addTab(String title, Component comp) {
        super.addTab(title, comp);
        resetTabColors();
    }
    
    public void addTab(String title, Icon icon, Component component) {
        super.addTab(title, icon, component);
        resetTabColors();
    }
    
    public void addTab(String title, Icon icon, Component component, String tip) {
        super.addTab(title, icon, component, tip);
        resetTabColors();
    }

    /**
     * Use this if you set the background color after adding tabs.
     */
    public void resetTabColors() {
        // Example: with three tabs and index 1 selected, tab 1 gets the selected colours and tabs
        // 0 and 2 the normal ones. With no selection (-1), all tabs get the normal colours.
        for (int i = 0; i < getTabCount(); i++) {
            Color fgcol = (i == getSelectedIndex()) ? ColorAndFont.COOL_TAB_PANE_SEL_FG : ColorAndFont.COOL_TAB_PANE_FG;
            setForegroundAt(i, fgcol);
            Color bgcol = (i == getSelectedIndex()) ? ColorAndFont.COOL_TAB_PANE_SEL_BG : ColorAndFont.COOL_TAB_PANE_BG;
            setBackgroundAt(i, bgcol);
        }
    }

    /**
     * Implementation for interface ChangeListener.
     */
    public void stateChanged(ChangeEvent e) {
        resetTabColors();
    }
}
