package com.obroren.pm.framework;

import com.obroren.common.gui.util.ColorAndFont;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Label UI for the selected nav-bar row; it highlights only the text extent instead of the whole
 * cell.
 */
class NavBarCellSelectedUI extends BasicLabelUI {

    Color m_bgColor = ColorAndFont.NAV_BAR_SEL_BG;

    /**
     * Constructor for NavBarCellSelectedUI.
     */
    public NavBarCellSelectedUI() {
        super();
    }

    /**
     * @param g
     * @param c
     */
    public void paint ( Graphics g, JComponent c ) {

        super.paint ( g, c );

    }

    /**
     * @param l
     * @param g
     * @param s
     * @param textX
     * @param textY
     */
    protected void paintEnabledText(JLabel l, Graphics g, String s, int textX, int textY) {
        // Text is drawn once here and again after the fill, because the fillRect would cover this
        // first pass.
        super.paintEnabledText ( l, g, s, textX, textY );
        FontMetrics fm = g.getFontMetrics();

        int stringWidth = fm.stringWidth(s);
        String trimString = s.trim();
        int trimStringWidth = fm.stringWidth( trimString );

        int widthDiff = stringWidth - trimStringWidth;

        // Paint the background because we want the selection box to be as
        // large as the text string and not as large as the column. Thus,
        // we need to paint the background
        Color oldColor = g.getColor();
        g.setColor( UIManager.getColor("Tree.selectionBackground") );
        // The fill begins at widthDiff, an x measured from 0 rather than from textX, and is 4
        // pixels wider than the trimmed text.
        g.fillRect ( widthDiff, 0, trimStringWidth + 4, textY + 4 );
        g.setColor( oldColor );


        super.paintEnabledText ( l, g, s, textX, textY );
    }


}
