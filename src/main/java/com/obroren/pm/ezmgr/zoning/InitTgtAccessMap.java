package com.obroren.pm.ezmgr.zoning;

import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.som.Workspace;
import com.obroren.som.fcns.Device;
import com.obroren.som.fcns.DeviceNode;
import com.obroren.som.fcns.WrapFCNS;
import com.obroren.som.zoning.Alias;
import com.obroren.som.zoning.Config;
import com.obroren.som.zoning.WrapZoneServer;
import com.obroren.som.zoning.Zone;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Vector;

/**
 * 
 * InitTgtAccessMap holds the lists of initiators, targets and 
 * the access map between them. 
 * 
 * ZoningTab displays a grid of initiators vs targets showing 
 * the access between them.
 *  
 * InitTgtAccessMap.java class keeps the Object zoning access map information. 
 */
public class InitTgtAccessMap {

    /**
     * Holds every device passed to updateDevices, in the order given, cast to Device.
     */
    private Device[] m_devicesArr; // keeps track of the list of devices in 
                                   // the current configuration fabric.(All devices that are connected)

    private Device[] m_targetsArr; // keeps track of list of targets in the current fabric.

    /**
     * A device whose hostVsTarget is neither 1 nor 2 is placed in both this array and
     * m_targetsArr.
     */
    private Device[] m_initsArr;   // keeps track of list of initiators in the current fabric.

    /**
     * Indexed as [target][initiator]. Each dimension follows the order of m_targetsArr and
     * m_initsArr, so the three arrays must be rebuilt together.
     */
    private boolean[][] m_map;     // keeps track of access mapping of initiator vs target. If a target can be 
                                   // accessed by an intitiator it gets marked as 'true' in the matrix

    //These tooltips are used for targets and initiators displayed in matrix.
    private String[] m_targetsTooltips; // keeps track of the target tooltip.
    private String[] m_initsTooltips;   //keeps track of the initiator tooltip.

    /** 
     * Constructor. 
     *@param devices - array of devices. 
     */
    public InitTgtAccessMap(final Object[] devices) {
        // Builds the arrays, tooltips and map straight away, so the getters return data right
        // after construction unless updateMap failed.
        updateDevices(devices);
    }

    /** 
     * updateDevices() gets called whenever the device list is refreshed.
     * Array of all the devices is passed to this method by the caller. 
     * This method segregates the passed devices through their hostVstarget attribute.
     * m_targetsArr, m_initsArr, are constructed as well as updated.
     * 
     *1) Wwn gets associated with an alias,via wrapping zone server, if any. 
     *2) Tooltip for each of the alias is constructed. This look like 
     *<b>
     *Alias : </b> alias name
     *WWN : wwn(xxxxx)
     *
     * After all this updateMap is called to update the m_map with list of 
     * devices seen.
     * 
     * @param devices - array of all the devices in the fabric.
     */
    public void updateDevices(final Object[] devices) {
        // A null devices array throws here. Each element must be a Device, or the cast throws
        // ClassCastException.
        m_devicesArr = new Device[devices.length];

        for (int i = 0; i < devices.length; i++) {

            m_devicesArr[i] = (Device)devices[i];

        }

        // To determin the number of inits and targets
        // loop thru all the devices.
        Vector initsVect = new Vector();
        Vector tgtsVect = new Vector();

        for (int i = 0; i < m_devicesArr.length; i++) {

            // A device with a null node throws NullPointerException, and updateDevices aborts
            // before it has replaced the other arrays.
            DeviceNode node = m_devicesArr[i].getNode();

            // hostVsTarget 1 means initiator only and 2 means target only. Any other value,
            // including 0 and 3, counts as both. For example, values {1,2,3} give 2 initiators and
            // 2 targets.
            if (node.getHostVsTarget() == 1) {

                initsVect.add(m_devicesArr[i]);

            } else if (node.getHostVsTarget() == 2) {

                tgtsVect.add(m_devicesArr[i]);

            } else {

                // If both then add to both lists
                initsVect.add(m_devicesArr[i]);
                tgtsVect.add(m_devicesArr[i]);

            }
        }

        m_initsArr = new Device[initsVect.size()];
        m_targetsArr = new Device[tgtsVect.size()];
        m_targetsTooltips = new String[tgtsVect.size()];
        m_initsTooltips = new String[initsVect.size()];

        for (int i = 0; i < initsVect.size(); i++) {
            m_initsArr[i] = (Device)initsVect.elementAt(i);
        }

        for (int i = 0; i < tgtsVect.size(); i++) {
            m_targetsArr[i] = (Device)tgtsVect.elementAt(i);
        }

        // Tooltips are built with forDisplay true, as html tables. These replace the arrays
        // allocated a few lines above.
        m_initsTooltips = getMapHeaders(m_initsArr);
        m_targetsTooltips = getMapHeaders(m_targetsArr);

        //update map
        updateMap();
    }

