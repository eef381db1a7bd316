package com.obroren.common.gui.wizard;

import com.obroren.pm.framework.LayoutUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Adds a component to a GridBagLayout container in one call, with its insets.
 */
public class LayoutHelper
{
    public static void addComp(Container p, Component c, GridBagConstraints gbc, int x, int y, int width, int height, int anchor, int fill,
        Insets insets, double weightx, double weighty)
    {
        // The insets are stored on gbc itself, so they stay with it for later uses of the same
        // constraints object.
        gbc.insets = insets;
        LayoutUtils.addComp(p, c, gbc, x, y, width, height, anchor, fill, weightx, weighty);
    }
}
