/*
 * Lets the user delete aliases that belong to offline devices before the zone string is committed.
 * The constructor fills a sortable table once from the context's offline-device alias map, keyed
 * by WWN, adding a vendor decoded from each WWN. Delete and Delete All first remove each alias
 * from the context and then drop its row, so the context and the table stay in step. validateInput
 * always commits the context's zone string and shows a wait cursor when the commit call returns 0.
 */
package com.obroren.pm.ezmgr.devices;

import com.obroren.common.gui.table.TableFilter;
import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.LayoutHelper;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.util.vendor.VendorDecoding;
import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.pm.framework.MainPanel;
import com.obroren.som.zoning.Alias;
import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class NameAliasRmvOfflineDeviceStep extends AbstractWizardStep
	implements NameAliasWizardConstants, ActionListener, TableFilter
{
	NameAliasWizardContext m_ctxt;
	private BSortedTable m_theTable;
	private OfflineDeviceAliasTableModel m_theTableModel;
	JButton m_btnDelete;
	JButton m_btnDeleteAll;
	
	public NameAliasRmvOfflineDeviceStep(NameAliasWizardContext ctxt)
	{
		super(null, NAME_ALIAS_REMOVE_OFFLINE_STEP_NAME, NAME_ALIAS_REMOVE_OFFLINE_STEP_NAME);
		
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		FlexTextLabel instructionLabel =
        	new FlexTextLabel(NAME_ALIAS_REMOVE_OFFLINE_STEP_INSTRUCTION);
		
		// Must be set before setupTable below, which reads the alias map from the context.
		m_ctxt = ctxt;

        m_theTableModel = new OfflineDeviceAliasTableModel();
        m_theTable = new BSortedTable(m_theTableModel);
        setupTable();
        
        m_btnDelete = new JButton(BUTTON_DELETE_LABEL);
        m_btnDeleteAll = new JButton(BUTTON_DELETE_ALL_LABEL);
        m_btnDelete.addActionListener(this);
        m_btnDeleteAll.addActionListener(this);
        JPanel btnPanel = new JPanel();
        btnPanel.add(m_btnDelete);
        btnPanel.add(m_btnDeleteAll);
        
		// Each addComp call advances y, placing label, table and buttons in rows 0, 1 and 2.
		int y=0;
		Insets insets = new Insets(5, 5, 5, 5);
		LayoutHelper.addComp(this, instructionLabel, gbc, 0, y++, 1, 1, GridBagConstraints.WEST,
							 GridBagConstraints.BOTH, insets, 1.0, 0.1);
		
		// With weights 0.1, 1.0 and 0.1, the table gets 1.0 of 1.2, about 83 percent, of any spare
		// height.
		LayoutHelper.addComp(this, new JScrollPane(m_theTable), gbc, 0, y++, 1, 1, GridBagConstraints.WEST,
				 			 GridBagConstraints.BOTH, insets, 1.0, 1.0);
		LayoutHelper.addComp(this, btnPanel, gbc, 0, y++, 1, 1, GridBagConstraints.WEST, 
	 			 			 GridBagConstraints.BOTH, insets, 1.0, 0.1);
	}

	public void actionPerformed(ActionEvent aevt)
	{
		if (aevt.getSource() == m_btnDelete)
		{
			try
			{
				// Selected rows are view indices; each is mapped to the model because the table
				// can be sorted.
				int selectedRowCount = m_theTable.getSelectedRowCount();
				int[] selectedRows = m_theTable.getSelectedRows();
				for (int idx=selectedRowCount-1; idx>=0; idx--)
				{
					// we need delete starting from highest viewable row number
					int rowIdx = m_theTable.convertRowIndexToModel(selectedRows[idx]);
					
					// remove it from alias database
					String alias = (String)m_theTableModel.getValueAt(rowIdx, OfflineDeviceAliasTableModel.COL_ALIAS);
					// The alias is read and removed from the context before the row goes, since
					// the row index is needed to read it.
					m_ctxt.removeAlias(alias);
					m_theTableModel.removeRow(rowIdx);
				}
			}
			catch (Exception e)
			{
				// Ignored
			}
		}
		else if (aevt.getSource() == m_btnDeleteAll)
		{
			// Rows are read while all still exist, and the model is cleared only after the loop so
			// indices stay valid.
			for (int i=0; i<m_theTableModel.getRowCount(); i++)
			{
				// remove it from alias database
				String alias = (String)m_theTableModel.getValueAt(i, OfflineDeviceAliasTableModel.COL_ALIAS);
				m_ctxt.removeAlias(alias);
			}
			m_theTableModel.removeAll();
		}
	}

    public boolean isRowIncluded(Object p_object)
    {
        // Accepts every object, so no rows are filtered.
        return true;
    }
    
    private void setupTable()
    {
    	HashMap aliasMap = m_ctxt.getOfflineDeviceAliasMap();
    	// Keys are offline WWN strings and values the Alias for each; rows follow the map's
    	// iteration order, which HashMap does not fix.
    	Set wwns = aliasMap.keySet();
    	Iterator it = wwns.iterator();
    	String offlineWWN;
    	
    	List data = new ArrayList();

    	while (it.hasNext())
    	{
    		offlineWWN = (String)it.next();
    		Alias alias = (Alias)aliasMap.get(offlineWWN);
    		OfflineAlias offlineAlias;
    		String vendor = VendorDecoding.getVendorFromWWNString(offlineWWN);
    		// One row per map entry holds the vendor, the WWN and the alias name.
    		offlineAlias = new OfflineAlias(vendor, offlineWWN, alias.getName());
    		data.add(offlineAlias);
    	}
    	
    	// Replaces the model's rows with the list built above.
    	m_theTableModel.setData(data);
    }

    /**
     * This method returns the name alias context
     */
    public Object getCurrentStepInfo()
    {
        return m_ctxt;
    }
    
    public void validateInput() throws ValidationError
    {
        // Commit the zone; show the wait cursor once the request is sent
        JApplet theApplet = MainPanel.getInstance().getContext();
        DefaultZoneHandler handler = DefaultZoneHandler.createInstance(theApplet);
        
        // The commit runs on every validation, with no checks and no ValidationError thrown here.
        if (0 == handler.commitZone(m_ctxt.getZoneStringToCommit(), 
        							DefaultZoneHandler.COMMIT_SAVE, 
        							m_ctxt.getZoneCommitResponseReceiver()))
        {
            theApplet.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }
}