    /**
     * Returns the array of all the devices 
     * 
     * @return Object[] -returns array of all the devices.
     */
    public Object[] getDeviceArray() {
        return m_devicesArr;
    }

    /**
     * Returns the array of initiators
     * 
     * @return Device[] - array of initiators
     */
    public Device[] getInitiatorsArray() {
        return m_initsArr;
    }

    /**
     * Returns the array of targets
     * 
     * @return Device[] - array of targets
     */
    public Device[] getTargetsArray() {
        return m_targetsArr;
    }

    /**
     * Returns the array of target tooltips
     * 
     * @return String[] - array of target tooltips
     */
    public String[] getTargetsTooltips() {
        return m_targetsTooltips;
    }

    /**
     * Returns the array of initiator tooltips
     * 
     * @return String[] - array of initiator tooltips
     */
    public String[] getInitiatorsTooltips() {
        return m_initsTooltips;
    }

    /**
     * return the global variable m_map with any zoning access map settings.
     * @return boolean[][] - boolean map of initiators as columns and targets 
     * as rows. 
     */
    public boolean[][] getMap() {
        return m_map;
    }

    /**
     * getMapHeaders - It is overloaded function to show display or tooltip
     * see below function.
     *@param devices - array of devices
     *@return String[] -string array of devices with their alias name
     */
    private String[] getMapHeaders(Device[] devices) {
        // Shortcut that always asks for the html tooltip form.
        return getMapHeaders(devices, true);
    }

    /**
     * getMapHeaders - gets the tooltip for the display.
     * When formatted, alias name (if any) and wwn are shown as an html table;
     * otherwise the alias name, or the wwn if there is no alias.
     *  
     *@param devices - array of devices
     *@return String[] -string array of device headers
     */
    public String[] getMapHeaders(Device[] devices, boolean forDisplay) {
        // One header per device, in the same order as the devices array. If devices is empty, the
        // result is an empty array.
        String[] headers = new String[devices.length];

        for (int i = 0; i < devices.length; i++) {
            try {
                // Get the alias associated with port
                WrapZoneServer zoneSrvr =
                    (WrapZoneServer)Workspace.getInstance().getObject(6);
                // The alias is looked up for each device in turn. The zone server comes from
                // workspace slot 6, as it does in updateMap.
                Alias alias = zoneSrvr.findAliasForDevice(devices[i]);

                if (forDisplay) {
                    //for column or topleft
                    headers[i] = "<html><table border=0 cellpadding=0 cellspacing=0>";
                    // A null alias or an alias with an empty name leaves out the alias row, so
                    // only the WWN row is shown.
                    if ((alias != null) && (!alias.getName().equals(""))) {
                        headers[i] += "<tr><td>" + ZoneConstants.ALIAS_LABEL + "&nbsp&nbsp</td>";
                        headers[i] += "<td>" + alias.getName() + "</td></tr>";
                    }
                    headers[i] +=
                        "<tr><td>" + ZoneConstants.WWN_LABEL + "&nbsp&nbsp</td>";
                    headers[i] +=
                        "<td>" + devices[i].getPort().getWWN() + "</td></tr>";
                    headers[i] += "</table></html>";

                } else {

                    if ((alias != null) && (!alias.getName().equals(""))) {
                        headers[i] = alias.getName();
                    } else {
                        // Without a usable alias, the plain header falls back to the port WWN.
                        headers[i] = devices[i].getPort().getWWN();
                    }
                }
            } catch (Exception e) {
                // If the lookup fails, the header is the bare WWN, even when forDisplay asked for
                // html. If getPort() itself throws, that exception leaves the method.
                e.printStackTrace();
                // If exception use wwn as key
                headers[i] = devices[i].getPort().getWWN();
            }

        }

        return headers;
    }

