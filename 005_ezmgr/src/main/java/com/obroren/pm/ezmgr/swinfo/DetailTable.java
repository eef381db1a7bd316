/*
 * Base table for the switch-information tables, built on SortFilterTable. It shades alternate
 * rows, gives every cell an HTML tooltip that lists all values in its row, and restyles the
 * enclosing scroll pane. It installs EzTableHeaderRenderer on each column when the look and feel
 * is initialized.
 */
package com.obroren.pm.ezmgr.swinfo;

import com.obroren.common.gui.table.FilterTableModel;
import com.obroren.common.gui.table.SortFilterTable;
import com.obroren.common.gui.util.ColorAndFont;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class DetailTable extends SortFilterTable {

    public DetailTable(FilterTableModel model, int[][] attribs) {
        this(model, attribs, false);
    }

    /**
     * Each row of attribs, as the subclasses here build them, holds a model column index, a
     * preferred width and a SwingConstants alignment.
     */
    public DetailTable(FilterTableModel model, int[][] attribs, boolean showGrid) {
        super(model, attribs, showGrid);
    }

    /**
     * Shades every other row and attaches a tooltip listing the row's values.
     */
    public Component prepareRenderer(TableCellRenderer renderer, int rowIndex,
            int vColIndex) {
        JComponent c = (JComponent) super.prepareRenderer(renderer, rowIndex,
                vColIndex);

        // Swing reuses one renderer component for many cells, so both colors are set on every call
        // to keep stale colors from carrying over. Even rows get 0xf0f0f0 and odd rows get the
        // table background, so row 3 gives 3 % 2 = 1, which is plain.
        if (isCellSelected(rowIndex, vColIndex)) {
            c.setBackground(getSelectionBackground());
            c.setForeground(getSelectionForeground());
        } else {
            c
                    .setBackground(rowIndex % 2 == 0 ? new Color(0xf0f0f0)
                            : getBackground());
            c.setForeground(getForeground());
        }

        // The tooltip is rebuilt each time a cell is rendered, so it always shows the row's
        // current values.
        setTooltipText(c, rowIndex, vColIndex);

        return c;
    }

    /**
     * Builds one HTML table row per view column, holding the column name, a spacer cell and the
     * cell value. A null value is appended as the text "null". With zero columns the component's
     * earlier tooltip is left in place.
     */
    private void setTooltipText(JComponent comp, int row, int col) {
        StringBuffer tip = new StringBuffer(
                "<HTML><TABLE BORDER=0 CELLSPACING=0, CELLPADDING=1>");

        int columnCount = getColumnCount();
        for (int idx = 0; idx < columnCount; idx++) {
            Object tempObj = getValueAt(row, idx);
            tip.append("<tr");
            tip.append(">");
            tip.append("<td>").append(getColumnName(idx)).append("</td>");
            tip.append("<td>").append("&nbsp").append("</td>");
            tip.append("<td>").append(tempObj).append("</td>");
            tip.append("</tr>");
        }
        tip.append("</TABLE></HTML>");

        if (columnCount > 0)
            comp.setToolTipText(tip.toString());
    }

    /**
     * JTable calls this hook when it is added to a container. This version sets the viewport to
     * the table's background, installs the header and uses a light gray line border in place of
     * the default one.
     */
    protected void configureEnclosingScrollPane() {
        Container p = getParent();
        if (p instanceof JViewport) {
            Container gp = p.getParent();
            if (gp instanceof JScrollPane) {
                JScrollPane scrollPane = (JScrollPane) gp;
                // Make certain we are the viewPort's view and not, for
                // example, the rowHeaderView of the scrollPane -
                // an implementor of fixed columns might do this.
                JViewport viewport = scrollPane.getViewport();
                // Stops when the table sits in another part of the scroll pane, such as a row
                // header, so that the header is not installed twice.
                if (viewport == null || viewport.getView() != this) {
                    return;
                }
                viewport.setBackground(getBackground());
                scrollPane.setColumnHeaderView(getTableHeader());

                scrollPane.setBorder(BorderFactory
                        .createLineBorder(Color.LIGHT_GRAY));
            }
        }
    }

    /**
     * Swaps in a plain cell renderer for Object and a new header renderer for each column. Each
     * preferred width is narrowed by 2 pixels, so 70 becomes 68. When the table is resized, only
     * the last column absorbs the change.
     */
    protected void initializeLookAndFeel() {

        setDefaultRenderer(Object.class, new DefaultTableCellRenderer());
        TableColumnModel columnModel = getColumnModel();
        for (int i = 0; i < getColumnCount(); i++) {
            TableColumn column = columnModel.getColumn(i);

            EzTableHeaderRenderer headerRenderer = new EzTableHeaderRenderer();
            column.setHeaderRenderer(headerRenderer);
            int width = column.getPreferredWidth() - 2;
            column.setPreferredWidth(width);
        }
        setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        // Set some table properties
        setShowGrid(false);
        // Zero spacing lets the shaded row bands touch without white gaps between cells.
        setIntercellSpacing(new Dimension(0, 0));
        setBackground(Color.WHITE);
        setSelectionBackground(UIManager.getColor("Table.selectionBackground"));
        setSelectionForeground(UIManager.getColor("Table.selectionForeground"));
        setFont(ColorAndFont.TABLE_DEFAULT_FONT);

        setRowSelectionAllowed(true);
        setColumnSelectionAllowed(false);

    }

}
