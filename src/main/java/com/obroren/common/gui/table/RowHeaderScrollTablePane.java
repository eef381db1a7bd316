package com.obroren.common.gui.table;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A scroll pane for a table, which keeps the table's header in view.
 */
public class RowHeaderScrollTablePane extends JScrollPane
{
    /**
     * Shows the table, under its column header; the three flags of the callers' form are not used.
     */
    public void setViewportView(JTable table, boolean flag1, boolean flag2, boolean flag3)
    {
        // Once a JTable sits in a scroll pane's viewport, it puts its header in the pane's column
        // header, which keeps the header in view.
        setViewportView(table);
    }
}
