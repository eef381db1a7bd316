package com.obroren.pm.ezmgr.swinfo;

import javax.swing.SwingConstants;

/**
 * JTable for displaying a list of Fan objects.
 */

class FanTable extends DetailTable {
    /**
     * These indices must match FanTableModel.getValueAt and getColumnName.
     */
    public static final int COL_NUMBER = 0;

    public static final int COL_STATE = 1;

    public static final int COL_SPEED = 2;

    public static final int COL_MAX = 3;

    public static final int[][] m_attributes = {
            { COL_NUMBER, 70, SwingConstants.LEFT },
            { COL_STATE, 80, SwingConstants.LEFT },
            { COL_SPEED, 75, SwingConstants.CENTER }, };

    /**
     * Used when the switch type has no fan speed, so only the number and state columns get
     * attributes.
     */
    public static final int[][] attrsNoSpeed = { { COL_NUMBER, 70,
            SwingConstants.LEFT }, { COL_STATE, 80, SwingConstants.LEFT },

    };

    /**
     * @param model model holding Fan objects
     * @param cellGrid whether to show the cell grid
     * @param hasSpeed whether the speed column is shown
     */
    public FanTable(FanTableModel model, boolean cellGrid, boolean hasSpeed) {
        // hasSpeed must agree with FanTableModel.getColumnCount, which drops the speed column for
        // switch type 34.
        super(model, hasSpeed ? m_attributes : attrsNoSpeed, cellGrid);
        setShowGrid(false);

    }

}
