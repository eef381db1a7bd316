/*
 * Lists the devices known to the workspace name server in a sortable table, with a Details button
 * above it that opens a dialog for the selected device. updateDisplay reloads the table model from
 * the name server's device list. A selection listener keeps the button enabled only while exactly
 * one row is selected. The button handler reads that row's port WWN, wraps it in a
 * DeviceHyperlinkObject and shows its DeviceDetailPage in a DeviceDetailDialog.
 */
package com.obroren.pm.ezmgr.devices;

import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.TabPage;
import com.obroren.som.Workspace;
import com.obroren.som.fcns.WrapFCNS;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Devices Tab
 */
public class DevicesTab extends TabPage  
{
    private DevicesTable    m_table = null;
    private DevicesTableModel   m_tableModel = null;

    private JButton detailsBtn;
    private JPanel actionPanel;
    
    public DevicesTab(Page panel, boolean hasCloseButton)
    {
       super(panel, hasCloseButton);
       // The listener added in createTablePanel uses detailsBtn, which is created only in
       // createActionPanel, so it handles selection events correctly only after both methods have
       // run.
       createTablePanel();
       createActionPanel();
       JPanel p = new JPanel(new BorderLayout());
       p.add(actionPanel, BorderLayout.NORTH);
       p.add(m_table.getTableWithCustomHeader(), BorderLayout.CENTER);
       super.add(p, BorderLayout.CENTER);
    }

    private void createTablePanel()
    {
        // create main table panel and associated data model
        m_tableModel = new DevicesTableModel();
        
        // create the main table on the devices table model
        m_table = new DevicesTable(m_tableModel, true);
                
        // add a listener to the table's selection model, to update the
        // status of the action toolbar depending on the table's selection state
        m_table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
			public void valueChanged(ListSelectionEvent e)
			{
				// More than one selected row disables Details, since it shows a single device.
				if (m_table.getSelectedRowCount() > 1)
				{
				    detailsBtn.setEnabled(false);
				}
				else
				{
				    // getSelectedRow gives -1 when nothing is selected, which falls to the
				    // disabling branch.
				    int row = m_table.getSelectedRow();
				    if (row >= 0 && row <= m_table.getRowCount())
				    {
				       detailsBtn.setEnabled(true);	
				    } 
				    else
				    {
				       detailsBtn.setEnabled(false);
				    }
				}	
			}
        });
        
    }

    private void createActionPanel()
    {
        // create the table action tool bar panel
        actionPanel = new JPanel();
        actionPanel.setLayout(new FlowLayout(FlowLayout.LEFT));            
        
        // create the Details table action button
        detailsBtn = new JButton(ResManager.getString("DevicesTab.detailsBtn.text"));
        detailsBtn.setEnabled(false);
        detailsBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	// Determine which row should be selected
                int row = m_table.getSelectedRow();
                if (row >= 0 && row <= m_table.getRowCount())
                {
                    // The view row is converted to a model row because the sorted table may order
                    // rows differently; after a sort, view row 0 can be model row 5.
                    Object obj = m_tableModel.getValueAt(m_table.convertRowIndexToModel(row), DevicesTableModel.COL_PORT_WWN);
                    if (obj!=null) 
                    {
                        DeviceHyperlinkObject dHObj = new DeviceHyperlinkObject(obj.toString());
                        // makePage of a DeviceHyperlinkObject returns a DeviceDetailPage, so the
                        // cast holds.
                        DeviceDetailPage p = (DeviceDetailPage)dHObj.makePage();
                        try
                        {
                            // Building the dialog fills the page, because the dialog's
                            // createMainPanel calls updateDisplay. A failure there is printed and
                            // no dialog is shown.
                            DeviceDetailDialog d = new DeviceDetailDialog(AwtUtil.getParentFrame(DevicesTab.this), p);
                     		d.setVisible(true);
                        } catch (Exception e1)
                        {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        });
        actionPanel.add(detailsBtn);
    }


    public String getTabName()
    {
        return (ResManager.getString("DevicesTab.tabName.text"));
    }
    
    public void actionPerformed(ActionEvent e)
    {
  
    }

    protected void updateControls()
    {
    	
    }

    protected void updateDisplay()
    {
        try
        {
            // object 3 is the name server
            WrapFCNS fcns = (WrapFCNS)Workspace.getInstance().getObject(3);
            List  dvcArray = fcns.getData().getDevicesList();
            m_tableModel.updateData(dvcArray);
            
            // A reload may leave no row selected, and then the button is disabled; when a row is
            // selected, the button's state is left alone.
            if (m_table.getSelectedRowCount() == 0)
        	{
        	    detailsBtn.setEnabled(false);
        	}
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }  
    }
}
