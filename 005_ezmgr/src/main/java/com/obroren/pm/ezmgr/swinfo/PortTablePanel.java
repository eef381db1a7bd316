package com.obroren.pm.ezmgr.swinfo;

import com.obroren.common.gui.table.RowHeaderScrollTablePane;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

class PortTablePanel extends JPanel {
    private PortTable m_table = null;

    private PortTableModel m_tableModel = null;

    private RowHeaderScrollTablePane jScrollPane = null;

    /**
     * Combines both header and table component.
     */
    public PortTablePanel() {
        super(new BorderLayout());

        m_tableModel = new PortTableModel();
        m_table = new PortTable(m_tableModel, false);

        jScrollPane = new RowHeaderScrollTablePane();
        // The port table uses a taller 200 by 200 scroll pane than the fan and power supply
        // tables.
        jScrollPane.setViewportView(m_table, true, true, false);
        jScrollPane.setPreferredSize(new Dimension(200, 200));
        jScrollPane.setMaximumSize(new Dimension(200, 200));
        super.add(jScrollPane, BorderLayout.CENTER);
    }

    /**
     * Updates table's table model with given values.
     * @param portList array of <code>Port</code> objects
     */
    public void updateDisplay(Object[] portList) {

        m_tableModel.updateData(portList);

        // recalculate viewport size so proper number of rows are visible
        int width = m_table.getWidth();
        // After new data is loaded, the preferred viewport height is recomputed as the row height
        // times the row count plus 10.
        int height = m_table.getRowHeight() * m_table.getRowCount() + 10;
        m_table.setPreferredScrollableViewportSize(new Dimension(width, height));
    }
}
