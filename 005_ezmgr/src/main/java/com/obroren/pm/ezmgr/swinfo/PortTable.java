package com.obroren.pm.ezmgr.swinfo;

import javax.swing.SwingConstants;

/**
 * JTable for displaying a list of Port objects.
 */

class PortTable extends DetailTable {
    public static final int COL_NUMBER = 0;

    public static final int COL_NAME = 1;

    public static final int COL_STATE = 2;

    public static final int COL_TYPE = 3;

    public static final int COL_HEALTH = 4;

    public static final int COL_LICENSED = 5;

    public static final int COL_MAX = 6;

    /**
     * Each entry holds a column index, a preferred width and an alignment. The order must match
     * PortTableModel's column cases.
     */
    public static final int[][] m_attributes = {
            { COL_NUMBER, 50, SwingConstants.LEFT },
            { COL_NAME, 75, SwingConstants.LEFT },
            { COL_STATE, 100, SwingConstants.LEFT },
            { COL_TYPE, 125, SwingConstants.LEFT },
            { COL_HEALTH, 125, SwingConstants.LEFT },
            { COL_LICENSED, 75, SwingConstants.CENTER } };

    /**
     * @param model model holding Port objects
     * @param cellGrid whether to show the cell grid
     */
    public PortTable(PortTableModel model, boolean cellGrid) {
        super(model, m_attributes, cellGrid);
        setShowGrid(false);
    }

}
