package com.obroren.pm.ezmgr.devices;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.ColumnGroup;
import com.obroren.common.ui.table.GroupableTableHeader;
import com.obroren.wtcommon.i18n.ResManager;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Device table for display
 * 
 */
public class DevicesTable extends BSortedTable implements NameAliasWizardConstants
{
   private Hashtable<Integer, TableColumn> m_hiddenTableColumns;

   public DevicesTable(final DevicesTableModel model, boolean cellGrid)
   {
      super(model);
      
      // Grid lines are shown only when cellGrid is true.
      super.setShowGrid(cellGrid);

      // prevent user from rearrange columns
      getTableHeader().setReorderingAllowed(false);
      
      TableColumnModel cm = this.getColumnModel();
      
      // Model columns 5 and 6 are grouped under one Connected To header, so the model needs at
      // least seven columns.
      ColumnGroup g_hub = new ColumnGroup(ResManager.getString("DeviceTable.columnHeader.ConnectedTo"));
      g_hub.add(cm.getColumn(DevicesTableModel.COL_SWITCH));
      g_hub.add(cm.getColumn(DevicesTableModel.COL_PORT));

      // The cast assumes BSortedTable installs a GroupableTableHeader; any other header throws
      // ClassCastException.
      GroupableTableHeader header = (GroupableTableHeader) getTableHeader();
   
      header.addColumnGroup(g_hub);
      
      // Created after the header setup, so hideColumn must not run from the superclass
      // constructor.
      m_hiddenTableColumns = new Hashtable<Integer, TableColumn>();
                        
   }

   /**
    * Hide a column in the table according to the specified model column index.
    * 
    * <p>Note that this method does not update the underlying table model.
    */
   public void hideColumn(int p_columnIndex)
   {
      TableColumnModel columnModel = getColumnModel();

      //Get the column to remove
      for (Enumeration<?> e = columnModel.getColumns(); e.hasMoreElements();)
      {
         TableColumn column = (TableColumn)e.nextElement();

         // The match uses the model index, not the view position, so it still works after columns
         // are hidden or grouped.
         if (column.getModelIndex() == p_columnIndex)
         {
            // Keyed by model index; hiding the same index again replaces the stored entry only
            // when that column is still showing.
            m_hiddenTableColumns.put(new Integer(p_columnIndex), column);
            this.removeColumn(column);
            break;
         }
      }
   }  
}
