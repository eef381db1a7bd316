package com.obroren.pm.ezmgr.swinfo;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * JPanel for displaying a list of PowerSupply objects.<p>
 * Table model consists of power supply number and state.
 */

class PSTablePanel extends JPanel {
    private PSTable m_table = null;

    private PSTableModel m_tableModel = null;

    private JScrollPane jScrollPane = null;

    /**
     * Combines both header and table component.
     */
    public PSTablePanel() {
        super(new BorderLayout());

        m_tableModel = new PSTableModel();
        // The table shows no cell grid.
        m_table = new PSTable(m_tableModel, false);

        jScrollPane = new JScrollPane(m_table);
        // The scroll pane's preferred and maximum size are both 200 by 100.
        jScrollPane.setPreferredSize(new Dimension(200, 100));
        jScrollPane.setMaximumSize(new Dimension(200, 100));
        super.add(jScrollPane, BorderLayout.CENTER);
    }

    /**
     * Updates table's table model with given values.
     * @param psList array of <code>PowerSupply</code> objects
     */
    public void updateDisplay(Object[] psList) {

        m_tableModel.updateData(psList);

        // recalculate viewport size so proper number of rows are visible
        int width = m_table.getWidth();
        // Viewport height is the row height times the row count plus 10, so every row shows
        // without scrolling. The width is kept at the table's current width.
        int height = m_table.getRowHeight() * m_table.getRowCount() + 10;
        m_table.setPreferredScrollableViewportSize(new Dimension(width, height));
    }
}
