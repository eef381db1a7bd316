/*
 * Defines the single-select, sortable table that lists offline devices by alias, vendor and WWN.
 * Its column index constants are shared with the model.
 */
package com.obroren.pm.ezmgr.zoning.ZoneValidationWizard;

import com.obroren.common.gui.table.SortFilterTable;

import javax.swing.ListSelectionModel;

class OfflineDevicesTable extends SortFilterTable
{
	public static final int COL_ALIAS    = 0;
	public static final int COL_VENDOR   = 1;
	public static final int COL_WWN      = 2;
	public static final int COL_MAX      = 3;

	/**
	 * Each entry begins with its column index and is passed to the SortFilterTable constructor
	 * together with the model.
	 */
	public static final int[][] m_attributes =
		           {
		           	{COL_ALIAS,150, 2},
		           	{COL_VENDOR,150, 2},
		           	{COL_WWN,150, 2}
		           };

	public OfflineDevicesTable(OfflineDevicesTableModel model)
	{
		super(model, m_attributes);
		// Only one row can be selected, which matches the delete action that reads a single
		// selected row.
		getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      }
      
} // class OfflineDevicesTable
