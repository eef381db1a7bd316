/*
 * Table model for the port tab, holding a replaceable list of Port objects shown in six columns.
 * It starts empty and is refilled by updateData, which notifies listeners so the table rereads
 * every row. getValueAt builds each cell on demand from the stored Port.
 */
package com.obroren.pm.ezmgr.swinfo;

import com.obroren.som.chassis.Port;
import com.obroren.som.chassis.WrapChassis;
import com.obroren.wtcommon.i18n.ResManager;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * PortTableModel
 * <p>
 *
 */
class PortTableModel extends AbstractTableModel {
	
	

	private Vector<Port> data;
	
	public static final int COL_NUMBER = 0;
	public static final int COL_NAME = 1;
	public static final int COL_STATE = 2;
	public static final int COL_TYPE = 3;
	public static final int COL_HEALTH = 4;
	public static final int COL_LICENSED = 5;
	/**
	 * Also the column count; a new column needs an index below it plus matching cases in
	 * getValueAt and getColumnName.
	 */
	public static final int COL_MAX = 6;


	/**
	 * Constructs a new, empty Port Table; rows are
	 * supplied later through updateData
	 */
	public PortTableModel() {
		data = new Vector<Port>();
	}
	
	public int getColumnCount() {
		return COL_MAX;
	}

	/**
	 * A null list is ignored and the current rows stay; any other list, including an empty one,
	 * replaces them all before one fireTableDataChanged.
	 */
	public void updateData( List ports ) {
		if (ports != null) {
		    // Clearing first stops a refresh from appending to the previous rows.
		    data.removeAllElements();			
			Iterator iter = ports.iterator();
			while (iter.hasNext()) {
				Port element = (Port)iter.next();
				data.add(element);
			}
		    fireTableDataChanged();
		}
	}
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object retValue = null;
		
		try {
		    Port port = data.get(rowIndex);
		
			switch (columnIndex) {
			case COL_NUMBER:
				retValue = String.valueOf(port.getIndex());
				break;
			case COL_NAME:
				retValue = port.getName();
				break;
			case COL_STATE:
				retValue = port.getStatus();
				break;
			case COL_TYPE:
 			    retValue = port.getType();
				break;
			case COL_HEALTH:
				// Health is an index into PORT_HEALTH_DESCR; an out-of-range value is caught below
				// and the cell shows null.
				retValue = WrapChassis.PORT_HEALTH_DESCR[port.getHealth()];
				break;
			case COL_LICENSED:
				// Fixed English text, unlike the headers, which come from ResManager.
				retValue =  port.isLicensed() ? "Yes" : "No";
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
			return ResManager.getString("PortTableModel.columnName.number");
		case COL_NAME:
			return ResManager.getString("PortTableModel.columnName.name");
		case COL_STATE:
			return ResManager.getString("PortTableModel.columnName.state");
		case COL_TYPE:
			return ResManager.getString("PortTableModel.columnName.type");
		case COL_HEALTH:
			return ResManager.getString("PortTableModel.columnName.health");
		case COL_LICENSED:
			return ResManager.getString("PortTableModel.columnName.licensed");
		default:
			return "???";
		}

	}

	public int getRowCount() {
		return data.size();
	}
}
