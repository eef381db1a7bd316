package com.obroren.wtcommon.gui;

import java.awt.Component;
import java.awt.FontMetrics;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A chart of rows against columns with a mark where the map is true: in mode 1 the determinator's
 * icon, in mode 2 a check box the user ticks. Its row header, column header and corner are for the
 * scroll pane that shows it, its caption label for the panel above.
 */
public class CoolChartTable extends JTable
{
    public final JList m_rowHeader = new JList();

    public final Component m_columnHeader;

    public final JLabel m_corner;

    private final JLabel caption = new JLabel();

    private final boolean checkBoxes;

    private CoolChartTableComponentDeterminator determinator;

    private String[] columnNames = new String[0];

    private boolean[][] map = new boolean[0][0];

    /**
     * @param columnTitle what the columns are, rowTitle what the rows are
     * @param columns, rows the objects of the columns and rows (their names are given with the data)
     * @param map map[row][column]
     * @param mode 1 shows the map, 2 lets the user change it
     */
    public CoolChartTable(String caption, String columnTitle, String rowTitle, Object[] columns, Object[] rows, boolean[][] map,
        CoolChartTableComponentDeterminator determinator, int mode)
    {
        checkBoxes = mode == 2;
        this.determinator = determinator;
        setModel(new AbstractTableModel()
        {
            public int getRowCount()
            {
                return CoolChartTable.this.map.length;
            }

            public int getColumnCount()
            {
                return columnNames.length;
            }

            public String getColumnName(int col)
            {
                return columnNames[col];
            }

            public Class getColumnClass(int col)
            {
                return Boolean.class;
            }

            public Object getValueAt(int row, int col)
            {
                return Boolean.valueOf(CoolChartTable.this.map[row][col]);
            }

            public boolean isCellEditable(int row, int col)
            {
                return checkBoxes;
            }

            public void setValueAt(Object value, int row, int col)
            {
                CoolChartTable.this.map[row][col] = ((Boolean) value).booleanValue();
            }
        });
        if (!checkBoxes) setDefaultRenderer(Boolean.class, new DefaultTableCellRenderer()
        {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int col)
            {
                super.getTableCellRendererComponent(table, null, false, false, row, col);
                boolean set = ((Boolean) value).booleanValue() && CoolChartTable.this.determinator != null;
                setIcon(set ? CoolChartTable.this.determinator.getImageIcon(row, col) : null);
                setToolTipText(set ? CoolChartTable.this.determinator.getImageIconToolTipText(row, col) : null);
                setHorizontalAlignment(CENTER);
                return this;
            }
        });
        setAutoResizeMode(AUTO_RESIZE_OFF);
        setRowSelectionAllowed(false);
        getTableHeader().setReorderingAllowed(false);
        m_columnHeader = getTableHeader();
        m_corner = new JLabel(rowTitle + " \\ " + columnTitle);
        m_rowHeader.setFixedCellHeight(getRowHeight());
        setCaption(caption);
        updateData(columns, rows, map, names(columns), names(rows));
    }

    /**
     * As the other constructor; the last two arguments are not used by this table.
     */
    public CoolChartTable(String caption, String columnTitle, String rowTitle, String[] columns, String[] rows, boolean[][] map,
        CoolChartTableComponentDeterminator determinator, int mode, boolean flag, Object extra)
    {
        this(caption, columnTitle, rowTitle, columns, rows, map, determinator, mode);
    }

    /**
     * Shows a new chart: the objects of the columns and rows, the map[row][column] and the names.
     */
    public void updateData(Object[] columns, Object[] rows, boolean[][] map, String[] columnNames, String[] rowNames)
    {
        this.map = new boolean[map.length][];
        for (int i = 0; i < map.length; i++)
        {
            this.map[i] = map[i].clone();
        }
        this.columnNames = columnNames;
        m_rowHeader.setListData(rowNames);
        ((AbstractTableModel) getModel()).fireTableStructureChanged();
        FontMetrics fm = getFontMetrics(getTableHeader().getFont());
        for (int i = 0; i < columnNames.length; i++)
        {
            getColumnModel().getColumn(i).setPreferredWidth(Math.max(40, fm.stringWidth(columnNames[i]) + 16));
        }
    }

    public boolean isCheckBoxSelected(int row, int col)
    {
        return map[row][col];
    }

    public void setComponentDeterminator(CoolChartTableComponentDeterminator determinator)
    {
        this.determinator = determinator;
        repaint();
    }

    public JLabel getCaptionLabel()
    {
        return caption;
    }

    public void setCaption(String text)
    {
        caption.setText(text);
    }

    private static String[] names(Object[] objects)
    {
        String[] names = new String[objects.length];
        for (int i = 0; i < objects.length; i++)
        {
            names[i] = String.valueOf(objects[i]);
        }
        return names;
    }
}
