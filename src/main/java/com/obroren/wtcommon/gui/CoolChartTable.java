/*
 * The constructor installs a model, cell renderers and header renderers that read the table's own
 * fields each time they run. updateData can therefore replace map, columnNames, columns and rows
 * and then fire a structure change to redraw everything. The row header is a separate JList fed
 * with rowNames. Row i of the table, rowNames[i] and rows[i] are expected to describe the same
 * row.
 */
package com.obroren.wtcommon.gui;

import com.obroren.common.gui.util.HyperlinkObjListener;
import com.obroren.common.gui.util.HyperlinkObject;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * A chart of rows against columns with a mark where the map is true: in mode 1 the determinator's
 * icon, in mode 2 a check box the user ticks. Its row header, column header and corner are for the
 * scroll pane that shows it, its caption label for the panel above. A row or column whose object is
 * a HyperlinkObject has a link for a header: clicked, it goes to the HyperlinkObjListener that holds
 * the table.
 */
public class CoolChartTable extends JTable
{
    /**
     * Its fixed cell height is copied from the table's row height once, in the constructor, so
     * that each name lines up with its row.
     */
    public final JList m_rowHeader = new JList();

    public final Component m_columnHeader;

    public final JLabel m_corner;

    private final JLabel caption = new JLabel();

    private final boolean checkBoxes;

    private CoolChartTableComponentDeterminator determinator;

    private String[] columnNames = new String[0];

    private Object[] columns = new Object[0];

    private Object[] rows = new Object[0];

    /**
     * This is the table's own copy. The row count comes from map.length and the column count from
     * columnNames.length, so every row must have at least as many entries as there are column
     * names.
     */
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
        // Any mode other than 2 gives the read-only chart.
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
                // Writes only into the table's copy, which isCheckBoxSelected then reads; the
                // caller's array stays unchanged.
                CoolChartTable.this.map[row][col] = ((Boolean) value).booleanValue();
            }
        });
        // In mode 2, JTable's built-in Boolean renderer and editor are kept, so cells show as
        // check boxes.
        if (!checkBoxes) setDefaultRenderer(Boolean.class, new DefaultTableCellRenderer()
        {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int col)
            {
                // A null value and false selection and focus leave the cell with no text and no
                // highlight; only the icon shows.
                super.getTableCellRendererComponent(table, null, false, false, row, col);
                // Without a determinator, a true cell is drawn blank.
                boolean set = ((Boolean) value).booleanValue() && CoolChartTable.this.determinator != null;
                setIcon(set ? CoolChartTable.this.determinator.getImageIcon(row, col) : null);
                setToolTipText(set ? CoolChartTable.this.determinator.getImageIconToolTipText(row, col) : null);
                setHorizontalAlignment(CENTER);
                return this;
            }
        });
        // With auto-resize off, the preferred widths from updateData are kept and the scroll pane
        // scrolls sideways instead of squeezing the columns.
        setAutoResizeMode(AUTO_RESIZE_OFF);
        setRowSelectionAllowed(false);
        // Fixed column order keeps the view index equal to the index into columns, which the
        // header renderer and the click handler both use.
        getTableHeader().setReorderingAllowed(false);
        m_columnHeader = getTableHeader();
        // The Java literal holds one backslash: row title "Ports" and column title "Zones" give
        // "Ports \ Zones".
        m_corner = new JLabel(rowTitle + " \\ " + columnTitle);
        m_rowHeader.setFixedCellHeight(getRowHeight());
        m_rowHeader.setCellRenderer(new DefaultListCellRenderer()
        {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus)
            {
                // Selection and focus are forced off, so a header line never shows as selected.
                super.getListCellRendererComponent(list, value, index, false, false);
                header(this, CoolChartTable.this.rows[index], CoolChartTable.this.determinator == null ? null : CoolChartTable.this.determinator.getRowLabelToolTipText(index));
                return this;
            }
        });
        // Wraps the look and feel's own header renderer, keeping its appearance and adding the
        // link colour and the tooltip.
        final TableCellRenderer columnRenderer = getTableHeader().getDefaultRenderer();
        getTableHeader().setDefaultRenderer(new TableCellRenderer()
        {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int col)
            {
                Component c = columnRenderer.getTableCellRendererComponent(table, value, selected, focus, row, col);
                header((JComponent) c, CoolChartTable.this.columns[col], CoolChartTable.this.determinator == null ? null : CoolChartTable.this.determinator.getColLabelToolTipText(col));
                return c;
            }
        });
        MouseAdapter links = new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // One listener serves both headers, and the event source picks which index and
                // which array to use; columnAtPoint gives -1 off any column.
                int i = e.getSource() == m_rowHeader ? m_rowHeader.locationToIndex(e.getPoint()) : columnAtPoint(e.getPoint());
                Object[] objects = e.getSource() == m_rowHeader ? CoolChartTable.this.rows : CoolChartTable.this.columns;
                // Looks upward through the table's containers and takes the first that implements
                // HyperlinkObjListener; with none, the click does nothing.
                HyperlinkObjListener l = (HyperlinkObjListener) SwingUtilities.getAncestorOfClass(HyperlinkObjListener.class, CoolChartTable.this);
                if (i >= 0 && objects[i] instanceof HyperlinkObject && l != null) l.hyperlinkClicked((HyperlinkObject) objects[i]);
            }
        };
        m_rowHeader.addMouseListener(links);
        getTableHeader().addMouseListener(links);
        setCaption(caption);
        // Names come from String.valueOf, so a null object shows as "null".
        updateData(columns, rows, map, names(columns), names(rows));
    }

    /**
     * As the other constructor; the last two arguments are not used by this table.
     */
    public CoolChartTable(String caption, String columnTitle, String rowTitle, String[] columns, String[] rows, boolean[][] map,
        CoolChartTableComponentDeterminator determinator, int mode, boolean flag, Object extra)
    {
        // The String arrays are passed on as Object arrays, so each column and row object is its
        // own name.
        this(caption, columnTitle, rowTitle, columns, rows, map, determinator, mode);
    }

    /**
     * Shows a new chart: the objects of the columns and rows, the map[row][column] and the names.
     */
    public void updateData(Object[] columns, Object[] rows, boolean[][] map, String[] columnNames, String[] rowNames)
    {
        // Each row is cloned, so ticks stay inside the table and later changes to the caller's
        // arrays do not show. A null row throws NullPointerException.
        this.map = new boolean[map.length][];
        for (int i = 0; i < map.length; i++)
        {
            this.map[i] = map[i].clone();
        }
        // The fields must be set before fireTableStructureChanged, which rebuilds the columns from
        // getColumnCount.
        this.columnNames = columnNames;
        this.columns = columns;
        this.rows = rows;
        m_rowHeader.setListData(rowNames);
        ((AbstractTableModel) getModel()).fireTableStructureChanged();
        // Widths are set after the structure change because it recreates the columns, which drops
        // any earlier widths.
        FontMetrics fm = getFontMetrics(getTableHeader().getFont());
        for (int i = 0; i < columnNames.length; i++)
        {
            // Text width plus 16 pixels of padding, with 40 as the minimum: a 30-pixel name gives
            // 46, a 10-pixel name gives 40.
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
        // The renderers read the determinator when they paint, so a repaint is enough to show the
        // new icons and tooltips.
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

    /** A header of a link is blue. */
    private static void header(JComponent c, Object object, String tooltip)
    {
        if (object instanceof HyperlinkObject) c.setForeground(Color.blue);
        // The tooltip is set on every render, so a null tooltip clears the previous one.
        c.setToolTipText(tooltip);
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
