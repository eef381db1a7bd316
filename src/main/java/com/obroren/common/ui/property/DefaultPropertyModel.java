package com.obroren.common.ui.property;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The properties of a BPropertyPanel, one row a property, in the order added; a category's
 * properties follow a row naming it. fireModelChanged shows the values set since.
 */
public class DefaultPropertyModel extends AbstractTableModel
{
    private final List properties = new ArrayList();

    /** the rows: a category's name, or a property */
    private final List rows = new ArrayList();

    /**
     * Rebuilds every row on each add. Categories keep the order in which they first appear. A
     * non-empty category gets a heading row, and properties with an empty category follow with no
     * heading. Example: adding A in "x", B in "", C in "x" gives the rows "x", A, C, B.
     */
    public void addProperty(Property p)
    {
        properties.add(p);
        rows.clear();
        List categories = new ArrayList();
        for (int i = 0; i < properties.size(); i++)
        {
            String c = ((Property) properties.get(i)).category;
            if (!categories.contains(c)) categories.add(c);
        }
        for (int c = 0; c < categories.size(); c++)
        {
            if (((String) categories.get(c)).length() > 0) rows.add(categories.get(c));
            for (int i = 0; i < properties.size(); i++)
            {
                if (((Property) properties.get(i)).category.equals(categories.get(c))) rows.add(properties.get(i));
            }
        }
        fireTableDataChanged();
    }

    public void fireModelChanged()
    {
        fireTableDataChanged();
    }

    public int getRowCount()
    {
        return rows.size();
    }

    public int getColumnCount()
    {
        return 2;
    }

    public Object getValueAt(int row, int column)
    {
        Object r = rows.get(row);
        // A heading row has its name in column 0 and an empty cell in column 1.
        if (r instanceof String) return column == 0 ? r : "";
        return column == 0 ? ((Property) r).name : ((Property) r).value;
    }

    String getDescription(int row)
    {
        Object r = rows.get(row);
        // Heading rows have no description.
        return r instanceof Property ? ((Property) r).description : null;
    }
}
