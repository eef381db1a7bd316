package com.obroren.common.gui.table;

import javax.swing.table.AbstractTableModel;

/**
 * A table model whose rows are the objects it is given, one a row; the subclass gives the columns.
 */
public abstract class FilterTableModel extends AbstractTableModel
{
    /**
     * The rows, in the order they were given; empty, not null, until updateData is called, so
     * getRowCount works from the start.
     */
    protected Object[] m_tableObjects = new Object[0];

    public int getRowCount()
    {
        return m_tableObjects.length;
    }

    /**
     * The array given becomes the rows as it is and must not be null; later changes to it reach
     * the table only with another updateData.
     */
    public void updateData(Object[] tableObjects)
    {
        m_tableObjects = tableObjects;
        // Tells the table to re-read everything, its row count included, so rows may come and go
        // between calls.
        fireTableDataChanged();
    }

    /**
     * Appends one row.
     */
    public void addToData(Object tableObject)
    {
        // The rows are copied into an array one longer. With 3 rows the new array has 4, and the
        // new object goes at index 3, so the earlier array is left unchanged.
        Object[] rows = new Object[m_tableObjects.length + 1];
        System.arraycopy(m_tableObjects, 0, rows, 0, m_tableObjects.length);
        rows[m_tableObjects.length] = tableObject;
        updateData(rows);
    }
}
