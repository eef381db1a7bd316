package com.obroren.pm.framework;

import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * LinkLabelUI is a javax.swing.plaf.LabelUI that paints a
 * thin line running beneath the first line of a label's text
 * string.
 */
public class LinkLabelUI extends BasicLabelUI {
    /**
     * false: underline the text with surrounding spaces trimmed; true: skip only one leading or
     * one trailing space.
     */
    private boolean m_stripSingleLeadingTrailingSpace = false;


    /**
     * Constructor for LinkLabelUI.
     */
    public LinkLabelUI() {
        super();
    }

    /**
     * Constructor for LinkLabelUI.
     *
     * @param stripSingleLeadingTrailingSpace
     */
    public LinkLabelUI ( boolean stripSingleLeadingTrailingSpace ) {
        super();
        m_stripSingleLeadingTrailingSpace = stripSingleLeadingTrailingSpace;
    }


/**
 * @param l
 * @param g
 * @param s
 * @param textX
 * @param textY
 */
protected void paintEnabledText(JLabel l, Graphics g, String s, int textX, int textY) {

    // paint the text normally
    super.paintEnabledText ( l, g, s, textX, textY );

    FontMetrics fm = g.getFontMetrics();

    // The line is drawn one pixel below the baseline and spans only the measured text, not the
    // full label width.
    int stringWidth = fm.stringWidth(s);

    if ( m_stripSingleLeadingTrailingSpace == false )  {
        // trimming
        String trimString = s.trim();
        int trimStringWidth = fm.stringWidth( trimString );

        // The leading offset assumes all trimmed whitespace was at the start; for "  Ports",
        // widthDiff is the width of the two spaces, so the line starts after them.
        int widthDiff = stringWidth - trimStringWidth;

        // Paint the line
        g.drawLine ( textX + widthDiff, textY + 1, textX + widthDiff + trimStringWidth, textY + 1 );
    }
    // determine if first char is space and underline the text without the initial space
    else if ( s.startsWith( " " ) ) {
        // strip off leading space

        String trimString = s.substring( 1 );
        int trimStringWidth = fm.stringWidth( trimString );

        int widthDiff = stringWidth - trimStringWidth;

        g.drawLine ( textX + widthDiff, textY + 1, textX + widthDiff + trimStringWidth, textY + 1 );
    }
    // determine if last char is space and underline the text without the final space
    else if ( s.endsWith( " " ) ) {
        // strip off trailing space
        String trimString = s.substring( 0 , s.length() - 1 );
        int trimStringWidth = fm.stringWidth( trimString );

        // Paint the line
        g.drawLine ( textX, textY + 1, textX + trimStringWidth, textY + 1 );

    }
    else {
        // Paint the line
        g.drawLine ( textX, textY + 1, textX + stringWidth, textY + 1 );
    }

}


}
