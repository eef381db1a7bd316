/*
 * Shows the zoning access grid, with targets as rows and initiators as columns, built from an
 * InitTgtAccessMap over the device list read from workspace object 3. The constructor starts with
 * an empty chart table and fills it through displayAccessMap. Timer events reach actionPerformed,
 * which calls updateDisplay to re-read the devices, rebuild the map and redisplay.
 * displayAccessMap puts either a scroll pane around the table or a message label in the panel,
 * depending on whether both initiators and targets exist.
 */
package com.obroren.pm.ezmgr.zoning;

import com.obroren.pm.ezmgr.devices.DeviceHyperlinkObject;
import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.TabPage;
import com.obroren.som.Workspace;
import com.obroren.som.fcns.Device;
import com.obroren.som.fcns.DevicePort;
import com.obroren.som.fcns.WrapFCNS;
import com.obroren.som.zoning.Alias;
import com.obroren.som.zoning.WrapZoneServer;
import com.obroren.wtcommon.gui.CoolChartTable;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;

/**
 * 
 * ZoningTab displays a grid of initiators vs targets showing 
 * the access between them.
 *  ZoningTab.java class keeps the zoning access map information.
 *  
 */
public class ZoningTab extends TabPage implements ZoneConstants {

    /**
     * Created once and reused; each refresh pushes new data into it through updateData rather than
     * building a new table.
     */
    private CoolChartTable m_accessMapTable; // used for making grid.

    /**
     * Stays null if the constructor fails to read the devices; later refreshes then throw inside
     * their try blocks and only print the trace.
     */
    private InitTgtAccessMap m_accessMap; // keeps track of zoning access map
                                                        // information.

    private JPanel m_accessMapPanel;

    /**
     * Whichever of this label and the scroll pane is present is removed before displayAccessMap
     * adds a new one, so the panel never holds both or a stale one.
     */
    private JLabel m_accessMapNoInitiatorsLbl;

    private JScrollPane m_accessMapScrPane = null; //used for scrolling.

    /**
     * Sends an event to this tab's actionPerformed every 30000 ms, i.e. every 30 seconds, while
     * running.
     */
    private Timer timer; //used for the refresh update period.

    /** 
     * Constructor. 
     *@param parentPage - page holding this tab. 
     *@param changeTitle - passed on to TabPage. 
     */
    public ZoningTab(Page parentPage, boolean changeTitle) {
        super(parentPage, changeTitle);
        setLayout(new BorderLayout());
        Object[] objs = new Object[0];
        boolean[][] map = new boolean[0][0];
        m_accessMapTable = new CoolChartTable(ZONE_ACCESS_MAP_TITLE,
                 INITIATOR_LABEL_NAME, TARGET_LABEL_NAME,
                objs, objs, map, null, 1);

        try {
			WrapFCNS fcns = (WrapFCNS)Workspace.getInstance().getObject(3);

			// Any failure here, such as workspace object 3 failing the WrapFCNS cast, is printed
			// and leaves m_accessMap null.
			Object[] devices = fcns.getData().getDevicesList().toArray();
        
			m_accessMap = new InitTgtAccessMap(devices);
		}catch(Exception e) {
			e.printStackTrace();
		}
        m_accessMapPanel = new JPanel(new BorderLayout());
        add(m_accessMapPanel, BorderLayout.CENTER);
        //access map refresh of grid. 
        displayAccessMap();
        timer = new Timer(30000, this);
    }

    public String getTabName() {
        return ResManager.getString("ZoningTab.tabName.text");
    }

    protected void updateControls() {
    }

    /**
     * Updates the grid layout with the latest information. 
     */
    protected void updateDisplay() {

	   	try {
			WrapFCNS fcns = (WrapFCNS)Workspace.getInstance().getObject(3);
			//current devices on the fabric.
			Object[] devices = fcns.getData().getDevicesList().toArray();
			// Rebuilds the initiator and target arrays, tooltips and access matrix inside the
			// existing map object, so the following displayAccessMap reads the new data.
			m_accessMap.updateDevices(devices);
			displayAccessMap();
   		}catch(Exception ex) {
   			ex.printStackTrace();
   		}
	}

    /**
     * Refreshes the display when the event comes from the timer.  
     */
    public void actionPerformed(final ActionEvent e) {

        // Only events from this tab's timer lead to a refresh; events from any other source are
        // ignored.
        if (e.getSource().equals(timer)) {
            updateDisplay();

        } 
    }

