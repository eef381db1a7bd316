/*
 * Draws each header cell with the renderer the header was built with, changing only the value it
 * draws. Once any group is added, that value becomes two lines of HTML, with the group name above
 * the column's title. Groups are searched in the order they were added, so a column in two groups
 * shows the first group's name.
 */
package com.obroren.common.ui.table;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A table header that, once it has column groups, has two lines: a column of a group has the
 * group's heading above its own.
 */
public class GroupableTableHeader extends JTableHeader
{
    private final List<ColumnGroup> groups = new ArrayList<ColumnGroup>();

    public GroupableTableHeader(TableColumnModel model)
    {
        super(model);
        // Kept before the replacement so the wrapper still draws through the header's own
        // renderer.
        final TableCellRenderer plain = getDefaultRenderer();
        setDefaultRenderer(new TableCellRenderer()
        {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int col)
            {
                Object heading = groups.isEmpty() ? value : "<html><center>" + groupName(getColumnModel().getColumn(col)) + "<br>" + value + "</center></html>";
                return plain.getTableCellRendererComponent(table, heading, selected, focus, row, col);
            }
        });
    }

    public void addColumnGroup(ColumnGroup group)
    {
        groups.add(group);
    }

    private String groupName(TableColumn column)
    {
        for (ColumnGroup g : groups)
        {
            if (g.columns.contains(column)) return g.name;
        }
        // A non-breaking space fills an ungrouped column's top line, so its title stays level with
        // the grouped ones.
        return "&nbsp;";
    }
}
