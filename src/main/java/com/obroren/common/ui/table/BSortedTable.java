package com.obroren.common.ui.table;

import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

/**
 * A table that sorts its rows by the column whose header is clicked; its header can group columns.
 */
public class BSortedTable extends JTable
{
    public BSortedTable(AbstractTableModel model)
    {
        super(model);
        // Once the table is sorted, view row indexes differ from model row indexes, so convert
        // with convertRowIndexToModel before reading the model.
        setAutoCreateRowSorter(true);
    }

    protected JTableHeader createDefaultTableHeader()
    {
        // JTable calls this from its constructor, and the header shares the table's column model.
        return new GroupableTableHeader(columnModel);
    }

    /**
     * The table in a scroll pane, under its header.
     */
    public JPanel getTableWithCustomHeader()
    {
        JPanel p = new JPanel(new BorderLayout());
        // The scroll pane shows the table's header in its column header area.
        p.add(new JScrollPane(this), BorderLayout.CENTER);
        return p;
    }

    /**
     * As getTableWithCustomHeader; the header's menu puts the rows back in their first order.
     */
    public JPanel getTableWithCustomHeaderWithMenu()
    {
        JMenuItem unsorted = new JMenuItem(ResManager.getString("BSortedTable.unsorted.text"));
        unsorted.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Null sort keys clear the sort, so the view returns to model order.
                getRowSorter().setSortKeys(null);
            }
        });
        JPopupMenu menu = new JPopupMenu();
        menu.add(unsorted);
        getTableHeader().setComponentPopupMenu(menu);
        return getTableWithCustomHeader();
    }
}
