/*
 * Dialog that lists Power objects in a sortable table built on PSTableModel; the OK handler
 * disposes it.
 */
package com.obroren.pm.ezmgr.swinfo;

import com.obroren.common.ui.dialog.BCloseDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.List;

/**
 * PowerInfoDialog
 * <p>
 *
 */

public class PowerInfoDialog extends BCloseDialog {
	
	List powerList;

	/**
	 * @param owner
	 * @param powerList
	 * @throws java.lang.Exception
	 */
	public PowerInfoDialog(Frame owner, List powerList) throws Exception {
		super(owner, true, false);
		// createMainPanel reads powerList, so it is assigned before initialize() runs.
		this.powerList = powerList;
		initialize();
		this.setSize(new Dimension(350, 250));
		this.setTitle(ResManager.getString("PowerInfoDialog.title.text"));
		
	}

	protected BPanel createMainPanel() throws Exception {
		BPanel mainPanel = new BPanel(new BorderLayout());		
		// The model copies the list's elements into its own rows, so later changes to powerList do
		// not reach the table.
		PSTableModel tableModel = new PSTableModel(powerList);
		BSortedTable table = new BSortedTable( tableModel );
		// Prevent the user from re-ordering the columns.
		table.getTableHeader().setReorderingAllowed(false);
		mainPanel.add(table.getTableWithCustomHeaderWithMenu(), BorderLayout.CENTER);
		
		return mainPanel;		
	}

	protected void okButtonHandler() throws Exception {
		dispose();			
	}


}
