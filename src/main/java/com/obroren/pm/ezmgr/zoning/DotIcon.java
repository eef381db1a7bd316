package com.obroren.pm.ezmgr.zoning;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * A round dot, blue or grey, that marks a cell of the access matrix.
 */
class DotIcon extends ImageIcon
{
    DotIcon(boolean blue)
    {
        BufferedImage dot = new BufferedImage(12, 12, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = dot.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(blue ? Color.blue : Color.gray);
        // The 8-pixel dot starts at 2,2 inside the 12-pixel image, leaving a 2-pixel transparent
        // border on each side.
        g.fillOval(2, 2, 8, 8);
        g.dispose();
        setImage(dot);
    }
}
