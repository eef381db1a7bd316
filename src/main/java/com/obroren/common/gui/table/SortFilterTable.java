package com.obroren.common.gui.table;

import javax.swing.JTable;

/**
 * A table over a FilterTableModel; each row of the attributes gives a column's index and
 * preferred width (then the column's flags).
 */
public class SortFilterTable extends JTable
{
    public SortFilterTable(FilterTableModel model, int[][] attributes, boolean cellGrid)
    {
        super(model);
        setShowGrid(cellGrid);
        for (int i = 0; i < attributes.length; i++)
        {
            getColumnModel().getColumn(attributes[i][0]).setPreferredWidth(attributes[i][1]);
        }
    }
}
