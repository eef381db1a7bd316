/*
 * Dialog that lists Fan objects in a sortable table built on FanTableModel; the OK handler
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
 * FanInfoDialog
 *
 */
public class FanInfoDialog extends BCloseDialog {
	
	List fanList;

	/**
	 * @param owner
	 * @param fanList
	 * @throws Exception
	 */
	public FanInfoDialog(Frame owner, List fanList) throws Exception {
		super(owner, true, false);
		// createMainPanel reads fanList, so the field is assigned before initialize() runs.
		this.fanList = fanList;
		initialize();
		// Size and title are applied after initialize(), giving a 350 by 250 window.
		this.setSize(new Dimension(350, 250));
		this.setTitle(ResManager.getString("FanInfoDialog.title.text"));
		
	}

	protected BPanel createMainPanel() throws Exception {
		BPanel mainPanel = new BPanel(new BorderLayout());		
		FanTableModel tableModel = new FanTableModel(fanList);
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
