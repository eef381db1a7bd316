/*
 * Read-only table model over a snapshot of Power objects, with a number column and a state column
 * whose text comes from WrapChassis.PS_STATE_DESCR.
 */
package com.obroren.pm.ezmgr.swinfo;

import com.obroren.som.chassis.Power;
import com.obroren.som.chassis.WrapChassis;
import com.obroren.wtcommon.i18n.ResManager;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * PSTableModel
 * <p>
 *
 */
class PSTableModel extends AbstractTableModel {
	
	public static final int COL_NUMBER = 0;
	public static final int COL_STATE = 1;
	public static final int COL_MAX = 2;
	private Vector<Power> data = new Vector<Power>();
	
	
	/**
	 * A null list gives zero rows; a non-Power element throws ClassCastException.
	 */
	public PSTableModel(List l) {
		if (l != null) {
			Iterator iter = l.iterator();
			while (iter.hasNext()) {
				Power element = (Power)iter.next();
				data.add(element);
			}
		}
	}
		
	public int getColumnCount() {
		return COL_MAX;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		Object retValue = null;
		
		try {
		    Power power = data.get(rowIndex);
		
			switch (columnIndex) {
			case COL_NUMBER:
				retValue = String.valueOf(power.getIndex());
				break;
			case COL_STATE:
				// Status is an array index; an out-of-range value or row index is caught below and
				// the cell becomes null.
				retValue = WrapChassis.PS_STATE_DESCR[power.getStatus()];
				break;
			default:
				retValue = "???";
				break;

			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return retValue;
	}

	public String getColumnName(int column) {
		switch (column) {
		case COL_NUMBER:
			return ResManager.getString("PSTableModel.columnName.number");
		case COL_STATE:
			return ResManager.getString("PSTableModel.columnName.state");
		default:
			return "???";
		}

	}

	public int getRowCount() {
		return data.size();
	}
}
