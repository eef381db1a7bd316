package com.obroren.common.gui.table;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A scroll pane for a table, which keeps the table's header in view.
 */
public class RowHeaderScrollTablePane extends JScrollPane
{
    /**
     * The flags of the callers choose how a row header would look; the table is shown with its
     * column header only.
     */
    public void setViewportView(JTable table, boolean rowHeader, boolean sortable, boolean filterable)
    {
        setViewportView(table);
    }
}
