/*
 * Two-column table of the exception log, with time in column 0 and message in column 1, handing
 * its column widths and attribute bits to SortFilterTable.
 */
package com.obroren.pm.framework;

import com.obroren.common.gui.table.SortFilterTable;

class ExceptionLogTable extends SortFilterTable {
    public static final int TIME_DATE_COL = 0;

    public static final int MESSAGE_COL = 1;

    public static final int COL_MAX = 2;

    /**
     * The preferred widths of 200 and 490 add up to 690 pixels, within the 700-pixel width of the
     * log dialog.
     */
    public static final int[][] m_attributes = {

    // column, preferred width, column attribute bits
    { TIME_DATE_COL, 200, 2 },
            { MESSAGE_COL, 490, 2 }

    };

    public ExceptionLogTable(ExceptionLogTableModel model, boolean cellGrid) {
        super(model, m_attributes, cellGrid);
    }

}
