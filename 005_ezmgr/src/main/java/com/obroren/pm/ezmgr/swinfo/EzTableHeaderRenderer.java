/*
 * Renders a table header cell by rebuilding this panel on every call: a label holding the header
 * text, in a font one point larger than the header font. For a SortFilterTable it asks the model,
 * by model column index, whether the column is sorted and in which direction, and whether it is
 * filtered. A filtered column gets a distinct background, and a sorted column gets an arrow on the
 * east side. The panel itself is returned as the renderer component.
 */
package com.obroren.pm.ezmgr.swinfo;

import com.obroren.common.gui.table.SortFilterTable;
import com.obroren.common.gui.table.SortFilterTableModel;
import com.obroren.common.gui.util.ColorAndFont;
import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

class EzTableHeaderRenderer extends JPanel implements TableCellRenderer {

    public EzTableHeaderRenderer() {
        super(new BorderLayout());
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int col) {

        // The same panel serves every header cell, so it must be cleared first. Otherwise labels
        // and arrows from earlier columns would pile up.
        removeAll();
        FlexTextLabel headerLabel = new FlexTextLabel(value.toString());
        headerLabel.setBorder(new EmptyBorder(0, 2, 0, 0));
        Font f = ColorAndFont.TABLE_HEADER_FONT;
        headerLabel.setFont(f.deriveFont(Font.PLAIN, f.getSize() + 1));

        // These defaults stay in force for a table that is not a SortFilterTable: no arrow and the
        // normal header background.
        int alignment = SwingConstants.CENTER;
        boolean sorting = false;
        boolean ascending = false;
        boolean filtering = false;

        if (table instanceof SortFilterTable) {
            SortFilterTable sft = (SortFilterTable) table;
            SortFilterTableModel sftm = sft.getSortFilterTableModel();
            sftm.getActualTableModel();

            // Sort and filter state is kept by model index. After columns are dragged, view column
            // 0 may be model column 2, so the index must be converted first.
            int modelColumn = sft.convertColumnIndexToModel(col);
            alignment = sft.getColumnAlignment(modelColumn);

            sorting = sftm.isSortedColumn(modelColumn);
            if (sorting) {
                ascending = sftm.isAscending(modelColumn);
            }

            filtering = sftm.getActualTableModel().isColumnFiltered(
                    modelColumn);
        }

        Color bgColor = ColorAndFont.TABLE_COL_HEADER_BG;

        Color fgColor = ColorAndFont.TABLE_COL_HEADER_FG;

        if (filtering) {
            bgColor = ColorAndFont.TABLE_FILTERED_COL_HEADER_BG;
        }
        headerLabel.setBackground(bgColor);
        headerLabel.setOpaque(true);

        if (sorting) {
            // The arrow is given the inverse of the ascending flag and a size two points under the
            // label font. A header font of 11 gives a label of 12 and an arrow size of 10.
            JLabel arrow = new JLabel(new Arrow(!ascending, headerLabel.getFont().getSize()
                    - 2, 0));
            add("East", arrow);
            arrow.setBackground(bgColor);
        }

        this.setBackground(bgColor);
        headerLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        // Taking the border from the look-and-feel defaults keeps this header's cell outlines
        // consistent with the standard table header.
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        add("Center", headerLabel);

        return this;
    }
}
