package com.obroren.common.ui.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumn;

/**
 * Columns shown under one common heading by a GroupableTableHeader.
 */
public class ColumnGroup
{
    final String name;

    /**
     * A column in several groups is shown under the first group added to the header that holds it.
     */
    final List<TableColumn> columns = new ArrayList<TableColumn>();

    public ColumnGroup(String name)
    {
        this.name = name;
    }

    public void add(TableColumn column)
    {
        columns.add(column);
    }
}
