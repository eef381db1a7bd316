package com.obroren.pm.ezmgr.devices;

import com.obroren.common.util.vendor.VendorDecoding;
import com.obroren.som.Workspace;
import com.obroren.som.fabric.WrapFabric;
import com.obroren.som.fcns.Device;
import com.obroren.som.fcns.DeviceNode;
import com.obroren.som.fcns.DevicePort;
import com.obroren.som.fcns.WrapFCNS;
import com.obroren.som.zoning.Alias;
import com.obroren.som.zoning.WrapZoneServer;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

/**
 * Fills a fixed grid of cell values once, in the constructor, from the context's device array, and
 * feeds edits of the new-alias column back into the context. While filling the grid it registers
 * each device's existing alias and proposes a default alias for devices without one. The context
 * therefore holds proposed names before any editing. Edits are trimmed, checked for valid
 * characters and for clashes with other rows, then stored in the grid and passed to
 * createAliasForDevice.
 */
class NameDeviceAliasTableModel extends AbstractTableModel implements NameAliasWizardConstants {
    Object[] m_tableObjects;
    Object[][] m_tableArrs;
    NameAliasWizardContext m_ctxt;

    public NameDeviceAliasTableModel( NameAliasWizardContext ctxt)
    {
        m_ctxt = ctxt;
        m_tableObjects = m_ctxt.getDeviceArray();
        try {
            WrapFabric fabric = (WrapFabric)Workspace.getInstance().getObject(0);
            WrapZoneServer znServer = (WrapZoneServer)Workspace.getInstance().getObject(6);
            int i, j;

            // Rows follow the order of the device array, so row r always stands for
            // m_tableObjects[r]; setValueAt relies on this.
            m_tableArrs = new Object[m_tableObjects.length][getColumnCount()];
            for (i = 0; i < m_tableObjects.length; i++) {
                Device device = (Device)m_tableObjects[i];
                DeviceNode devNode = device.getNode();
                DevicePort devPort = device.getPort();

                // Columns are filled in index order, so the existing alias (column 3) is
                // registered with the context before the new-alias column (4) is handled.
                for (j = 0; j < getColumnCount(); j++) {
                    switch (j) {
                        case NameDeviceAliasTable.COL_PORTWWN:
                            m_tableArrs[i][j] = devPort.getWWN();
                            break;
                        case NameDeviceAliasTable.COL_PORT:
                            m_tableArrs[i][j] = new Short(devPort.getPortNumber());
                            break;
                        case NameDeviceAliasTable.COL_INITIATOR:
                            m_tableArrs[i][j] = WrapFCNS.getIsInitiatorString(devNode.getHostVsTarget());
                            break;
                        case NameDeviceAliasTable.COL_VENDOR:
                            m_tableArrs[i][j] = VendorDecoding.getVendorFromWWNString(devPort.getWWN());
                            break;
                        case NameDeviceAliasTable.COL_DEVICENAME:
                            int type = devNode.getHostVsTarget(); // initiator or target
                            // As in the context's default naming, a value of 1 selects the FDMI
                            // host name; any other value shows the symbolic name.
                            if (type == 1) {
                                m_tableArrs[i][j] = devNode.getFDMIHostName();
                            } else {
                                m_tableArrs[i][j] = devNode.getSymbolicName();
                            }
                            break;
                        case NameDeviceAliasTable.COL_EXISTINGALIAS:
                            Alias alias = znServer.findAliasForDevice(device);
                            if (alias != null) {
                                m_tableArrs[i][j] = alias.getName();
                                // remember the existing alias so that a new name replaces it
                                m_ctxt.setExistingAlias(device, alias.getName());
                            } else {
                                m_tableArrs[i][j] = "";
                            }
                            break;
                        case NameDeviceAliasTable.COL_NEWALIAS:
                            alias = znServer.findAliasForDevice(device);
                            // A device with a non-empty existing alias gets no value here, leaving
                            // the cell null, which validateAlias treats as no new alias.
                            if (alias == null || alias.getName().equals("")) {
                                // this is a newly discovered device, propose a default alias name
                                m_tableArrs[i][j] = m_ctxt.createDefaultAliasNameForDevice(device);
                            }
                            break;
                        default:
                            m_tableArrs[i][j] = "???";
                    }
                }
            }
        }
        catch (Exception e) {
            // On failure the grid may be null or only partly filled; getValueAt answers "???" for
            // any cell it cannot reach.
            e.printStackTrace();
        }
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        try {
            return m_tableArrs[rowIndex][columnIndex];
        }
        catch (Exception e) {
            e.printStackTrace();
            return "???";
        }
    }
    public int getRowCount()
    {
        // The row count comes from the device array, not from the grid, so the two must have the
        // same length.
        if (m_tableObjects == null)
            return 0;
        return m_tableObjects.length;
    }
    public int getColumnCount() {
        return NameDeviceAliasTable.COL_MAX;
    }
    @Override
    public String getColumnName(int column) {
        switch (column) {
            case NameDeviceAliasTable.COL_PORTWWN:
                return TABLE_COLUMN_HEADER_PORTWWN;
            case NameDeviceAliasTable.COL_PORT:
                return TABLE_COLUMN_HEADER_PORT;
            case NameDeviceAliasTable.COL_INITIATOR:
                return TABLE_COLUMN_HEADER_INITIATOR;
            case NameDeviceAliasTable.COL_EXISTINGALIAS:
                return TABLE_COLUMN_HEADER_EXISTINGALIAS;
            case NameDeviceAliasTable.COL_NEWALIAS:
                return TABLE_COLUMN_HEADER_NEWALIAS;
            case NameDeviceAliasTable.COL_VENDOR:
                return TABLE_COLUMN_HEADER_VENDOR;
            case NameDeviceAliasTable.COL_DEVICENAME:
                return TABLE_COLUMN_HEADER_DEVICENAME;
            default:
                return "???";
        }
    }
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == NameDeviceAliasTable.COL_NEWALIAS)
            return true;
        return false;
    }
    @Override
    public void setValueAt(Object aValue, int rowIndex, int colunmIndex) {
        if (colunmIndex != NameDeviceAliasTable.COL_NEWALIAS) {
            return;
        }
        String alias = ((String)aValue).trim();
        if (alias.equals("")) {
            return; // an empty entry leaves the alias unchanged
        }

        // The checks run in order: blank input is ignored without a message, invalid characters
        // show one error, and a clash with another row shows another. Only input that passes all
        // three changes the cell.
        if (!AliasNameDocument.isValidAlias(alias)) {
            JOptionPane.showMessageDialog(m_ctxt.getWizardDlg(), INVALID_ALIAS_MESSAGE, INVALID_ALIAS_TITLE, JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // check alias uniqueness
        if (!alias.equals("")){
	        if(!validateAlias(alias, rowIndex)){
	            JOptionPane.showMessageDialog(m_ctxt.getWizardDlg(), DUPLICATE_ALIAS_NAME , NAME_ALIAS_ERROR, JOptionPane.ERROR_MESSAGE);
	            return;
	        }
        }
        m_tableArrs[rowIndex][colunmIndex] = aValue; // need to update the table
        Device device = (Device)m_tableObjects[rowIndex]; // this is a newly defined alias for this device
        // The context records the name as a replacement when the device has a registered existing
        // alias, or else as a new device alias; fireTableCellUpdated then refreshes the cell.
        m_ctxt.createAliasForDevice(device, (String)aValue);
        fireTableCellUpdated(rowIndex, colunmIndex);
    }
    
    /**
     * Each other row's effective alias is its new alias, or its existing alias when the new one is
     * blank. Example: row 0 has existing alias "srv1" and no new alias, so typing "srv1" in row 1
     * is rejected. Typing it again in row 0 passes, because the edited row is skipped. Only rows
     * of this table are compared.
     */
    private boolean validateAlias(String alias, int rowIndex){
    	/** validation:
    	 *  The alias must not equal the alias of any other row, taking
    	 *  the new alias of that row, or its existing alias if no new one is set.
    	 */    	
    	boolean isValid = true;
    	int rows = getRowCount();
    	for(int rIdx=0;rIdx<rows; rIdx++){
    		if(rowIndex != rIdx){
    			String currentAlias = (String) getValueAt(rIdx, NameDeviceAliasTable.COL_EXISTINGALIAS);
    			String newAlias = (String) getValueAt(rIdx, NameDeviceAliasTable.COL_NEWALIAS);
    			if(newAlias == null){
    				newAlias = "";
    			}
    			// Rows with neither alias are skipped, so an empty name never counts as taken.
    			if(!currentAlias.equals("") || !newAlias.equals("")){
		    		String s = newAlias;  
		    		if(s == null || s.trim().equals("")){
		    			s = currentAlias;
		    		}
    				
		    		if(alias.equals(s)){
		    			isValid = false;
		    			break;
		    		}
    			}
    		}
    	}
    	return isValid;
    }
}
