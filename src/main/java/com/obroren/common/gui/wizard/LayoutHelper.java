package com.obroren.common.gui.wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Adds a component to a GridBagLayout container in one call.
 */
public class LayoutHelper
{
    public static void addComp(Container p, Component c, GridBagConstraints gbc, int x, int y, int width, int height, int anchor, int fill,
        Insets insets, double weightx, double weighty)
    {
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = width;
        gbc.gridheight = height;
        gbc.anchor = anchor;
        gbc.fill = fill;
        gbc.insets = insets;
        gbc.weightx = weightx;
        gbc.weighty = weighty;
        p.add(c, gbc);
    }
}
