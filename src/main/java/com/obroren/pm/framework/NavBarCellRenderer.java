/*
 * Renders each navigation row as a label indented by the object's depth in its PageableObject
 * parent chain, bold for top-level entries and plain below them, drawn with an underline or with
 * the selected look. One renderer instance draws every cell, so each call resets border, font, UI,
 * colors, tooltip and opacity.
 */
package com.obroren.pm.framework;

import com.obroren.common.gui.util.ColorAndFont;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * NavBarCellRenderer is a table cell renderer that paints a
 * list of objects.
 */
public class NavBarCellRenderer extends DefaultTableCellRenderer {

    /**
     * Creates a border with no visible component.
     */
    private static final Border emptyBorder = BorderFactory.createEmptyBorder(1, 2, 1, 2);


    /**
     * Both label UIs are created once and swapped in per cell instead of being built on every
     * call.
     */
    private LinkLabelUI m_basicLinkUI = new LinkLabelUI();
    private NavBarCellSelectedUI m_selectedUI = new NavBarCellSelectedUI();

    private static final String SPACE = "  ";


    /**
     * @param table
     * @param value
     * @param isSelected
     * @param hasFocus
     * @param row
     * @param column
     * @return Component
     */
    public Component getTableCellRendererComponent(
        JTable table,
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column) {
        super.getTableCellRendererComponent(
            table,
            value,
            isSelected,
            hasFocus,
            row,
            column);

        // Indentation starts at two spaces for a top-level entry and grows by two per ancestor, so
        // a child of a top-level object gets four.
        String spacer = "  ";

        // value must be a PageableObject; level counts the object plus each of its ancestors, so a
        // top-level entry has level 1.
        PageableObject object = (PageableObject) value;
        int level = 1;
        PageableObject temp = object;
        while (temp.getParent() != null) {
            temp = temp.getParent();
            level ++;
            spacer += "  ";
        }
        Font font = null;
        if (level == 1) {
            font = ResManager.getFont("font.bold.text");
        } else {
            font = ResManager.getFont("font.plain.text");
        }

        setBorder(emptyBorder);
        setFont(font);

        String str = spacer + object.getNavBarString();

        setText(str);
        // When the nav-bar text is blank, no UI is set, so the one set for the previously rendered
        // cell stays in place.
        if ( str == null || str.trim().length() <= 0 )  {
            // nothing to do if the string is null or empty

        }
        else {
            if ( isSelected == true ) {
                setUI ( m_selectedUI );
            }
            else {
                setUI ( m_basicLinkUI );
            }
        }

        if ( isSelected == true ) {
            setBackground ( ColorAndFont.NAV_BAR_SEL_BG );
            setForeground ( UIManager.getColor("Tree.selectionForeground") );
        }
        else {
            setBackground( ColorAndFont.NAV_BAR_BG );
            setForeground ( UIManager.getColor("Label.foreground") );
        }

        // The full text goes into a tooltip only when the cell is narrower than the label's
        // minimum width, meaning the text may be cut off.
        Dimension lblDim = getMinimumSize();
        Rectangle cell = table.getCellRect(row, column, true);

        if (cell.getWidth() < (int) lblDim.getWidth())
        {
            setToolTipText(str);
        }
        else
        {
            setToolTipText(null);
        }

        // Not opaque if the color matches the table background.
        Color back = getBackground();
        // The label is left transparent only when its background equals the background of an
        // opaque table, letting the table's own painting show through.
        boolean colorMatch = (back != null) && ( back.equals(table.getBackground()) ) && table.isOpaque();
        setOpaque(!colorMatch);

        return this;
    }


}
