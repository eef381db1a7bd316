/*
 * Holds offline device rows as String arrays ordered alias, vendor, WWN and serves them to the
 * table. Rows can be dropped one at a time or all at once, and callers fire the change event
 * themselves.
 */
package com.obroren.pm.ezmgr.zoning.ZoneValidationWizard;

import com.obroren.common.gui.table.FilterTableModel;

class OfflineDevicesTableModel extends FilterTableModel implements ZoneValidationWizardConstants
{
    public OfflineDevicesTableModel()
    {
        super();
    }

    public int getColumnCount()
    {
        return OfflineDevicesTable.COL_MAX;
    }

    public int getRowCount()
    {
        if (null == m_tableObjects)
        {
            return 0;
        }

        return m_tableObjects.length;
    }

	public Object getValueAt(final int rowIndex, final int columnIndex)
	{
	    // Every stored row must be a String array indexed by the OfflineDevicesTable column
	    // constants.
	    String[] row = (String[]) m_tableObjects[rowIndex];
		return row[columnIndex];
	}

	public String getColumnName(final int column)
	{
		switch(column)
		{
			case OfflineDevicesTable.COL_ALIAS:
				return TABLE_COLUMN_HEADER_ALIAS;
			case OfflineDevicesTable.COL_VENDOR:
				return TABLE_COLUMN_HEADER_VENDOR;
			case OfflineDevicesTable.COL_WWN:
				return "WWN";
		}
		return "???";
	}

    public void removeAll()
    {
        // Null stands for "no rows", and getRowCount reports it as 0.
        m_tableObjects = null;
    }

    public void removeRow(int record)
    {
        // Example: with three rows and record 1, newsize is 2 and the loop copies rows 0 and 2.
        // The array must be non-null and record a valid index, or the copy throws.
        int newsize = m_tableObjects.length-1;
        Object[] tmpArray = new Object[newsize];

        // copy every row except the removed one
        int j = 0;
        for(int i = 0; i <= newsize; i++)
            if(i != record)
                tmpArray[j++] = m_tableObjects[i];

        m_tableObjects = tmpArray;
        updateData(tmpArray);
    }

}
