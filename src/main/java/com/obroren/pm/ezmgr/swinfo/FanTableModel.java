/*
 * Read-only table model over a snapshot of Fan objects taken at construction, with number, state
 * and speed columns; the speed column is dropped for one switch type. The column count depends on
 * the capability wrapper cached by GetHardwareCapability. Each getValueAt call builds the cell
 * text from the stored Fan.
 */
package com.obroren.pm.ezmgr.swinfo;

import com.obroren.som.chassis.Fan;
import com.obroren.som.chassis.WrapChassis;
import com.obroren.wtcommon.hc.HardwareCapWrapper;
import com.obroren.wtcommon.i18n.ResManager;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * FanTableModel
 * <p>
 *
 */
class FanTableModel extends AbstractTableModel {
    /**
     * Taken from the shared capability cache; if fetching the capabilities failed this is null and
     * getColumnCount shows all columns.
     */
    private HardwareCapWrapper platform = null;

    private Vector<Fan> data;
	
	public static final int COL_NUMBER = 0;
	public static final int COL_STATE = 1;
	public static final int COL_SPEED = 2;
	public static final int COL_MAX = 3;
	
	

	/**
	 * Constructs a new Fan Table with information
	 * contained in the supplied List
	 * @param l
	 */
	public FanTableModel(List l) {
	    // Fetched once per model; the first call anywhere may trigger the network request in
	    // GetHardwareCapability.
	    platform = GetHardwareCapability.getHardwareCapWrapper();
	        
	    data = new Vector<Fan>();
		// A null list yields zero rows; an element that is not a Fan throws ClassCastException out
		// of the constructor.
		if (l != null) {
			Iterator iter = l.iterator();
			while (iter.hasNext()) {
				Fan element = (Fan)iter.next();
				data.add(element);
			}
		}
	}
	
	public int getColumnCount() {
		// switch type 34 has no fan speed column
	    if (platform != null && platform.getSwType() != null && platform.getSwType().getType() == 34 ) {
			// Only columns 0 and 1 are reported; this hides speed because COL_SPEED has the
			// highest index.
			return 2;
	    } else {
			return COL_MAX;
	    }
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		Object retValue = null;
		
		try {
		    Fan fan = data.get(rowIndex);
		
			switch (columnIndex) {
			case COL_NUMBER:
				retValue = String.valueOf(fan.getIndex());
				break;
			case COL_STATE:
				// The status is an array index; a value outside FAN_TEMP_STATE_DESCR throws, is
				// caught below, and the cell shows null.
				retValue = WrapChassis.FAN_TEMP_STATE_DESCR[fan.getStatus()];
				break;
			case COL_SPEED:
			    retValue = String.valueOf(fan.getSpeed());
				break;
			default:
				retValue = "???";
				break;

			}
		}
		catch (Exception ex) {
			// Bad row indexes also end here, so a failed cell renders as null.
			ex.printStackTrace();
		}
		return retValue;
	}

	public String getColumnName(int column) {
		switch (column) {
		case COL_NUMBER:
			return ResManager.getString("FanTableModel.columnName.number");
		case COL_STATE:
			return ResManager.getString("FanTableModel.columnName.state");
		case COL_SPEED:
			return ResManager.getString("FanTableModel.columnName.speed");
		default:
			return "???";
		}

	}

	public int getRowCount() {
		return data.size();
	}
}
