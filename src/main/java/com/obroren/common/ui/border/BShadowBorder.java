/*
 * Draws a gray outline inset by the shadow width, then fills two dark-gray bars under it and to
 * its right. getBorderInsets reserves one pixel for the line and SHADOW more on the right and
 * bottom.
 */
package com.obroren.common.ui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A thin line with a shadow along its right and bottom edges.
 */
public class BShadowBorder extends AbstractBorder
{
    private static final int SHADOW = 3;

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        g.setColor(Color.gray);
        // drawRect covers width+1 pixels, hence the extra -1. With a width of 100 the outline
        // spans x to x+96, leaving x+97 to x+99 for the shadow.
        g.drawRect(x, y, width - SHADOW - 1, height - SHADOW - 1);
        g.setColor(Color.darkGray);
        g.fillRect(x + SHADOW, y + height - SHADOW, width - SHADOW, SHADOW);
        g.fillRect(x + width - SHADOW, y + SHADOW, SHADOW, height - SHADOW);
    }

    public Insets getBorderInsets(Component c)
    {
        return new Insets(1, 1, SHADOW + 1, SHADOW + 1);
    }
}
