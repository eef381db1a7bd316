package com.obroren.pm.ezmgr.zoning.ZoneValidationWizard;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Sortable table listing offline devices for the removal step; only one row can be selected at a
 * time.
 */
class OfflineDevicesTable extends BSortedTable
{
    /**
     * One row per column: column index, preferred width in pixels, priority. Only the width entry
     * is read here, and there must be no more rows than the model has columns.
     */
    public static final int[][] m_tableAttributes =
    {
        { 0, 150, 2 },  // Index, Width, Priority
        { 1, 150, 2 },  // Index, Width, Priority
        { 2, 150, 2 }  // Index, Width, Priority
    };

    // -------------------------------------------------------------------------
    /**
     * OfflineDevicesTable - Constructor
     */
    public OfflineDevicesTable(OfflineDevicesTableModel model)
    {
        super(model);

        // Runs after super(model) so that the column model already holds one column per model
        // column.
        initTable();
    }

    // -------------------------------------------------------------------------
    /**
     * Sets up selection, resizing and column widths.
     */
    private void initTable()
    {
        // Set the table selection model to only allow selection of a single row
        // at a time.
        getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Don't automatically resize the table columns when the size of the table
        // changes.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Set the preferred width of each column from the attribute table.
        TableColumnModel columnModel = getColumnModel();
        // Walks the attribute rows by position, so row i sets the width of view column i.
        for (int i = 0; i < m_tableAttributes.length; i++)
        {
            int width = m_tableAttributes[i][1];
            TableColumn column = columnModel.getColumn(i);
            // A width of zero or less leaves that column at its default width.
            if (width > 0)
                column.setPreferredWidth(width);
        }
    }

}
