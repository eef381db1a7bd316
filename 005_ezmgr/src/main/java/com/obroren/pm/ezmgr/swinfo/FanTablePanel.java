package com.obroren.pm.ezmgr.swinfo;

import com.obroren.common.gui.table.RowHeaderScrollTablePane;
import com.obroren.wtcommon.hc.HardwareCapWrapper;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * JPanel for displaying a list of Fan objects.
 */

class FanTablePanel extends JPanel {
    private FanTable m_table = null;

    private FanTableModel m_tableModel = null;

    private RowHeaderScrollTablePane jScrollPane = null;

    /**
     * Combines both header and table component.
     */
    public FanTablePanel() {
        super(new BorderLayout());

        m_tableModel = new FanTableModel();
        HardwareCapWrapper platform = GetHardwareCapability.getHardwareCapWrapper();
        // switch type 34 has no speed column
        if (platform.getSwType().getType() == 34) {
            m_table = new FanTable(m_tableModel, false, false);

         } else {
            m_table = new FanTable(m_tableModel, false, true);
         }

        jScrollPane = new RowHeaderScrollTablePane();
        jScrollPane.setViewportView(m_table, true, true, false);
        jScrollPane.setPreferredSize(new Dimension(200, 100));
        jScrollPane.setMaximumSize(new Dimension(200, 100));
        super.add(jScrollPane, BorderLayout.CENTER);
    }

    /**
     * Updates table's table model with given values.
     * @param fanList array of <code>Fan</code> objects
     * @see Fan
     */
    public void updateDisplay(Object[] fanList) {

        m_tableModel.updateData(fanList);

        // recalculate viewport size so proper number of rows are visible
        int width = m_table.getWidth();
        // Sizes the viewport to fit every row plus 10 pixels, for example 4 rows of 16 pixels
        // gives 74. An empty list gives 10.
        int height = m_table.getRowHeight() * m_table.getRowCount() + 10;
        m_table.setPreferredScrollableViewportSize(new Dimension(width, height));
    }
}
