/*
 * Backs the offline-alias table with a list of OfflineAlias entries, shown as vendor, WWN and
 * alias columns. After setData the given list is kept by reference, so removeAll and removeRow
 * also change the caller's list.
 */
package com.obroren.pm.ezmgr.devices;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * This is the table model that hold the offline devices and aliases in a list.
 *
 */
class OfflineDeviceAliasTableModel extends DefaultTableModel implements NameAliasWizardConstants {
    public static final int COL_VENDOR      = 0;
    public static final int COL_WWN         = 1;
    public static final int COL_ALIAS       = 2;
    public static final int COL_MAX         = 3;

    private List data = new ArrayList();
    public OfflineDeviceAliasTableModel() {

    }

    /**
     * Sets the list of offline aliases shown by the model.
     *
     * @param data the offline aliases
     */
    public void setData(List data) {
        // A null list is accepted, and getRowCount then reports zero rows.
        this.data = data;
        fireTableDataChanged();
    }
    @Override
    public int getColumnCount() {
        return COL_MAX;
    }
    @Override
    public int getRowCount() {
        if (data != null)
            return data.size();
        return 0;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        try {
            // A bad row index, or an entry that is not an OfflineAlias, lands in the catch and
            // yields an empty string; an unknown column falls through to "???".
            OfflineAlias alias = (OfflineAlias)data.get(rowIndex);
            switch (columnIndex) {
                case COL_VENDOR:
                    return alias.vendor;
                case COL_WWN:
                    return alias.wwn;
                case COL_ALIAS:
                    return alias.alias;
            }
        }
        catch (Exception e) {
            // ignore, just return an empty value.
            return "";
        }

        return "???";
    }
    @Override
    public String getColumnName(int column) {
        switch (column) {
            case COL_VENDOR:
                return TABLE_COLUMN_HEADER_VENDOR;
            case COL_WWN:
                return "WWN";
            case COL_ALIAS:
                return TABLE_COLUMN_HEADER_EXISTINGALIAS;
            default:
                return "???";
        }
    }
    public void removeAll() {
        data.clear();
        super.fireTableDataChanged();
    }
    @Override
    public void removeRow(int record) {
        // The entry is removed from the list first, then listeners are told about that single row
        // so views drop it.
        data.remove(record);
        fireTableRowsDeleted(record, record);
    }
}
