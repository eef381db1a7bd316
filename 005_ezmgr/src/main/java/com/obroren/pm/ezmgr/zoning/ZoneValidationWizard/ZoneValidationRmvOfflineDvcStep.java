/*
 * Wizard step that lists offline devices, lets the user mark one or all of them for removal, and
 * commits the zone when the wizard moves on. setupTable builds one row per offline WWN from the
 * context, looking up its alias in the zone server and deriving its vendor from the WWN. The
 * delete buttons record WWNs and non-empty aliases in the shared context, then drop the rows from
 * the model. preNextStep hands the context's zone string to the default-zone handler for commit,
 * and the same context is passed on through getCurrentStepInfo.
 */
package com.obroren.pm.ezmgr.zoning.ZoneValidationWizard;

import com.obroren.common.gui.table.RowHeaderScrollTablePane;
import com.obroren.common.gui.table.TableFilter;
import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.LayoutHelper;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.util.vendor.VendorDecoding;
import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.pm.framework.MainPanel;
import com.obroren.som.Workspace;
import com.obroren.som.zoning.Alias;
import com.obroren.som.zoning.WrapZoneServer;
import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ZoneValidationRmvOfflineDvcStep extends AbstractWizardStep implements
        ZoneValidationWizardConstants, ActionListener, TableFilter, ListSelectionListener
{
    ZoneValidationWizardContext m_ctxt;
    OfflineDevicesTable m_theTable;
    OfflineDevicesTableModel m_theTableModel;
    /**
     * Delete needs a selected row and starts disabled; delete-all stays enabled.
     */
    JButton m_btnDelete, m_btnDeleteAll;

    public ZoneValidationRmvOfflineDvcStep(ZoneValidationWizardContext ctxt)
    {
        super(null,
              ZoneValidationWizardConstants.VERIFY_CONNECTIVITY_STEP_NAME,
              ZoneValidationWizardConstants.VERIFY_CONNECTIVITY_STEP_NAME);
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        FlexTextLabel instructionLabel =
            new FlexTextLabel(ZoneValidationWizardConstants.VERIFY_CONNECTIVITY_STEP_INSTRUCTION);
        m_ctxt = ctxt;
        m_theTableModel = new OfflineDevicesTableModel();
        m_theTableModel.addFilter(this);

        m_theTable = new OfflineDevicesTable(m_theTableModel);

        RowHeaderScrollTablePane theScrollPane = new RowHeaderScrollTablePane();

        theScrollPane.setViewportView(m_theTable, true, false, false);
        // Rows are filled before the buttons exist, since setupTable needs only the context and
        // the model.
        setupTable();
        m_btnDelete = new JButton(ZoneValidationWizardConstants.BUTTON_DELETE_LABEL);
        m_btnDeleteAll = new JButton(ZoneValidationWizardConstants.BUTTON_DELETE_ALL_LABEL);
        m_btnDelete.addActionListener(this);
        m_btnDeleteAll.addActionListener(this);

        JPanel btnPanel = new JPanel();
        btnPanel.add(m_btnDelete);
        btnPanel.add(m_btnDeleteAll);

        // valueChanged enables the button once a row is selected.
        m_btnDelete.setEnabled(false);
        m_theTable.getSelectionModel().addListSelectionListener(this);

        int y = 0;
        Insets insets = new Insets(5, 5, 5, 5);

        LayoutHelper.addComp(this,
                             instructionLabel,
                             gbc,
                             0,
                             y++,
                             1,
                             1,
                             GridBagConstraints.WEST,
                             GridBagConstraints.BOTH,
                             insets,
                             1.0,
                             0.1);

        LayoutHelper.addComp(this,
                             theScrollPane,
                             gbc,
                             0,
                             y++,
                             1,
                             1,
                             GridBagConstraints.WEST,
                             GridBagConstraints.BOTH,
                             insets,
                             1.0,
                             1.0);
        LayoutHelper.addComp(this,
                btnPanel,
                gbc,
                0,
                y++,
                1,
                1,
                GridBagConstraints.WEST,
                GridBagConstraints.BOTH,
                insets,
                1.0,
                0.1);
    }

    public void valueChanged(ListSelectionEvent e)
    {
               // Intermediate events during a drag are skipped, so only the settled selection sets
               // the button.
               if (e.getValueIsAdjusting())
           {
            return;
        }

        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        m_btnDelete.setEnabled(!lsm.isSelectionEmpty());
    }
    
	public void actionPerformed(ActionEvent aevt)
	{
		if (aevt.getSource() == m_btnDelete)
		{
			try
			{
				// With no selection this is -1; getValueAt then throws and the catch ignores the
				// click.
				int row = m_theTable.getSelectedRow();
				String wwn = (String)m_theTableModel.getValueAt(row, OfflineDevicesTable.COL_WWN);
				String alias = (String)m_theTableModel.getValueAt(row, OfflineDevicesTable.COL_ALIAS);
				// The WWN is always recorded. The alias is recorded only when non-empty, because
				// setupTable stores "" for devices without an alias.
				m_ctxt.addWWNToRemove(wwn);
				if ( (alias != null) && !(alias.equals("")) )
				{
					m_ctxt.addAliasToRemove(alias);
				}
				// The context is updated before the row is removed, so a failure in removeRow
				// still leaves the WWN marked for removal.
				m_theTableModel.removeRow(row);
				m_theTableModel.fireTableDataChanged();
				m_theTable.revalidate();
			}
			catch (Exception e)
			{
			}
		}
		else if (aevt.getSource() == m_btnDeleteAll)
		{
			// Every row is recorded before anything is cleared, so getRowCount stays fixed while
			// the loop runs.
			for (int i = 0; i < m_theTableModel.getRowCount(); i++)
			{
				String wwn = (String)m_theTableModel.getValueAt(i, OfflineDevicesTable.COL_WWN);
				m_ctxt.addWWNToRemove(wwn);
				String alias = (String)m_theTableModel.getValueAt(i, OfflineDevicesTable.COL_ALIAS);
				if ( (alias != null) && !(alias.equals("")) )
				{
					m_ctxt.addAliasToRemove(alias);
				}
			}
			// Sets the model's array to null, which getRowCount then reports as zero rows.
			m_theTableModel.removeAll();
			m_theTableModel.fireTableDataChanged();
			m_theTable.revalidate();
			return;
		}
		
	}
	     
    public boolean isRowIncluded(Object p_object)
    {
        return true;
    }
    
    private void setupTable()
    {
        // Each entry in the list is cast to a String WWN.
        ArrayList dvcList = m_ctxt.getOfflineDeviceArray();

        Object[] records = new Object[dvcList.size()];
        try
        {
	        // The workspace object at index 6 is used as the zone server that supplies the alias
	        // map keyed by WWN.
	        WrapZoneServer znServer = (WrapZoneServer) Workspace.getInstance().getObject(6);
	        HashMap aliasMap = znServer.findOfflineWWNAliasMap();
	        for (int i = 0; i < dvcList.size(); i++)
	        {
	            String wwn = (String) dvcList.get(i);
	            String aliasStr = "";
	            // A device with no entry in the map keeps an empty alias string.
	            if(aliasMap.containsKey(wwn))
	            {
	            	Alias alias = (Alias) aliasMap.get(wwn);
	            	aliasStr = alias.getName();
	            }
	            String vendor = VendorDecoding.getVendorFromWWNString(wwn);
	            // The element order matches COL_ALIAS, COL_VENDOR and COL_WWN. Example: a WWN with
	            // no alias gives {"", its vendor, the WWN}.
	            String[] row = {aliasStr,vendor,wwn};
	            records[i] = row;
	        }
	        m_theTableModel.updateData(records);
        }        
        catch(Exception e)
        {
        	// Any failure before updateData leaves the table empty; the trace is printed and
        	// construction continues.
        	e.printStackTrace();
        }
    }

	public Object getCurrentStepInfo()
    {
        return m_ctxt;
    }
    
    public void preNextStep() throws ValidationError
    {
        // Runs the zone commit before the wizard advances past this step.
        validateInput();
    }

	public void validateInput() throws ValidationError
	{
	    JApplet theApplet = MainPanel.getInstance().getContext(); 
	    DefaultZoneHandler handler = DefaultZoneHandler.createInstance(theApplet);
	    // Commits the context's zone string with the wizard dialog as parent. Only a result of 0
	    // switches the applet to the wait cursor. The shown body throws no ValidationError itself,
	    // so a non-zero result does not stop the step.
	    if (0 == handler.commitZone(m_ctxt.getZoneStringToCommit(), 0, m_ctxt.getWizardDlg()))
	    {
	    	theApplet.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    }
	}

} // class ZoneValidationRmvOfflineDvcStep
