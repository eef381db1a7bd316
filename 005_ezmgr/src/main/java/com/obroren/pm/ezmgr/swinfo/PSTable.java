package com.obroren.pm.ezmgr.swinfo;

import javax.swing.SwingConstants;

/**
 * JTable for displaying a list of PowerSupply objects.
 */

class PSTable extends DetailTable {
    public static final int COL_NUMBER = 0;

    public static final int COL_STATE = 1;

    public static final int COL_MAX = 2;

    /**
     * Column indices must match PSTableModel, with widths 50 and 100.
     */
    public static final int[][] m_attributes = {
            { COL_NUMBER, 50, SwingConstants.LEFT },
            { COL_STATE, 100, SwingConstants.LEFT } };

    /**
     * Table for displaying power supplies
     * @param model model holding PowerSupply objects
     */
    public PSTable(PSTableModel model, boolean cellGrid) {
        super(model, m_attributes, cellGrid);
        setShowGrid(false);
    }
}
