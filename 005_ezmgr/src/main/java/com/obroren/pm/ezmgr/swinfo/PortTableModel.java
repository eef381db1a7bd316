/*
 * Supplies port rows to PortTable. Each entry in m_tableObjects is cast to Port, and the PortTable
 * COL_ constants select which port field a column shows. Health codes are mapped through a
 * description array, and licensing is shown as Yes or No. Column titles come from resource keys.
 */
package com.obroren.pm.ezmgr.swinfo;

import com.obroren.common.gui.table.FilterTableModel;
import com.obroren.som.chassis.Port;
import com.obroren.som.chassis.WrapChassis;
import com.obroren.wtcommon.i18n.ResManager;

class PortTableModel extends FilterTableModel {
    public PortTableModel() {
    }

    public int getColumnCount() {
        // Six must stay in step with the attribute rows in PortTable and with the switch cases for
        // indices 0 to 5.
        return 6;
    }

    /**
     * Returns a cell value.
     * @param rowIndex the row of the values object
     * @param columnIndex the column of the values object
     * @return cell value
     * @see Port
     */
    public Object getValueAt(int rowIndex, int columnIndex) {

        Object retValue = null;

        // Any failure, such as a row past the array, an object that is not a Port, or a health
        // code outside the array, is printed, and null is returned for that cell.
        try {
            Port port = (Port) m_tableObjects[rowIndex];

            switch (columnIndex) {
            case PortTable.COL_NUMBER:
                retValue = String.valueOf(port.getIndex());
                break;

            case PortTable.COL_NAME:
                retValue = port.getName();
                break;

            case PortTable.COL_STATE:
                retValue = port.getStatus();
                break;

            case PortTable.COL_TYPE:
                retValue = port.getType();
                break;

            case PortTable.COL_HEALTH:
                // The health code is used directly as an array index, so health 2 shows element 2
                // of PORT_HEALTH_DESCR.
                retValue = WrapChassis.PORT_HEALTH_DESCR[port.getHealth()];
                break;

            case PortTable.COL_LICENSED:
                retValue = port.isLicensed() ? "Yes" : "No";
                break;
            // Indices outside 0 to 5 show "???" instead of throwing.
            default:
                retValue = "???";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return retValue;
    }

    /**
     * Returns a column name.
     * @param column the column to get name of.
     * @return the column name.
     */
    public String getColumnName(int column) {
        switch (column) {
        case PortTable.COL_NUMBER:
            return ResManager.getString("PortTableModel.columnName.number");
        case PortTable.COL_NAME:
            return ResManager.getString("PortTableModel.columnName.name");
        case PortTable.COL_STATE:
            return ResManager.getString("PortTableModel.columnName.state");
        case PortTable.COL_TYPE:
            return ResManager.getString("PortTableModel.columnName.type");
        case PortTable.COL_HEALTH:
            return ResManager.getString("PortTableModel.columnName.health");
        case PortTable.COL_LICENSED:
            return ResManager.getString("PortTableModel.columnName.licensed");
        default:
            return "???";
        }
    }
}
