/*
 * Wraps one PortTableModel in a sortable table for the port tab; the table and model are built
 * once in the constructor, and each updateDisplay passes the new port list into that same model.
 */
package com.obroren.pm.ezmgr.swinfo;

import com.obroren.common.ui.table.BSortedTable;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Panel that shows the Port Table on the details pane
 *
 */
public class PortTablePanel extends JPanel {
    
    // table                                                                                
    private BSortedTable m_table = null;
    
    // table model                                                                                
    private PortTableModel m_tableModel = null;
    
    public PortTablePanel() {
        super(new BorderLayout());
        
        
        m_tableModel = new PortTableModel();
        //Create the table                                                                                
        m_table = new BSortedTable( m_tableModel );

        // Prevent the user from re-ordering the columns.                                                                                
        m_table.getTableHeader().setReorderingAllowed(false);
        // The panel returned by getTableWithCustomHeader is what gets added, with its border
        // cleared.
        JPanel pnl = m_table.getTableWithCustomHeader();
        pnl.setBorder(BorderFactory.createEmptyBorder());
        super.add(pnl, BorderLayout.CENTER);

    }
    
    public void updateDisplay(List portList) {
        // A null list leaves the shown rows as they are, since updateData ignores it.
        m_tableModel.updateData(portList);
    }
}
