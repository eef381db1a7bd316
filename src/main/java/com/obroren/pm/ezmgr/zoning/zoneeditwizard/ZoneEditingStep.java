/*
 * Shows a grid of checkboxes with initiators on one axis and targets on the other, built from the
 * fabric device list, and lets the user check or clear every cell. On advancing, it copies the
 * checked cells into the shared wizard context. The constructor builds an InitTgtAccessMap from
 * the devices and hands its grid and header labels to a CoolChartTable. displayAccessMap then
 * rebuilds the scroll pane around that table, either pushing the access map's grid into the
 * context or reading the context's grid back. preNextStep writes the table state into the context
 * and picks the later steps according to whether the context reports invalid initiators or
 * targets.
 */
package com.obroren.pm.ezmgr.zoning.zoneeditwizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.LayoutHelper;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.pm.ezmgr.zoning.InitTgtAccessMap;
import com.obroren.pm.ezmgr.zoning.ZoneConstants;
import com.obroren.som.Workspace;
import com.obroren.som.fcns.Device;
import com.obroren.som.fcns.WrapFCNS;
import com.obroren.som.zoning.Alias;
import com.obroren.som.zoning.WrapZoneServer;
import com.obroren.wtcommon.gui.CoolChartTable;
import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ZoneEditingStep extends AbstractWizardStep implements
        ZoneEditWizardConstants, ActionListener, ZoneConstants {
    // context object
    ZoneEditWizardContext m_ctxt;

    // check all button
    JButton m_btnCheckAll;

    // uncheck all button
    JButton m_btnUncheckAll;

    // table for devices selection
    private CoolChartTable m_accessMapTable;

    // The panel used to greate the zone table
    private JPanel m_accessMapPanel;

    // The scroll pane where the graphical table resides
    private JScrollPane m_accessMapScrPane = null;

    // access map for quick zone
    private InitTgtAccessMap accessMap;
    /**
     * Optional WWN-to-name overrides for header labels; null means none, and an empty name for a
     * WWN is ignored by getMapHeaders.
     */
    private Map wwnToAliasMap;

    /**
     * Constructor
     _____________________________________________________________________________
     * @param ctxt
     *            context object to be saved for optional steps
     */
    public ZoneEditingStep(ZoneEditWizardContext ctxt) {
        super(null, EDIT_ZONE_STEP_NAME, EDIT_ZONE_STEP_NAME);
        setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        FlexTextLabel instructionLabel = new FlexTextLabel(
                EDIT_ZONE_STEP_INSTRUCTION);

        m_ctxt = ctxt;

        // check all/uncheck all button added
        m_btnCheckAll = new JButton(BUTTON_CHECK_ALL_LABEL);
        m_btnUncheckAll = new JButton(BUTTON_UNCHECK_ALL_LABEL);
        m_btnCheckAll.addActionListener(this);
        m_btnUncheckAll.addActionListener(this);

        // create an access map for quickly zoning
        // create the devices table based on the device list from fcns
        try {
            // The device list comes from workspace object 3 cast to WrapFCNS; any exception during
            // the lookup is printed, not rethrown.
            WrapFCNS fcns = (WrapFCNS) Workspace.getInstance().getObject(3);
            Object[] devices = fcns.getData().getDevicesList().toArray();
            accessMap = new InitTgtAccessMap(devices);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        boolean[][] map = accessMap.getMap();
        Object[] inits = accessMap.getInitiatorsArray();
        Object[] tgts = accessMap.getTargetsArray();
        // The table starts from the access map's own grid, with initiator and target labels built
        // by getMapHeaders.
        m_accessMapTable = new CoolChartTable(null, INITIATOR_LABEL_NAME,
                TARGET_LABEL_NAME, getMapHeaders(inits), getMapHeaders(tgts),
                map, null, 2, false, null);

        m_accessMapPanel = new JPanel(new BorderLayout());
        // Fetches the grid again, stores it in the context and wraps the table in a scroll pane
        // inside m_accessMapPanel.
        displayAccessMap();

        // button panel at the bottom of the panel
        JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        btnPanel.add(m_btnCheckAll);
        btnPanel.add(m_btnUncheckAll);

        // y stacks the label, table panel and buttons in rows 0, 1 and 2; the table panel's
        // weighty of 1.0 against 0.1 gives it most of the extra vertical space.
        int y = 0;
        Insets insets = new Insets(5, 5, 5, 5);

        LayoutHelper.addComp(this, instructionLabel, gbc, 0, y++, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                insets, 1.0, 0.1);

        LayoutHelper.addComp(this, m_accessMapPanel, gbc, 0, y++, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, insets,
                1.0, 1.0);

        LayoutHelper.addComp(this, btnPanel, gbc, 0, y++, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                insets, 1.0, 0.1);

        this.updateUI();
    }

    /**
     * ActionPerformed
     _____________________________________________________________________________
     * @param aevt 
     */
    @Override
    public void actionPerformed(ActionEvent aevt) {
        // Both buttons change the grid held in the context, then redraw with fetchData false so
        // the table shows the context's grid; with true, the access map's grid would be written
        // over the change.
        if (aevt.getSource() == m_btnCheckAll) {
            m_ctxt.setAccessMap();
            displayAccessMap(false);
        } else if (aevt.getSource() == m_btnUncheckAll) {
            m_ctxt.cleanAccessMap();
            displayAccessMap(false);
        }
    }

    /**
     * Activated
     _____________________________________________________________________________
     */
    @Override
    public void activated() {
        // Each time the step is shown, the context's grid is replaced with the access map's and
        // the table is redrawn from it.
        displayAccessMap();
    }

    /**
     * CurrentStepInfo
     _____________________________________________________________________________
     * @return the current step information
     */
    @Override
    public Object getCurrentStepInfo() {
        return m_ctxt;
    }

    /**
     * Update device lists
     _____________________________________________________________________________
     */
    public void updateData() {
        // Refreshes the access map from the current device list and stores its grid in the
        // context; a failure here is printed and the table refresh below is still attempted.
        try {
            // update the devices info from fcns
            WrapFCNS fcns = (WrapFCNS) Workspace.getInstance().getObject(3);
            Object[] devices = fcns.getData().getDevicesList().toArray();
            accessMap.updateDevices(devices);
            m_ctxt.updateMap(accessMap.getMap());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        boolean hasInitiators = true;
        boolean hasTargets = true;
        try {
            hasInitiators = accessMap.getInitiatorsArray().length > 0;
            hasTargets = accessMap.getTargetsArray().length > 0;

            // The table is rebuilt only when both lists are non-empty; otherwise it keeps its
            // earlier labels and data.
            if (hasInitiators && hasTargets) {
                boolean[][] map = accessMap.getMap();
                accessMap.updateMap();
                String[] mInits = getMapHeaders(accessMap.getInitiatorsArray());
                String[] mTgts = getMapHeaders(accessMap.getTargetsArray());

                m_accessMapTable.updateData(mInits, mTgts, map, mInits, mTgts);

                displayAccessMap();
                m_accessMapTable.validate();
                m_accessMapTable.repaint();
                m_accessMapPanel.validate();
                m_accessMapPanel.repaint();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out
                    .println("Failed to update access map for devices in currnet zoning setup.");
        }
    }

    /**
     * Pre next step
     _____________________________________________________________________________
     */
    public void preNextStep() throws ValidationError {
        // create alias
        m_ctxt.initAliases();

        // update access map in context
        Object[] inits = m_ctxt.getInitiatorsArray();
        Object[] tgts = m_ctxt.getTargetsArray();
        // Rows are indexed by target and columns by initiator, taken from the context's arrays;
        // for 2 targets and 3 initiators, six cells from (0,0) to (1,2) are copied from the
        // table's checkboxes into the context.
        for (int row = 0; row < tgts.length; row++) {
            for (int col = 0; col < inits.length; col++) {
                m_ctxt.setMapCellValue(m_accessMapTable.isCheckBoxSelected(row,
                        col), row, col);
            }
        }

        // Called only after every cell is copied, so the context sees the complete new grid before
        // the invalid-device checks below.
        m_ctxt.mapChanged();
        // check if any invalid devices found from the input
        ZoneEditWizardDlg theDlg = m_ctxt.getWizardDlg();
        // Each flag starts true and is cleared when its invalid array is null or empty; for
        // example, invalid targets with no invalid initiators leads to
        // STEP_ADJUST_NO_HBA_YES_STORAGE.
        boolean hasInvalidHBAs = true;
        boolean hasInvalidStorage = true;

        Object[] invalid = m_ctxt.getInvalidTargetsArray();
        if (invalid == null || invalid.length == 0) {
            hasInvalidStorage = false;
        }
        invalid = m_ctxt.getInvalidInitiatorsArray();
        if (invalid == null || invalid.length == 0) {
            hasInvalidHBAs = false;
        }

        // The four branches cover every combination of the two flags, so adjustSteps is called
        // exactly once.
        if (hasInvalidHBAs && hasInvalidStorage) {
            theDlg.adjustSteps(ZoneEditWizardDlg.STEP_ADJUST_YES_HBA_YES_STORAGE);
        } else if (hasInvalidHBAs && !hasInvalidStorage) {
            theDlg.adjustSteps(ZoneEditWizardDlg.STEP_ADJUST_YES_HBA_NO_STORAGE);
        } else if (!hasInvalidHBAs && !hasInvalidStorage) {
            theDlg.adjustSteps(ZoneEditWizardDlg.STEP_ADJUST_NO_HBA_NO_STORAGE);
        } else if (!hasInvalidHBAs && hasInvalidStorage) {
            theDlg.adjustSteps(ZoneEditWizardDlg.STEP_ADJUST_NO_HBA_YES_STORAGE);
        }
    }

    /**
     * Takes effect the next time headers are built, in displayAccessMap or updateData.
     */
    public void setWwnToAliasMap(Map wwnToAliasMap) {
        this.wwnToAliasMap = wwnToAliasMap;
    }

    /**
     * Display access map
     _____________________________________________________________________________
     */
    private void displayAccessMap() {
        // Same as displayAccessMap(true): the access map's grid is copied into the context before
        // display.
        displayAccessMap(true);
    }

    /**
     * Display access map
     _____________________________________________________________________________
     */
    private void displayAccessMap(boolean fetchData) {
        // Both flags start true, so if reading the arrays throws, the scroll pane is still rebuilt
        // around the table below.
        boolean hasInitiators = true;
        boolean hasTargets = true;

        try {
            hasInitiators = accessMap.getInitiatorsArray().length > 0;
            hasTargets = accessMap.getTargetsArray().length > 0;

            if (hasInitiators && hasTargets) {
                boolean[][] map = null;

                // With fetchData true, the access map's grid becomes the context's grid; with
                // false, whatever the context holds, such as after check all, is displayed.
                if (fetchData) {
                    map = accessMap.getMap();
                    m_ctxt.updateMap(map);
                } else {
                    map = m_ctxt.getMap();
                }

                m_accessMapTable.setComponentDeterminator(null);
                Device[] inits = accessMap.getInitiatorsArray();
                Device[] tgts = accessMap.getTargetsArray();

                m_accessMapTable.updateData(getMapHeaders(inits),
                        getMapHeaders(tgts), map, getMapHeaders(inits),
                        getMapHeaders(tgts));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out
                    .println("Failed to update access map for devices in currnet zoning setup.");
        }

        // The old scroll pane is removed before a new one is made, so the panel never holds two;
        // when either list is empty, the panel is left empty.
        if (m_accessMapScrPane != null) {
            m_accessMapPanel.remove(m_accessMapScrPane);
            m_accessMapScrPane = null;
        }

        if (hasInitiators && hasTargets) {
            m_accessMapScrPane = new JScrollPane(m_accessMapTable,
                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            m_accessMapScrPane.getViewport().setBackground(Color.white);

            // The table's row header, column header and corner are placed in the scroll pane's
            // header slots, so device labels stay in view while the grid scrolls.
            m_accessMapScrPane.setRowHeaderView(m_accessMapTable.m_rowHeader);
            m_accessMapScrPane
                    .setColumnHeaderView(m_accessMapTable.m_columnHeader);
            m_accessMapScrPane.setCorner(JScrollPane.UPPER_LEFT_CORNER,
                    m_accessMapTable.m_corner);

            m_accessMapPanel.add(m_accessMapScrPane, BorderLayout.CENTER);
        }

        // Marks the layout invalid and refreshes the look so the swapped scroll pane is laid out
        // again.
        this.invalidate();
        updateUI();
    }

    /**
     * Get map headers
     _____________________________________________________________________________
     * @param devices devices whose headers are built
     * @return alias names, or WWNs where no alias is set
     */
    private String[] getMapHeaders(Object[] devices) {
        // One label per device, in input order; an empty array gives an empty array.
        String[] headers = new String[devices.length];

        for (int idx = 0; idx < devices.length; idx++) {
            Device device = (Device) devices[idx];
            // The WWN is read outside the try, so it is available both to the catch fallback and
            // to the override lookup in finally.
            String wwn = device.getPort().getWWN();

            try {
                // set the device name
                WrapZoneServer zoneSrvr = (WrapZoneServer) Workspace
                        .getInstance().getObject(6);
                // The alias comes from workspace object 6 cast to WrapZoneServer; a missing or
                // empty alias, or any exception during the lookup, leaves the WWN as the label.
                Alias alias = zoneSrvr.findAliasForDevice(device);
                if (alias != null && !alias.getName().equals("")) {
                    headers[idx] = alias.getName();
                } else {
                    headers[idx] = device.getPort().getWWN();
                }
            } catch (Exception e) {
                headers[idx] = device.getPort().getWWN();
            } finally {
                // Runs after the try or catch, so a non-empty map entry always wins. Alias A with
                // map entry B gives B; an empty entry keeps A; with no alias and no entry the
                // label is the WWN.
                if (wwnToAliasMap != null && wwnToAliasMap.containsKey(wwn)) {
                    String newAlias = (String) wwnToAliasMap.get(wwn);
                    if (newAlias.length() != 0)
                        headers[idx] = newAlias;
                }
            }
        }

        return headers;
    }
}
