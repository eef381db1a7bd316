/*
 * Shows device rows from NameDeviceAliasTableModel with fixed column widths, compact rows and a
 * larger header font. The only editable column is the new-alias column. Its editor is a text field
 * whose AliasNameDocument has a limit of 24.
 */
package com.obroren.pm.ezmgr.devices;

import com.obroren.common.gui.util.ColorAndFont;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class NameDeviceAliasTable extends JTable
    implements NameAliasWizardConstants
{

    public static final int COL_PORT            = 0;
    public static final int COL_PORTWWN         = 1;
    public static final int COL_INITIATOR       = 2;
    public static final int COL_EXISTINGALIAS   = 3;
    public static final int COL_NEWALIAS        = 4;
    public static final int COL_VENDOR          = 5;
    public static final int COL_DEVICENAME      = 6;
    public static final int COL_MAX             = 7;

    /**
     * Each row holds a column id, a preferred width and an alignment. initTable reads only the
     * width and applies row i to view column i.
     */
    public static final int[ ][ ] m_tableAttributes =
    {
        {COL_PORT,          50, JLabel.LEFT },
        {COL_PORTWWN,       150, JLabel.LEFT },
        {COL_INITIATOR,     90, JLabel.LEFT },
        {COL_VENDOR,        100, JLabel.LEFT },
        {COL_DEVICENAME,    150, JLabel.LEFT },
        {COL_EXISTINGALIAS, 150, JLabel.LEFT },
        {COL_NEWALIAS,      150, JLabel.LEFT },
    };

    public NameDeviceAliasTable( NameDeviceAliasTableModel model)
    {
        super( model);
        initTable();
    }

    private void initTable()
    {
        // Turning off auto-resize keeps the preferred widths below instead of squeezing columns to
        // fit the visible area.
        setAutoResizeMode( JTable.AUTO_RESIZE_OFF);
        setRowHeight( 20);
        setFont( ColorAndFont.TABLE_DEFAULT_FONT);
        setIntercellSpacing( new Dimension( 0, 0));

        TableColumnModel columnModel = getColumnModel();
        for(int i=0; i<m_tableAttributes.length; i++)
        {
            int       width = m_tableAttributes[i][1];
            TableColumn col = columnModel.getColumn(i);

            // A width of zero or less leaves the column at its default width.
            if( width > 0)
                col.setPreferredWidth(width);

            // The check uses the loop index, so the editor is attached to view column 4.
            if(  i == COL_NEWALIAS)
            {
                JTextField      textField  = new JTextField();
                AliasNameDocument ad = new AliasNameDocument();
                // The limit is set on the document before it is attached to the field used by the
                // cell editor.
                ad.setLimit( 24);
                textField.setDocument( ad);
                AliasNameTableCellEditor editor = new AliasNameTableCellEditor( textField);
                col.setCellEditor( editor);
            }
        }

        // Set the table header font
        JTableHeader header = getTableHeader();
        Font f = ColorAndFont.TABLE_HEADER_FONT;
        // The header uses the header font in plain style, one point larger.
        header.setFont( f.deriveFont( Font.PLAIN, f.getSize() + 1));
    }
}
