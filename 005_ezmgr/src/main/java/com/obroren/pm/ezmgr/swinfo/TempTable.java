/*
 * Defines the temperature table as four columns (number, state, Celsius, Fahrenheit), sized and
 * aligned by m_attributes and passed to DetailTable. The two degree columns are grouped under a
 * shared Temperature heading, and grid lines are hidden.
 */
package com.obroren.pm.ezmgr.swinfo;

import com.obroren.wtcommon.i18n.ResManager;

class TempTable extends DetailTable
{
  public static final int COL_NUMBER     = 0;
  public static final int COL_STATE      = 1;
  public static final int COL_CENTIGRADE = 2;
  public static final int COL_FAHRENHEIT = 3;
  /**
   * Equals the number of columns, one past COL_FAHRENHEIT.
   */
  public static final int COL_MAX        = 4;

  // column, width, alignment
  public static final int [][] m_attributes = {{COL_NUMBER,     70, 2},
                                               {COL_STATE,      80, 2},
                                               {COL_CENTIGRADE, 50, 0},
                                               {COL_FAHRENHEIT, 50, 0}
                                               };
  
  public TempTable(TempTableModel model, boolean cellGrid)
  {
    super(model, m_attributes, cellGrid);
    super.addGroup(COL_CENTIGRADE, COL_FAHRENHEIT, ResManager.getString("DetailTab.panelName.Temperature"));

    setShowGrid(false);
  }

  
  
}