    /**
     * Whenever device refresh is called then map
     * must be reset to natural state and then
     * populated based on current zone set.
     * 
     */
    public void updateMap() {
        // Any exception is only printed. m_map may then stay partly filled, but it has already
        // been reallocated to the current sizes.
        try {
            // Prepare the array to pass
            // Use target as rows and inits in columns
            m_map = new boolean[m_targetsArr.length][m_initsArr.length];

            //find zone
            WrapZoneServer znServer =
                (WrapZoneServer)Workspace.getInstance().getObject(6);

            // With no enabled config, access depends only on the default zone mode: either every
            // pair has access or none does.
            Config theCfg = znServer.findEnabledConfig();

            //if no config set, check for default zone
            if (theCfg == null) {

                if (DefaultZoneHandler.getInstance().isDefZoneAllAccess()) {
                    for (int i = 0; i < m_targetsArr.length; i++) {
                        for (int j = 0; j < m_initsArr.length; j++) {
                            m_map[i][j] = true;
                        }
                    }
                    return;

                } else {
                    for (int i = 0; i < m_targetsArr.length; i++) {
                        for (int j = 0; j < m_initsArr.length; j++) {
                            // A new boolean array already starts all false, so this loop only
                            // makes the no-access case explicit.
                            m_map[i][j] = false;
                        }
                    }
                    return;
                }
            }

            // Get each zone that is a part of config
            ListIterator memIter = theCfg.getMemberList().listIterator();
            ArrayList zoneMembers = new ArrayList();

            while (memIter.hasNext()) {

                // For each zone name save a reference
                String zoneName = ((Config.MemberList)memIter.next()).getValue();

                // Zone names from the config that have no matching zone are skipped.
                Zone zone = znServer.findZone(zoneName);

                if (zone != null) {

                    zoneMembers.add(zone);

                }
            }

            // For each zone member
            for (int i = 0; i < zoneMembers.size(); i++) {

                Zone zone = (Zone)zoneMembers.get(i);

                // Get list of devices in the zone
                WrapFCNS fcns =
                    (WrapFCNS)Workspace.getInstance().getObject(3);

                ArrayList deviceList = fcns.getDevices(zone);

                // Build two lists of inits and targets
                HashSet zoneInitiators = new HashSet();

                // resolve initiators first
                for (int j = 0; j < deviceList.size(); j++) {

                    Device device = (Device)deviceList.get(j);

                    // Values 1, 3 and 0 count as initiators here. Any other value besides 2 is
                    // left out of both roles, which differs from updateDevices, where every value
                    // other than 1 or 2 counts as both.
                    if (device.getNode().getHostVsTarget() == 1
                        || device.getNode().getHostVsTarget() == 3
                        || device.getNode().getHostVsTarget() == 0) {

                        zoneInitiators.add(device);
                    }
                }

                // Targets of zone get cross ref
                for (int j = 0; (j < deviceList.size())
                        && (!zoneInitiators.isEmpty()); j++) {

                    Device device = (Device)deviceList.get(j);

                    if (device.getNode().getHostVsTarget() == 2
                        || device.getNode().getHostVsTarget() == 3
                        || device.getNode().getHostVsTarget() == 0) {

                        int tgtIdx = -1;

                        // Locate the device from map arr
                        for (int k = 0; k < m_targetsArr.length; k++) {

                            // Matches by reference, not equals(). It only finds a device if the
                            // FCNS returns the same Device instances that were passed to
                            // updateDevices.
                            if (m_targetsArr[k] == device) {

                                tgtIdx = k;
                                break;
                            }
                        }

                        Iterator iter2 = zoneInitiators.iterator();

                        while (iter2.hasNext()) {

                            int initIdx = -1;
                            Device nextInit = (Device)iter2.next();

                            // Locate the device from map arr
                            for (int l = 0; l < m_initsArr.length; l++) {

                                if (m_initsArr[l] == nextInit) {
                                    initIdx = l;
                                    break;
                                }
                            }

                            // A pair is marked only when both devices are in the current arrays.
                            // Zone members not in the arrays are ignored, and a device that is in
                            // both roles can be marked against itself.
                            if ((initIdx != -1) && (tgtIdx != -1)) {
                                m_map[tgtIdx][initIdx] = true;
                            }
                        }
                    }
                }
            }

        } // Catch exceptions
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an object array that holds initiators that cannot access any
     * target.
     * 
     * @return object aray that holds initiators. 
     */
    public Object[] getUnAccessibleInitiatorsArray() {

        // Scans column i of every row. An initiator counts as unreachable when no target row has
        // true for it. If there are no targets, every initiator is returned.
        Vector retInits = new Vector();

        for (int i = 0; i < m_initsArr.length; i++) {

            boolean isAccessible = false;

            for (int j = 0; j < m_targetsArr.length; j++) {

                if (m_map[j][i]) {
                    isAccessible = true;
                    break;
                }
            }

            if (!isAccessible) {
                retInits.add(m_initsArr[i]);
            }
        }

        return retInits.toArray();
    }

    /**
     * Returns an object array that holds targets that cannot access any
     * initiator.
     * 
     * @return object aray that holds targets. 
     */
    public Object[] getUnAccessibleTargetsArray() {

        // Scans row i. A target with no true cell is returned.
        Vector retTargets = new Vector();

        for (int i = 0; i < m_targetsArr.length; i++) {

            boolean isAccessible = false;

            for (int j = 0; j < m_initsArr.length; j++) {

                if (m_map[i][j]) {
                    isAccessible = true;
                    break;
                }
            }

            if (!isAccessible) {
                retTargets.add(m_targetsArr[i]);
            }
        }

        return retTargets.toArray();
    }
}