    /**
     * geMapHeaders - gets the alias name for devices 
     *@param devices - array of devices
     *@return String[] - returns array of inits and targets for grid row/col
     */
    private String[] getMapHeaders(Device[] devices) {
        String[] headers = new String[devices.length];

        for (int i = 0; i < devices.length; i++) {
            try {
                // Get the alias associated with port
                WrapZoneServer zoneSrvr =
                    (WrapZoneServer)Workspace.getInstance().getObject(6);
                Alias alias = zoneSrvr.findAliasForDevice(devices[i]);

                // The label is the alias name when the device has a non-empty alias, otherwise the
                // port WWN; the WWN is also used if the lookup throws. A device whose alias name
                // is empty is labelled by its WWN.
                if ((alias != null) && (!alias.getName().equals(""))) {
                    headers[i] = alias.getName();

                } else {
                    headers[i] = devices[i].getPort().getWWN();
                }
            } catch (Exception e) {
                // If exception use wwn as key
                headers[i] = devices[i].getPort().getWWN();
            }

        }

        return headers;
    }

    /**
     * displayAccessMap displays the grid or message.
     */
    private void displayAccessMap() {

        // Both start true, so if reading the map throws before they are set, as with a null
        // m_accessMap, the branch below still shows the table with its previous data.
        boolean hasInitiators = true;
        boolean hasTargets = true;

        try {
            hasInitiators = (m_accessMap.getInitiatorsArray().length > 0);
            hasTargets = m_accessMap.getTargetsArray().length > 0;

            if (hasInitiators && hasTargets) {
                boolean[][] map = m_accessMap.getMap();
                // Target tooltips go to rows and initiator tooltips to columns, matching the map,
                // which InitTgtAccessMap indexes as [target][initiator].
                MatrixCompDeterminator compDeterminator =
                    new MatrixCompDeterminator(m_accessMap.getTargetsTooltips(),
                        m_accessMap.getInitiatorsTooltips());
                m_accessMapTable.setComponentDeterminator(compDeterminator);

                Device[] inits = m_accessMap.getInitiatorsArray();
                Device[] tgts = m_accessMap.getTargetsArray();

                //prepare link objects
                Object[] initLinks = new Object[inits.length];
                Object[] tgtLinks = new Object[tgts.length];

                for (int i = 0; i < inits.length; i++) {
                    DevicePort devPort = inits[i].getPort();
                    initLinks[i] = new DeviceHyperlinkObject(devPort.getWWN());
                }

                for (int j = 0; j < tgts.length; j++) {
                    DevicePort devPort = tgts[j].getPort();
                    tgtLinks[j] = new DeviceHyperlinkObject(devPort.getWWN());
                }

                // Initiators come first here, as in the constructor, where that position sits
                // beside the initiator label; both header arrays come from getMapHeaders, so they
                // hold alias names or WWNs.
                m_accessMapTable.updateData(initLinks, tgtLinks, map,
                    getMapHeaders(inits), getMapHeaders(tgts));
                m_accessMapTable.setCaption(ZONE_ACCESS_MAP_TITLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Failed to update access map for devices "
                + "in currnet zoning setup.");
        }

        if (m_accessMapScrPane != null) {
            m_accessMapPanel.remove(m_accessMapScrPane);
            m_accessMapScrPane = null;
        }

        if (m_accessMapNoInitiatorsLbl != null) {
            m_accessMapPanel.remove(m_accessMapNoInitiatorsLbl);
            m_accessMapNoInitiatorsLbl = null;
        }

        if (hasInitiators && hasTargets) {
            m_accessMapScrPane =
                new JScrollPane(m_accessMapTable,
                    ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            m_accessMapScrPane.getViewport().setBackground(Color.white);
            m_accessMapScrPane.setBorder(BorderFactory.createEmptyBorder());
            // The table exposes its row header, column header and corner as fields; placing them
            // in the scroll pane keeps the headers in view while the grid scrolls.
            m_accessMapScrPane.setRowHeaderView(m_accessMapTable.m_rowHeader);
            m_accessMapScrPane.setColumnHeaderView(m_accessMapTable.m_columnHeader);
            m_accessMapScrPane.setCorner(
            JScrollPane.UPPER_LEFT_CORNER,
                                         m_accessMapTable.m_corner);

            m_accessMapPanel.add(m_accessMapTable.getCaptionLabel(),
                BorderLayout.NORTH);
            m_accessMapPanel.add(m_accessMapScrPane, BorderLayout.CENTER);

            // The tab is sized 650 by 480 for the grid and 400 by 150 for the message. With 3
            // initiators and 0 targets, hasTargets is false, so the label is shown at the smaller
            // size.
            setSize(650, 480);

        } else {
            m_accessMapNoInitiatorsLbl = new JLabel(NO_INITIATOR_OR_TARGET_MSG);
            m_accessMapPanel.add(m_accessMapNoInitiatorsLbl, BorderLayout.CENTER);
            setSize(400, 150);
        }

        // Children were removed and added after the panel was laid out, so a new layout and a
        // repaint are needed; without them the old component could stay on screen.
        revalidate();
        repaint();

    }
}
