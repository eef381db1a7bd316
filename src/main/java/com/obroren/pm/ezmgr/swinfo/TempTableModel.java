/*
 * A read-only Swing table model that copies a list of Temp readings into its own vector when
 * constructed and shows each reading as one row of four text columns: index, status description,
 * Centigrade and Fahrenheit. Column positions come from the COL_ constants, and COL_MAX gives the
 * column count. Rows are fixed once the constructor returns.
 */
package com.obroren.pm.ezmgr.swinfo;

import com.obroren.som.chassis.Temp;
import com.obroren.som.chassis.WrapChassis;
import com.obroren.wtcommon.i18n.ResManager;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 *
 * Table model for temperature details
 */
class TempTableModel
    extends AbstractTableModel
{
    public static final int COL_NUMBER = 0;
    public static final int COL_STATE = 1;
    public static final int COL_CENTIGRADE = 2;
    public static final int COL_FAHRENHEIT = 3;
    /**
     * Not a column itself but the number of columns, 4, returned by getColumnCount.
     */
    public static final int COL_MAX = 4;

    /**
     * Holds its own copy of the references, so later changes to the caller's list do not show up
     * in the table.
     */
    private Vector<Temp> data = new Vector<Temp>();


    /**
     * A null list yields an empty table; every element is cast to Temp, so any other element type
     * throws ClassCastException here.
     */
    public TempTableModel(List temps) {
        if (temps != null) {
            for (Iterator iter = temps.iterator(); iter.hasNext();) {
                Temp element = (Temp)iter.next();
                data.add(element);
            }
        }
    }

    public int getColumnCount() { return COL_MAX; }

    public Object getValueAt(int rowIndex, int columnIndex) {
        Object retValue = null;
        try {
            // A row index outside 0 to size-1 throws here; the catch below turns that into a null
            // cell.
            Temp temp = data.get(rowIndex);
            switch(columnIndex) {
                case COL_NUMBER:
                    retValue = String.valueOf(temp.getIndex());
                    break;
                case COL_STATE:
                    // The status value is used directly as an array index, so a status outside the
                    // array's bounds throws and the cell shows null.
                    retValue = WrapChassis.FAN_TEMP_STATE_DESCR[temp.getStatus()];
                    break;
                case COL_CENTIGRADE:
                    retValue = String.valueOf(temp.getCentigrade());
                    break;
                case COL_FAHRENHEIT:
                    retValue = String.valueOf(temp.getFahrenheit());
                    break;
                default: retValue = "???"; // should never happen
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retValue;
    }

    /**
     * Header texts are looked up through resource keys, one per COL_ constant.
     */
    public String getColumnName(int column) {
        switch(column) {
            case COL_NUMBER:
                return ResManager.getString("TempTableModel.columnName.number");
            case COL_STATE:
                return ResManager.getString("TempTableModel.columnName.state");
            case COL_CENTIGRADE:
                return ResManager.getString("TempTableModel.columnName.centigrade");
            case COL_FAHRENHEIT:
                return ResManager.getString("TempTableModel.columnName.fahrenheit");
            default: return "???"; // should never happen
        }
    }

	public int getRowCount() {
		return data.size();
	}

}
