/*
 * Supplies cell and header decorations for a target-by-initiator chart. Every cell shows the same
 * dot icon, check boxes are always state 0 with no tooltip, and labels have no colour. Tooltips
 * come from the row (target) and column (initiator) arrays passed in. A cell tooltip is an HTML
 * table that places the row's target text beside the column's initiator text.
 */
package com.obroren.pm.ezmgr.zoning;

import com.obroren.wtcommon.gui.CoolChartTableComponentDeterminator;

import java.awt.Color;

import javax.swing.ImageIcon;

public class MatrixCompDeterminator implements CoolChartTableComponentDeterminator
{

  private String[] rowHeaderTooltips = null;
  private String[] columnHeaderTooltips = null;

  private ImageIcon blueDotIcon = null;

  public MatrixCompDeterminator(String[] rowTooltips, String columnTooltips[])
  {
    rowHeaderTooltips = rowTooltips;
    columnHeaderTooltips = columnTooltips;

    blueDotIcon = new DotIcon(true);
  }

  public ImageIcon getImageIcon(int row, int col)
  {
    return blueDotIcon;
  }

  public String getImageIconToolTipText(int row, int col)
  {
    String tip = "<html><table border=0 cellpadding=0 cellspacing=1>";
    tip += "<tr><th align=left>" + ZoneConstants.TARGET_LABEL_NAME + "</th>";
    tip += "<td width=10>&nbsp</td>";
    tip += "<th align=left>" + ZoneConstants.INITIATOR_LABEL_NAME + "</th></tr>";
    tip += "<tr><td>" + getRowLabelToolTipText(row) + "</td>";
    tip += "<td width=10>&nbsp</td>";
    tip += "<td>" + getColLabelToolTipText(col) + "</td></tr>";
    tip += "</table></html>";

    return tip;
  }

  public int getCheckBoxState(int row, int col)
  {
    return 0;
  }

  public String getCheckBoxToolTipText(int row, int col)
  {
    return null; 
  }

  public Color getRowLabelColor(int row)
  {
    return null;
  }

  public String getRowLabelToolTipText(int row)
  {
    // With no array set this returns null; otherwise row must be below the array length, or the
    // lookup throws.
    if (rowHeaderTooltips != null)
      return rowHeaderTooltips[row];
    else
      return null;
  }

  /**
   * Swapping the array changes later cell tooltips without recreating the determinator.
   */
  public void setRowLabelToolTipText(String[] tooltips)
  {
    rowHeaderTooltips = tooltips;
  }

  public Color getColLabelColor(int col)
  {
    return null;
  }

  public String getColLabelToolTipText(int col)
  {
    if (columnHeaderTooltips != null)
      return columnHeaderTooltips[col];
    else
      return null;
  }

  public void setColLabelToolTipText(String[] tooltips)
  {
    columnHeaderTooltips = tooltips;
  }

}
