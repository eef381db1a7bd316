/*
 * Sets up the table that shows one row per device with its alias columns. Column indexes are
 * constants shared with the table model, and preferred widths come from m_tableAttributes. The
 * new-alias column gets a text editor whose document caps input at 24 characters. Which cells can
 * be edited is decided by the model.
 */
package com.obroren.pm.ezmgr.devices;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This is the table used to display devices and aliases
 *
 */
class NameDeviceAliasTable extends BSortedTable implements NameAliasWizardConstants {
    public static final int COL_PORT                        = 0;
    public static final int COL_PORTWWN                     = 1;
    public static final int COL_INITIATOR                   = 2;
    public static final int COL_EXISTINGALIAS               = 3;
    public static final int COL_NEWALIAS                    = 4;
    public static final int COL_VENDOR                      = 5;
    public static final int COL_DEVICENAME                  = 6;
    public static final int COL_MAX                         = 7;

    /** column, preferred width and alignment */
    public static final int[][] m_tableAttributes = {
        {COL_PORT,              60, JLabel.LEFT },
        {COL_PORTWWN,           150,JLabel.LEFT },
        {COL_INITIATOR,         90, JLabel.LEFT },
        {COL_VENDOR,            100,JLabel.LEFT },
        {COL_DEVICENAME,        150,JLabel.LEFT },
        {COL_EXISTINGALIAS,     150, JLabel.LEFT },
        {COL_NEWALIAS,          150, JLabel.LEFT },
    };
    /**
     * Constructor
     */
    public NameDeviceAliasTable(NameDeviceAliasTableModel model) {
        super(model);
        this.initTable();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Delegating keeps the model as the single authority on which cells accept edits; the
        // model allows only the new-alias column.
        return getModel().isCellEditable(row, column);
    }
    private void initTable() {
        // Turning auto-resize off makes columns keep their preferred widths instead of being
        // squeezed to fit the view.
        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        TableColumnModel columnModel = getColumnModel();
        // Entry i of m_tableAttributes sets the width of view column i, and a width of zero or
        // less keeps the default width.
        for (int i = 0; i < m_tableAttributes.length; i++) {
            int width = m_tableAttributes[i][1];
            TableColumn column = columnModel.getColumn(i);
            if (width > 0) {
                column.setPreferredWidth(width);
            }

            if (i == COL_NEWALIAS) {
                JTextField textField = new JTextField();
                AliasNameDocument ad = new AliasNameDocument();
                ad.setLimit(24);
                textField.setDocument(ad);
                AliasNameTableCellEditor editor = new AliasNameTableCellEditor(textField);
                column.setCellEditor(editor);
            }
        }
    }
}
