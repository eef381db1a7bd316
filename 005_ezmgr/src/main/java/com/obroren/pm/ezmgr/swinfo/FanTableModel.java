package com.obroren.pm.ezmgr.swinfo;

import com.obroren.common.gui.table.FilterTableModel;
import com.obroren.som.chassis.Fan;
import com.obroren.som.chassis.WrapChassis;
import com.obroren.wtcommon.hc.HardwareCapWrapper;
import com.obroren.wtcommon.i18n.ResManager;

/**
 * TableModel for displaying a list of Fan objects.
 */

class FanTableModel extends FilterTableModel {
    private HardwareCapWrapper platform = null;

    public FanTableModel() {
        // Read once at construction, so a later change to the platform is not reflected in the
        // column count.
        platform = GetHardwareCapability.getHardwareCapWrapper();
    }

    /** Returns number of columns (depends on the platform's switch type.)
     *     @return number of columns
     */
    public int getColumnCount() {
        // switch type 34: 2 columns (fanNbr, state)
        // otherwise: 3 columns (fanNbr, state, speed)
        if (platform.getSwType().getType() == 34)
            return 2;
        else
            return 3;
    }

    /**
     * Returns a cell value.
     * @param rowIndex the row of the values object
     * @param columnIndex the column of the values object
     * @return cell value
     * @see Fan
     */
    public Object getValueAt(int rowIndex, int columnIndex) {

        Object retValue = null;

        try {
            // A row index out of range, a non-Fan element, or a status outside the description
            // array throws inside this try. The exception is printed and the cell shows null.
            Fan fan = (Fan)m_tableObjects[rowIndex];

            switch ( columnIndex ) {
                case FanTable.COL_NUMBER:
                    retValue = String.valueOf(fan.getIndex());
                    break;
                case FanTable.COL_STATE:
                    // The fan status is used directly as an index into the description array.
                    retValue = WrapChassis.FAN_TEMP_STATE_DESCR[fan.getStatus()];
                    break;
                case FanTable.COL_SPEED:
                    retValue = String.valueOf(fan.getSpeed());
                    break;
                default:
                    // Any column without a case shows "???" rather than failing.
                    retValue = "???";
            }
        }
        catch ( Exception ex ) {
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
        switch ( column ) {
            case FanTable.COL_NUMBER:
                return ResManager.getString("FanTableModel.columnName.number");
            case FanTable.COL_STATE:
                return ResManager.getString("FanTableModel.columnName.state");
            case FanTable.COL_SPEED:
                return ResManager.getString("FanTableModel.columnName.speed");
            default:
                // Column indices with no case get "???" as their header.
                return "???";
        }
    }
}
