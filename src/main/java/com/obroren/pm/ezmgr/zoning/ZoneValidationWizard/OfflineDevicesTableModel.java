package com.obroren.pm.ezmgr.zoning.ZoneValidationWizard;

import javax.swing.table.AbstractTableModel;

/**
 * Backing model for the offline devices table. Each row is a String array in the order alias,
 * vendor, WWN.
 */
class OfflineDevicesTableModel extends AbstractTableModel implements ZoneValidationWizardConstants
{
    /**
     * Column positions inside each row array. They must match the order of the records built in
     * the removal step.
     */
    public static final int COL_ALIAS  = 0;
    public static final int COL_VENDOR = 1;
    public static final int COL_WWN    = 2;
    /**
     * Column count; getColumnCount returns the same value as a literal.
     */
    public static final int COL_MAX    = 3;

    // Use this to hold our table data
    private Object[] m_tableObjects;

    // Create the OfflineDevicesTableModel
    public OfflineDevicesTableModel()
    {
        super();
    }

    // Returns the number of columns in the data
    public int getColumnCount()
    {
        return COL_MAX;
    }

    // Returns the number of rows in the data
    public int getRowCount()
    {
        // A model with no data, or one cleared by removeAll, reports zero rows instead of failing.
        if (m_tableObjects == null) {
            return 0;
        }
        return m_tableObjects.length;
    }

    // This method returns the value of the cell in the table at the
    // specified row and column.
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // Each row is stored as a String array
        Object[] a = m_tableObjects;
        // Every stored row must be a String[] with at least three entries, or this cast or the
        // later index throws.
        String[] s = (String[])a[rowIndex];

        // Return the data from the specified column in the row
        return s[columnIndex];
    }

    // Return the name of the columns.
    public String getColumnName(int columnIndex)
    {
        switch (columnIndex)
        {
        case COL_ALIAS:   return TABLE_COLUMN_HEADER_ALIAS;
        case COL_VENDOR:  return TABLE_COLUMN_HEADER_VENDOR;
        case COL_WWN:     return TABLE_COLUMN_HEADER_WWN;
        }
        // Placeholder header for any index outside the three known columns.
        return "???";
    }

    /**
     * removeAll.
     */
    public void removeAll()
    {
    	// Clears the rows only; the caller fires the change event.
    	m_tableObjects = null;
    }

    // -------------------------------------------------------------------------
    /**
     * removeRow.
     */
    public void removeRow(int record)
    {
        // With no data there is nothing to remove, so the call does nothing.
        if (m_tableObjects != null) {

            // Builds an array one shorter, copying every row except the one at the given index.
            // With 4 rows and record 1, rows 0, 2 and 3 move to positions 0, 1 and 2.
            int newsize = m_tableObjects.length - 1;
            Object[] tmpArray = new Object[newsize];
            int j = 0;
            for (int i = 0; i <= newsize ; i++) {
                if (i != record) {
                  tmpArray[j++] = m_tableObjects[i];
                }
            }
            m_tableObjects = tmpArray;
            // Goes through updateData, which copies the array again. No change event is fired
            // here; the caller fires it.
            updateData(tmpArray);
        }
    }


    /**
     * Replaces all rows with a copy of the given array. The copy is shallow, so the row arrays are
     * shared with the caller. Null leaves the model empty.
     */
    public void updateData(Object[] p_tableObjects)
    {
    	// keep a copy of the row records
        if (p_tableObjects != null) {
              m_tableObjects = new Object[p_tableObjects.length];
              for (int i = 0; i < p_tableObjects.length; ++i) {
                  m_tableObjects[i] = p_tableObjects[i];
              }
        } else {
              m_tableObjects = null;
        }
    }

}
