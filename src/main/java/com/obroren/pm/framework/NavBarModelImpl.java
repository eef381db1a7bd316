/*
 * Holds the navigation entries as a single-column table of PageableObjects in display order, with
 * each child placed directly after its parent's existing children. Each change raises a table
 * event so the nav bar repaints. activate passes the chosen object to the MainPanel. Lookups scan
 * the rows with equals, so the first equal entry wins.
 */
package com.obroren.pm.framework;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class NavBarModelImpl extends AbstractTableModel implements NavBarModel {

    private MainPanel m_mainPanel = null;
    /**
     * Vector order is row order; each element is one row, shown in column 0.
     */
    private Vector m_pageableObjects = new Vector();

    /**
     * Constructor for NavBarModelImpl.
     */
    public NavBarModelImpl(MainPanel mainPanel) {
        super();
        m_mainPanel = mainPanel;
    }

    /**
     * @see NavBarModel#addParent(PageableObject)
     */
    public void addParent(PageableObject parent) {
        // Parents are appended at the end, and a full data change is fired.
        m_pageableObjects.add(parent);
        fireTableDataChanged();
    }

    /**
     * @see NavBarModel#addChild(PageableObject, PageableObject)
     */
    public void addChild(PageableObject parent, PageableObject child) {
        Vector rowData = new Vector();
        rowData.add(child);

        // insert the child after the parent's existing children
        for (int rowNum = 0; rowNum < getRowCount(); rowNum++) {
            PageableObject temp = (PageableObject)getValueAt(rowNum, 0);
            if (parent.equals(temp)) {
                // Skips rows whose direct parent is parent: with the parent at row 2 and its
                // children at rows 3 and 4, the new child goes to row 5.
                int row = rowNum + 1;
                for (; row < getRowCount(); row++) {
                    temp = (PageableObject)getValueAt(row, 0);
                    if (!parent.equals(temp.getParent())) {
                        break;
                    }
                }
                // If parent is not found, the loop ends without inserting and no event is fired.
                m_pageableObjects.insertElementAt(child, row);
                fireTableRowsInserted(row, row);
                break;
            }
        }
    }

    /**
     * @see NavBarModel#remove(PageableObject)
     */
    public void remove(PageableObject object) {
        for (int rowNum = 0; rowNum < getRowCount(); rowNum++) {
            PageableObject temp = (PageableObject)getValueAt(rowNum, 0);
            if (object.equals(temp)) {
                // indexOf runs before removal to find the row to report as deleted; removeElement
                // drops only the first equal element.
                int row = m_pageableObjects.indexOf(object);
                m_pageableObjects.removeElement(object);

                fireTableRowsDeleted(row, row);

                break;
            }
        }
    }

    /**
     * @see NavBarModel#removeAll()
     */
    public void removeAll() {
        m_pageableObjects.clear();
        fireTableDataChanged();
    }

    /**
     * Activate.
     */
    public void activate(PageableObject object)
    {
        // The model keeps no current object; activation is delegated to the main panel.
        m_mainPanel.activate(object);
    }

    /**
     * isCellEditable
     */
    public boolean isCellEditable(int row, int column) {
        // Rows are navigation entries only, never edited in place.
        return false;
    }

    public PageableObject getObjectForRow(int row) {
        return (PageableObject)getValueAt(row, 0);
    }

    /**
     * Returns -1 when the object is absent; NavBarImpl.activated catches the
     * IllegalArgumentException that selecting row -1 raises.
     */
    public int getRowForObject(PageableObject object) {

        for (int rowNum = 0; rowNum < getRowCount(); rowNum++) {
            PageableObject temp = (PageableObject)getValueAt(rowNum, 0);
            if (object.equals(temp)) {
                return rowNum;
            }
        }

        return -1;
    }

    // These required methods are here to meet the TableModel interface requirements

    public Object getValueAt(int row, int column) {
        // The column is ignored, so every column index returns the row's object; a row out of
        // range throws ArrayIndexOutOfBoundsException from Vector.
        return m_pageableObjects.elementAt(row);
    }

    public String getColumnName(int index) {
        return "Objects";
    }

    public int getColumnCount() {
        return 1;
    }

    public int getRowCount() {
         return m_pageableObjects.size();
    }


}
