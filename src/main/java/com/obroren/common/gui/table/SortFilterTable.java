package com.obroren.common.gui.table;

import javax.swing.JTable;

/**
 * A table over a FilterTableModel that shows the model's rows last first, so that the newest row
 * added is on top; each row of the attributes gives a column's index and preferred width (then the
 * column's flags).
 */
public class SortFilterTable extends JTable
{
    /**
     * The first entry of each attributes row must be a column index that exists in the model, or
     * getColumn throws.
     */
    public SortFilterTable(FilterTableModel model, int[][] attributes, boolean cellGrid)
    {
        super(model);
        setShowGrid(cellGrid);
        for (int i = 0; i < attributes.length; i++)
        {
            getColumnModel().getColumn(attributes[i][0]).setPreferredWidth(attributes[i][1]);
        }
    }

    /**
     * JTable reads cells through this, so view row 0 of 5 rows is model row 4. Selections that go
     * through it are reversed the same way.
     */
    public int convertRowIndexToModel(int viewRowIndex)
    {
        return getModel().getRowCount() - 1 - viewRowIndex;
    }
}
