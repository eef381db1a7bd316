/*
 * Wraps a TempTable in a row-header scroll pane fixed at 200x100 pixels and refills it through
 * TempTableModel. updateDisplay replaces the model data first, then sets the table's preferred
 * viewport height to fit every row.
 */
package com.obroren.pm.ezmgr.swinfo;

import com.obroren.common.gui.table.RowHeaderScrollTablePane;
import com.obroren.common.gui.util.ColorAndFont;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

class TempTablePanel extends JPanel
{

  private TempTable          m_table       = null;
  private TempTableModel     m_tableModel  = null;
  
  private RowHeaderScrollTablePane jScrollPane = null;
  
  

  public TempTablePanel()
  {
    super( new BorderLayout());
    
    m_tableModel = new TempTableModel();
    m_table = new TempTable(m_tableModel, false);
    jScrollPane = new RowHeaderScrollTablePane();
    
    jScrollPane.setViewportView(m_table, true, true, false);
    
    jScrollPane.setPreferredSize(new Dimension(200, 100));
    jScrollPane.setMaximumSize(new Dimension(200, 100));
    jScrollPane.getViewport().setBackground(ColorAndFont.PAGE_BG);
    
    super.add(jScrollPane, BorderLayout.CENTER);
    
    
    
  }


  /**
   *  Update the display from the passed in data
   *
   *@param  tempList The new display
   */
  public void updateDisplay(Object [] tempList)
  {
    // This must come first, because getRowCount below reads the new row count from the model.
    m_tableModel.updateData(tempList);
    
    int width = m_table.getWidth();
    // The height fits all rows plus 10 pixels: for example, 4 rows of 16 pixels give 74.
    int height = (m_table.getRowHeight() * m_table.getRowCount()) + 10;
    m_table.setPreferredScrollableViewportSize(new Dimension(width, height));
  }

 
}
