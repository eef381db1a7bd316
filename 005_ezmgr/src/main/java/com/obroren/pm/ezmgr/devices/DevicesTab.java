/*
 * Shows a device list in a table tab and registers the tab itself for hyperlink clicks in the
 * table. The constructor wires the table model, the table and a row-header scroll pane, and
 * updateDisplay refills the model from the workspace.
 */
package com.obroren.pm.ezmgr.devices;

import com.obroren.common.gui.table.RowHeaderScrollTablePane;
import com.obroren.pm.framework.TabPage;
import com.obroren.pm.framework.TabbedPanel;
import com.obroren.som.Workspace;
import com.obroren.som.fcns.WrapFCNS;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JTable;

public class DevicesTab extends TabPage 
{
    private DevicesTable m_table = null;
    private DevicesTableModel m_tableModel = null;
    private RowHeaderScrollTablePane jScrollPane = null;
        
    public DevicesTab(TabbedPanel panel, boolean hasCloseButton)
    {
        super(panel, hasCloseButton);
        
        m_tableModel = new DevicesTableModel();
        m_table = new DevicesTable(m_tableModel, false);
        
        // The following setting forces the last column to fill up the rest of the JScrollPane.
        m_table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        m_table.addHyperlinkListener( this );
        
        jScrollPane  = new RowHeaderScrollTablePane();
        jScrollPane.setViewportView( m_table, true, true, false );
                
        super.add(jScrollPane, BorderLayout.CENTER);
    }

    @Override
    public String getTabName() 
    {
        return ResManager.getString("DevicesTab.tabName.text");
    }

    @Override
    public void actionPerformed(ActionEvent e) 
    {        
    }

    @Override
    protected void updateControls() 
    {        
    }

    @Override
    protected void updateDisplay()
    {
        try
        {
            // Workspace object 3 is cast to WrapFCNS, and its device list is copied into an array
            // that is handed to the model in one call.
            WrapFCNS fcns = (WrapFCNS)Workspace.getInstance().getObject(3);
            Object[] dvcArray = fcns.getData().getDevicesList().toArray();
            m_tableModel.updateData(dvcArray);
        }
        catch(Exception ex) 
        {
            // If the lookup, the cast or the copy fails before updateData runs, the model keeps
            // its previous rows.
            ex.printStackTrace();
        }
    }
}
