/*
 * Supplies the chart table with per-cell and per-header details for the access grid. Every cell
 * gets the same dot icon, and a cell's tooltip pairs the row header tooltip, shown under the
 * target label, with the column header tooltip, shown under the initiator label. Check box state
 * and label colors stay at 0 or null.
 */
package com.obroren.pm.ezmgr.zoning;

import com.obroren.wtcommon.gui.CoolChartTableComponentDeterminator;

import java.awt.Color;

import javax.swing.ImageIcon;

public class MatrixCompDeterminator implements CoolChartTableComponentDeterminator {

    private String[] rowHeaderTooltips = null;
    private String[] columnHeaderTooltips = null;
    /**
     * Built once in the constructor, so every cell gets the same instance.
     */
    private ImageIcon blueDotIcon = null;

    public MatrixCompDeterminator(String[] rowTooltips, String[] colTooltips) {
        this.rowHeaderTooltips = rowTooltips;
        this.columnHeaderTooltips = colTooltips;
        blueDotIcon = new DotIcon(true);
    }

    public ImageIcon getImageIcon(int row, int col) {
        return blueDotIcon;
    }

    public String getImageIconToolTipText(int row, int col) {
        // Two-column HTML table: the first row holds the target and initiator labels, the second
        // the matching header tooltips, with a 10-pixel spacer column between them.
        String tip = "<html><table border=0 cellpadding=0 cellspacing=1>";
        tip += "<tr><th align=left>"+ZoneConstants.TARGET_LABEL_NAME+"</th>";
        tip += "<td width=10>&nbsp</td>";
        tip += "<th align=left>"+ZoneConstants.INITIATOR_LABEL_NAME+"</th></tr>";
        tip += "<tr><td>"+getRowLabelToolTipText(row)+"</td>";
        tip += "<td width=10>&nbsp</td>";
        tip += "<td>"+getColLabelToolTipText(col)+"</td></tr>";
        tip += "</table></html>";
        return tip;
    }

    public int getCheckBoxState(int row, int col) {
        return 0;
    }

    public String getCheckBoxToolTipText(int row, int col) {
        return null;
    }

    public Color getRowLabelColor(int row) {
        return null;
    }

    public String getRowLabelToolTipText(int row) {
        // A null array gives null; otherwise row must be a valid index into it, or an
        // ArrayIndexOutOfBoundsException is thrown. The column getter below keeps the same rule.
        if (rowHeaderTooltips != null)
            return rowHeaderTooltips[row];
        else
            return null;
    }

    public void setRowLabelToolTipText(String[] tooltips) {
        rowHeaderTooltips = tooltips;
    }

    public Color getColLabelColor(int col) {
        return null;
    }

    public String getColLabelToolTipText(int col) {
        if (columnHeaderTooltips != null)
            return columnHeaderTooltips[col];
        else
            return null;
    }

    public void setColLabelToolTipText(String[] tooltips) {
        columnHeaderTooltips = tooltips;
    }
}
