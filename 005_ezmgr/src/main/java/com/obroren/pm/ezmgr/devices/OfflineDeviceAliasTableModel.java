/*
 * Table model for the offline-alias step, backed by a list of OfflineAlias entries shown as
 * vendor, WWN and alias columns. setData replaces the backing list. removeRow and removeAll change
 * that list and fire the matching change events.
 */
package com.obroren.pm.ezmgr.devices;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

class OfflineDeviceAliasTableModel extends DefaultTableModel
    implements NameAliasWizardConstants
{

    public static final int COL_VENDOR = 0;
    public static final int COL_WWN = 1;
    public static final int COL_ALIAS = 2;
    public static final int COL_MAX = 3;
    /**
     * Starts empty so the row count is 0 until setData is called; a null list also reports 0 rows.
     */
    private List data = new ArrayList();

    public OfflineDeviceAliasTableModel()
    {
    }

    public void setData(List data)
    {
        // Stores the caller's list reference, so later removals here also change that list.
        this.data = data;
    }

    public int getColumnCount()
    {
        return 3;
    }

    public int getRowCount()
    {
        if(data != null)
            return data.size();
        else
        return 0;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        try
        {
            // Any failure, such as a bad index or an entry that is not an OfflineAlias, is caught
            // and shown as an empty string.
            OfflineAlias alias = (OfflineAlias)data.get(rowIndex);
            switch(columnIndex)
            {
            case COL_VENDOR:
                return alias.vendor;
            case COL_WWN:
                return alias.wwn;
            case COL_ALIAS:
                return alias.alias;
            default:
                return "???";
            }
        }
        catch(Exception e)
        {
            return "";
        }
    }

    public String getColumnName(int column)
    {
        switch(column)
        {
        case COL_VENDOR:
            return NameAliasWizardConstants.TABLE_COLUMN_HEADER_VENDOR;
        case COL_WWN:
            return "WWN";
        case COL_ALIAS:
            return NameAliasWizardConstants.TABLE_COLUMN_HEADER_EXISTINGALIAS;
        default:
            return "???";
        }
    }

    public void removeAll()
    {
        data.clear();
        super.fireTableDataChanged();
    }

    public void removeRow(int record)
    {
        // Removes from the backing list rather than the superclass's data, then fires a deletion
        // for just that row.
        data.remove(record);
        fireTableRowsDeleted(record, record);
    }
}
