package com.obroren.common.gui.table;

/**
 * Decides which of a table model's objects are shown as rows.
 */
public interface TableFilter
{
    /**
     * True shows the object as a row.
     */
    boolean isRowIncluded(Object rowObject);
}
