/*
 * Wizard step that lists aliases held by offline devices, lets the user mark some or all of them
 * for removal, and then commits the zone change. Rows are built once, at construction, from the
 * context's offline WWN-to-alias map, and each row carries a vendor decoded from its WWN. The
 * delete buttons record alias names in the context's removal set and drop the matching rows from
 * the table. Nothing is committed until validateInput asks the default-zone handler to commit the
 * context's zone string.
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

/*******************************************************************************
 * This wizard step removes the aliases of offline devices.
 ******************************************************************************/
public class NameAliasRmvOfflineDeviceStep
	extends AbstractWizardStep
	implements
		NameAliasWizardConstants,
		ActionListener, TableFilter 
{

	NameAliasWizardContext m_ctxt;

	private BSortedTable m_theTable;

	private OfflineDeviceAliasTableModel m_theTableModel;

	JButton m_btnDelete;
	JButton m_btnDeleteAll;

	public NameAliasRmvOfflineDeviceStep(NameAliasWizardContext ctxt) 
	{
		super(
				null,
				NAME_ALIAS_REMOVE_OFFLINE_STEP_NAME,
				NAME_ALIAS_REMOVE_OFFLINE_STEP_NAME);

		setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();

		FlexTextLabel instructionLabel =
			new FlexTextLabel(
					NAME_ALIAS_REMOVE_OFFLINE_STEP_INSTRUCTION);

		m_ctxt = ctxt;

		m_theTableModel = new OfflineDeviceAliasTableModel();
		m_theTable = new BSortedTable(m_theTableModel);

		// setupTable reads m_ctxt, so the context must be assigned before this call and must
		// already hold the offline alias map; a null map would fail here.
		setupTable();
		
		m_btnDelete = new JButton(BUTTON_DELETE_LABEL);
		m_btnDeleteAll = new JButton(BUTTON_DELETE_ALL_LABEL);
		
		m_btnDelete.addActionListener(this);
		m_btnDeleteAll.addActionListener(this);

		JPanel btnPanel = new JPanel();
		btnPanel.add(m_btnDelete);
		btnPanel.add(m_btnDeleteAll);
		
		int y = 0;
		Insets insets = new Insets(5, 5, 5, 5);
		// The instruction and the button row get a vertical weight of 0.1 and the table gets 1.0,
		// so the table takes most of any extra height.
		LayoutHelper.addComp(
				this,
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
		
		LayoutHelper.addComp(
				this,
				new JScrollPane(m_theTable),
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
		
		LayoutHelper.addComp(
				this,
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

	public void actionPerformed(ActionEvent aevt) 
	{
		if (aevt.getSource() == m_btnDelete) 
		{
			try
			{
				// With no selection the count is zero and the loop does nothing. For a selection
				// of rows 1 and 3, row 3 is removed first, so row 1 still points at the same
				// alias.
				int selectedRowCount = m_theTable.getSelectedRowCount();
				int[] selectedRows = m_theTable.getSelectedRows();
				// remove from the bottom up so the remaining indices stay valid
				for (int idx = selectedRowCount - 1; idx >= 0; idx--)
				{
					int rowIdx = selectedRows[idx];
					// Column 2 of the model holds the alias name, and the name is queued for
					// removal before its row disappears.
					String alias = (String) m_theTableModel.getValueAt(rowIdx, 2);
					m_ctxt.removeAlias(alias);
					m_theTableModel.removeRow(rowIdx);
				}
			} catch (Exception e) {
				// no element selected
			}
		} 
		else if (aevt.getSource() == m_btnDeleteAll) 
		{
			// Every alias is queued while its row still exists, and then the model is cleared in
			// one call; queuing the same name twice has no effect.
			for (int i = 0; i < m_theTableModel.getRowCount(); i++)
			{
				String alias = (String) m_theTableModel.getValueAt(i, 2);
				m_ctxt.removeAlias(alias);
			}
			m_theTableModel.removeAll();
		} 
	}

	public boolean isRowIncluded(Object p_object) 
	{
		return true;
	}

	@SuppressWarnings("unchecked")
	private void setupTable() 
	{
		HashMap aliasMap = (HashMap) m_ctxt.getOfflineDeviceAliasMap();

		Set wwns = aliasMap.keySet();
		Iterator it = wwns.iterator();

		List data = new ArrayList();
		while (it.hasNext()) 
		{
			// Keys are WWN strings and values are Alias objects; each row keeps the vendor, the
			// WWN and the alias name in that order, which puts the name in column 2.
			String offlineWWN = (String) it.next();
			Alias alias = (Alias) aliasMap.get(offlineWWN);
			String vendor =
				VendorDecoding.getVendorFromWWNString(
						offlineWWN);
			OfflineAlias offlineAlias =
				new OfflineAlias(vendor, offlineWWN, alias.getName());
			data.add(offlineAlias);
		}
		m_theTableModel.setData(data);
	}

	public Object getCurrentStepInfo() 
	{
		return m_ctxt;
	}

	@Override
	public void validateInput() throws ValidationError {
		// Unlike the define step, this commit does not depend on the dialog's step count; a zero
		// return from commitZone turns on the wait cursor.
		JApplet theApplet = MainPanel.getInstance().getContext();
		DefaultZoneHandler handler = DefaultZoneHandler.createInstance(theApplet);
		if (0 == handler.commitZone(m_ctxt.getZoneStringToCommit(), 
				0, 
				m_ctxt.getZoneCommitResponseReceiver()))
		{
			theApplet.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
	}
}
