/*
 * Shows the zoning tab's access map, a chart of initiators against targets built from the devices
 * known to the workspace name server. The constructor loads the device list into an
 * InitTgtAccessMap and draws it. updateDisplay rereads the devices into that same map and redraws;
 * actionPerformed calls it when the timer fires. displayAccessMap fills the chart with a hyperlink
 * object and an alias-or-WWN header for each device, then swaps the panel's centre between a
 * scroll pane around the chart and a message label, depending on whether both sides have devices.
 */
package com.obroren.pm.ezmgr.zoning;

import com.obroren.pm.ezmgr.devices.DeviceHyperlinkObject;
import com.obroren.pm.framework.TabPage;
import com.obroren.pm.framework.TabbedPanel;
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
 * The class ZoningTab is the zoning tab content panel,
 * which shows the initiator/target access map
 */
public class ZoningTab extends TabPage implements ZoneConstants
{
    private CoolChartTable m_accessMapTable;
    private com.obroren.pm.ezmgr.zoning.InitTgtAccessMap m_accessMap;
	private JPanel m_accessMapPanel;
	private JLabel m_accessMapNoInitiatorsLbl;
	private JScrollPane m_accessMapScrPane=null;
    
    /** timer for updating the access map */
    private Timer timer;
    
    /**
     * Constructs and initializes the zoning tab.
     *
     * @param panel the parent panel
     * @param fclosable indicates if the tab can be closed
     */
    public ZoningTab(TabbedPanel panel, boolean fclosable)
    {
        super(panel, fclosable);
        
        setLayout(new BorderLayout());
        
        // build the access map table
        
        Object[] objs = new Object[0];
        // The chart starts empty; displayAccessMap loads the real data.
        boolean[][] map = new boolean[0][0];
        m_accessMapTable = new CoolChartTable(ZoneConstants.ZONE_ACCESS_MAP_TITLE,
						       ZoneConstants.INITIATOR_LABEL_NAME,
							   ZoneConstants.TARGET_LABEL_NAME,
							   objs, objs, map, null, 
							   1);
        
        try {
            // The workspace object at index 3 is cast to the name server wrapper. If this block
            // fails, m_accessMap stays null and later updates fail inside their own try blocks.
            WrapFCNS fcns = (WrapFCNS) Workspace.getInstance().getObject(3);
            Object[] devices = fcns.getData().getDevicesList().toArray();
            m_accessMap = new InitTgtAccessMap(devices);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        m_accessMapPanel = new JPanel(new BorderLayout());
        add(m_accessMapPanel, BorderLayout.CENTER);
        
        // With a null access map, the exception is caught inside with both flags still true, so
        // the empty chart is shown rather than the message.
        displayAccessMap();
                
        // Fires every 30,000 ms with this tab as listener once started; refreshes then arrive
        // through actionPerformed.
        timer = new Timer(30000, this);
    }
    
    
    public String getTabName()
    {
        return ResManager.getString("ZoningTab.tabName.text");
    }
    
    protected void updateControls()
    {
    }
    
    /**
     * Updates the tab based on external events.
     */
    protected void updateDisplay()
    {
        try {
            WrapFCNS fcns = (WrapFCNS) Workspace.getInstance().getObject(3);
            Object[] devices = fcns.getData().getDevicesList().toArray();
            // The same map object is updated in place, and the chart's links, headers and tooltips
            // are rebuilt from it.
            m_accessMap.updateDevices(devices);
            displayAccessMap();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * The actionPerformed is called by the timer to display the access map.
     */
    public void actionPerformed(ActionEvent e)
    {
        // Action events from other sources are ignored.
        if (e.getSource().equals(timer)) {
            updateDisplay();
        }
    }
    
    private String[] getMapHeaders(Device[] devices)
    {
        String[] headers = new String[devices.length];
        for (int i = 0; i < devices.length; i++) {
            try {
                // The zone server is fetched once per device, so a failure affects only that
                // device's header.
                WrapZoneServer zoneSrvr = (WrapZoneServer) Workspace.getInstance().getObject(6);
                Alias alias = zoneSrvr.findAliasForDevice(devices[i]);
                // A present, non-empty alias name wins. Otherwise, or when the lookup throws, the
                // header is the port WWN; for example, an alias named "" gives the WWN.
                if (alias != null && !alias.getName().equals("")) {
                    headers[i] = alias.getName();
                } else {
                    headers[i] = devices[i].getPort().getWWN();
                }
            } catch (Exception e) { // Some error in accessing the zone server.
                headers[i] = devices[i].getPort().getWWN();
            }
        }
        return headers;
    }
    
    
    /**
     * Displays the access map in the access map panel.
     */
    private void displayAccessMap()
    {
        // Both flags start true, so if reading the map throws, the chart view is still chosen
        // below.
        boolean hasInitiators = true;
        boolean hasTargets = true;

        try {
            hasInitiators =  (m_accessMap.getInitiatorsArray().length > 0);
            hasTargets =  (m_accessMap.getTargetsArray().length > 0);
            if (hasInitiators && hasTargets) {
                boolean[][] map = m_accessMap.getMap();
                // Rebuilt on each call from the map's current tooltips.
                MatrixCompDeterminator compDeterminator = new MatrixCompDeterminator(m_accessMap.getTargetsTooltips(), m_accessMap.getInitiatorsTooltips());
                m_accessMapTable.setComponentDeterminator(compDeterminator);


				Device[] inits = m_accessMap.getInitiatorsArray();
				Device[] tgts = m_accessMap.getTargetsArray();
				DevicePort devPort;
				// Links and headers come from the same arrays, so position i in each names the
				// same device.
				Object[] initLinks = new Object[inits.length];
				Object[] tgtLinks = new Object[tgts.length];
				
				for (int i = 0; i < inits.length; i++)
				{
					devPort = inits[i].getPort();
					initLinks[i] = new DeviceHyperlinkObject(devPort.getWWN());
				}
				for (int j = 0; j < tgts.length; j++)
				{
					devPort = tgts[j].getPort();
					tgtLinks[j] = new DeviceHyperlinkObject(devPort.getWWN());
				}
                m_accessMapTable.updateData(initLinks, tgtLinks, map, getMapHeaders(inits), getMapHeaders(tgts));
                m_accessMapTable.setCaption(ZoneConstants.ZONE_ACCESS_MAP_TITLE);

            } 
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Failed to update access map for devices in currnet zoning setup.");
        }

        // The old views are removed first, so only the new scroll pane or the new label occupies
        // the centre.
        if (m_accessMapScrPane  != null)
        {
			m_accessMapPanel.remove(m_accessMapScrPane);
			m_accessMapScrPane=null;
        }
        
        if (m_accessMapNoInitiatorsLbl  != null)
        {
			m_accessMapPanel.remove(m_accessMapNoInitiatorsLbl);
			m_accessMapNoInitiatorsLbl=null;
        }
		
        if (hasInitiators && hasTargets)
		{
			m_accessMapScrPane = new JScrollPane(m_accessMapTable,
												ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
												ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			
			m_accessMapScrPane.getViewport().setBackground(Color.white);
			m_accessMapScrPane.setBorder(BorderFactory.createEmptyBorder());
			
			// table headers
			m_accessMapScrPane.setRowHeaderView(m_accessMapTable.m_rowHeader);
			m_accessMapScrPane.setColumnHeaderView(m_accessMapTable.m_columnHeader);
			
			m_accessMapScrPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER,
									   m_accessMapTable.m_corner);
		
			// The caption goes to the north slot on every chart redraw; it is not removed when the
			// message label is shown.
			m_accessMapPanel.add(m_accessMapTable.getCaptionLabel(), BorderLayout.NORTH);
			m_accessMapPanel.add(m_accessMapScrPane, BorderLayout.CENTER);
			// The chart view gets 650 by 480; the message view below gets 400 by 150.
			setSize(650, 480);
        }
		else
		{
			m_accessMapNoInitiatorsLbl = new JLabel(ZoneConstants.NO_INITIATOR_OR_TARGET_MSG);
			m_accessMapPanel.add(m_accessMapNoInitiatorsLbl, BorderLayout.CENTER);
			setSize(400,150);
		}
		// The panel is laid out again after its children change, so the new view shows.
		revalidate();
        repaint();
    }
}
