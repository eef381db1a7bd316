package com.obroren.wtcommon.gui;

import javax.swing.ImageIcon;

/**
 * Gives the icon and tooltip of each set cell of a CoolChartTable, and the tooltips of its row and
 * column headers.
 */
public interface CoolChartTableComponentDeterminator
{
    /**
     * Asked only for cells whose map value is true.
     */
    ImageIcon getImageIcon(int row, int col);

    String getImageIconToolTipText(int row, int col);

    /**
     * Null gives the header no tooltip.
     */
    String getRowLabelToolTipText(int row);

    String getColLabelToolTipText(int col);
}
