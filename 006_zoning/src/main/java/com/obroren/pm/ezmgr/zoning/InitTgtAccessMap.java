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
 * Matrix of targets vs initiators telling which initiators can access which
 * targets under the enabled zoning
 */

public class InitTgtAccessMap {

    /** holds a list of the device */
    private Device[] m_devicesArr;

    /** holds a list of targets */
    private Device[] m_targetsArr;

    /** holds a list of initiators */
    private Device[] m_initsArr;

    /**
     * holds the access mapping, indexed first by target and then by
     * initiator
     */
    private boolean[][] m_map;

    /** tooltips array for the targets */
    private String[] m_targetsTooltips;

    /** tooltips array for the initiators */
    private String[] m_initsTooltips;

    /**
     * Constructor to create the matrix of initiators vs targets
     * 
     * @param devices
     *            array of devices
     */
    public InitTgtAccessMap(Object[] devices) {
        this.updateDevices(devices);
    }

    /**
     * this updates the device information and rebuilds the matrix
     * 
     * @param devices
     *            list of devices
     */
    public void updateDevices(Object[] devices) {
        /** lets init the device array */
        m_devicesArr = new Device[devices.length];
        for (int i = 0; i < devices.length; i++) {
            // Every element must be a Device or a ClassCastException is thrown. A null array or a
            // null element fails here or at getNode below.
            m_devicesArr[i] = (Device) devices[i];
        }

        /** temp array to hold initiators */
        Vector initsVect = new Vector();
        /** temp array to hold targets */
        Vector tgtsVect = new Vector();

        /** assign the devices into initiators or targets (1 = host) */
        for (int i = 0; i < m_devicesArr.length; i++) {
            DeviceNode node = m_devicesArr[i].getNode();
            if (node.getHostVsTarget() == 1) {
                initsVect.add(m_devicesArr[i]);
            } else {
                // Any type other than 1 lands here, so every non-host device becomes a target row
                // in the matrix.
                tgtsVect.add(m_devicesArr[i]);
            }
        }

        /** get a non-object array for initiators */
        m_initsArr = new Device[initsVect.size()];
        /** get a non-object array for targets */
        m_targetsArr = new Device[tgtsVect.size()];
        /** get a non-object array for targets tool tips */
        m_targetsTooltips = new String[tgtsVect.size()];
        /** get a non-object array for initiators tool tips */
        m_initsTooltips = new String[initsVect.size()];

        for (int i = 0; i < initsVect.size(); i++) {
            m_initsArr[i] = (Device) initsVect.elementAt(i);
        }

        for (int i = 0; i < tgtsVect.size(); i++) {
            m_targetsArr[i] = (Device) tgtsVect.elementAt(i);
        }

        // These calls replace the arrays allocated just above. Both label arrays stay
        // index-aligned with m_initsArr and m_targetsArr.
        m_initsTooltips = getMapHeaders(m_initsArr);
        m_targetsTooltips = getMapHeaders(m_targetsArr);

        // The matrix must be rebuilt after the device arrays change, because its dimensions and
        // indexes come from m_targetsArr and m_initsArr.
        updateMap();
    }

    /**
     * get the all devices array
     * 
     * @return array of all devices
     */
    public Object[] getDeviceArray() {
        return m_devicesArr;
    }

    /**
     * get the initiators array
     * 
     * @return array of initiators
     */
    public Device[] getInitiatorsArray() {
        return m_initsArr;
    }

    /**
     * get the targets array
     * 
     * @return array of targets
     */
    public Device[] getTargetsArray() {
        return m_targetsArr;
    }

    /**
     * get the targets tooltips
     * 
     * @return array of tooltips for the targets
     */
    public String[] getTargetsTooltips() {
        return m_targetsTooltips;
    }

    /**
     * get the initiators tooltips
     * 
     * @return array of tooltips for the initiators
     */
    public String[] getInitiatorsTooltips() {
        return m_initsTooltips;
    }

    /**
     * get the device which can access matrix
     * 
     * @return matrix of device which can access
     */
    public boolean[][] getMap() {
        // This returns the live array, not a copy. It is rows by target and columns by initiator,
        // matching getTargetsArray and getInitiatorsArray.
        return m_map;
    }

    /**
     * get the tooltips of the device, resolving devices to user friendly
     * names
     * 
     * @param devices
     *            array of devices
     * @return array of tooltips for the device array
     */
    private String[] getMapHeaders(Device[] devices) {
        // Labels are HTML-formatted by default, for use as tooltips.
        return getMapHeaders(devices, true);
    }

    /**
     * get the tooltips of the device, resolving devices to user friendly
     * names
     * 
     * @param devices
     *            array of devices
     * @param format
     *            format the labels
     * @return array of tooltips for the device array
     */
    public String[] getMapHeaders(Device[] devices, boolean format) {
        String[] headers = new String[devices.length];
        for (int i = 0; i < devices.length; i++) {
            try {
                /** workspace object 6 is the zone server */
                WrapZoneServer zoneSrvr = (WrapZoneServer) Workspace.getInstance().getObject(6);
                Alias alias = zoneSrvr.findAliasForDevice(devices[i]);
                if (format) {
                    headers[i] = "<html><table border=0 cellpadding=0 cellspacing=0>";
                    // An alias with an empty name is treated like no alias at all, so only the WWN
                    // row is shown.
                    if (alias != null && !alias.getName().equals("")) {
                        headers[i] += "<tr><td>" + ZoneConstants.ALIAS_LABEL + "&nbsp&nbsp</td>";
                        headers[i] += "<td>" + alias.getName() + "</td></tr>";
                    }
                    headers[i] += "<tr><td>" + ZoneConstants.WWN_LABEL + "&nbsp&nbsp</td>";
                    headers[i] += "<td>" + devices[i].getPort().getWWN() + "</td></tr>";
                    headers[i] += "</table></html>";
                } else {
                    if (alias != null && !alias.getName().equals("")) {
                        headers[i] = alias.getName();
                    } else {
                        headers[i] = devices[i].getPort().getWWN();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                headers[i] = devices[i].getPort().getWWN();
            }
        }
        return headers;
    }

    /**
     * populates the matrix of initiator-target matrix
     */
    public void updateMap() {
        /**
         * Algorithm
         * 1. get the enabled config [if there is no enabled config, fill the
         * matrix according to the default zone access]
         * 2. get all the zones in that config
         * 3. get all the devices in that zone
         * 4. Only fill those in the matrix that are initiators and targets in
         * the same zone
         */
        try {
            /** lets init the map to all false */
            m_map = new boolean[m_targetsArr.length][m_initsArr.length];

            /** get the enabled config */
            WrapZoneServer znServer = (WrapZoneServer) Workspace.getInstance().getObject(6);
            Config theCfg = znServer.findEnabledConfig();
            // With no enabled config, access follows the default zone mode alone: every pair is
            // true under all-access and every pair is false otherwise. The false branch only
            // restates the freshly allocated array, which is already all false.
            if (theCfg == null && DefaultZoneHandler.getInstance().isDefZoneAllAccess()) {
                /**
                 * if the default zoning is access allow all entries to mapping
                 * as true
                 */
                for (int i = 0; i < m_targetsArr.length; i++) {
                    for (int j = 0; j < m_initsArr.length; j++) {
                        m_map[i][j] = true;
                    }
                }
                return;
            } else if (theCfg == null && !DefaultZoneHandler.getInstance().isDefZoneAllAccess()) {
                /**
                 * if the default zoning is no access set all entries to mapping
                 * as false
                 */
                for (int i = 0; i < m_targetsArr.length; i++) {
                    for (int j = 0; j < m_initsArr.length; j++) {
                        m_map[i][j] = false;
                    }
                }
                return;
            }

            /**
             * if there is an enabled config (non default-zone) get the list of
             * zones
             */
            ListIterator memIter = theCfg.getMemberList().listIterator();
            ArrayList zoneMembers = new ArrayList();
            while (memIter.hasNext()) {
                String zoneName = ((Config.MemberList) memIter.next()).getValue();
                Zone zone = znServer.findZone(zoneName);
                // Config members naming a zone the zone server cannot find are dropped rather than
                // treated as an error.
                if (zone != null) {
                    zoneMembers.add(zone);
                }
            }

            /** Lets get the devices and their matrix value if they are added to the initator/target matrix */
            for (int i = 0; i < zoneMembers.size(); i++) {
                Zone zone = (Zone) zoneMembers.get(i);
                /** workspace object 3 is the fabric name server */
                WrapFCNS fcns = (WrapFCNS) Workspace.getInstance().getObject(3);
                ArrayList deviceList = fcns.getDevices(zone);
                /** lets make a hash list of all the initiators (1 = host) */
                HashSet zoneInitiators = new HashSet();
                for (int j = 0; j < deviceList.size(); j++) {
                    Device device = (Device) deviceList.get(j);
                    if (device.getNode().getHostVsTarget() == 1) {
                        zoneInitiators.add(device);
                    }
                }

                // A zone with no initiators can grant no access, so its targets are not scanned.
                // Devices whose type is neither 1 nor 2 are ignored here, even though
                // updateDevices files them as targets.
                for (int j = 0; j < deviceList.size() && !zoneInitiators.isEmpty(); j++) {
                    Device device = (Device) deviceList.get(j);
                    /** 2 = target */
                    if (device.getNode().getHostVsTarget() == 2) {
                        int tgtIdx = -1;
                        /** find target index in the array */
                        for (int k = 0; k < m_targetsArr.length; k++) {
                            // Targets are matched by reference identity, not equals(), so a target
                            // only gets a row if the name server returns the same Device instance
                            // held in m_targetsArr. A target not found leaves tgtIdx at -1 and
                            // nothing is marked for it.
                            if (m_targetsArr[k] == device) {
                                tgtIdx = k;
                                break;
                            }
                        }
                        Iterator iter2 = zoneInitiators.iterator();
                        while (iter2.hasNext()) {
                            /** get index of this initiator */
                            int initIdx = -1;
                            Device nextInit = (Device) iter2.next();
                            for (int l = 0; l < m_initsArr.length; l++) {
                                // Initiators are matched by reference identity too, so zone
                                // members outside the device list given to updateDevices are
                                // silently skipped.
                                if (m_initsArr[l] == nextInit) {
                                    initIdx = l;
                                    break;
                                }
                            }
                            if (initIdx != -1 && tgtIdx != -1) {
                                // Access is only ever set to true here, so a pair shared by
                                // several zones is still one true entry. Membership in one common
                                // zone is enough.
                                m_map[tgtIdx][initIdx] = true;
                            }
                        } /** while of initiators in the zone */
                    }
                }
            }

        } catch (Exception e) {
            // Any failure part way through leaves the matrix partly filled: pairs processed before
            // the exception stay true and the rest stay false.
            e.printStackTrace();
        }
    }

    /**
     * returns a list of initiators which cannot access any target
     * @return returns array of initiators
     */
    public Object[] getUnAccessibleInitiatorsArray() {
        Vector retInits = new Vector();
        for (int i = 0; i < m_initsArr.length; i++) {
            boolean isAccessible = false;
            for (int j = 0; j < m_targetsArr.length; j++) {
                // m_map is indexed by target first, so this scans column i for initiator i. For
                // example, with 2 targets and 3 initiators, initiator 1 is unaccessible only if
                // m_map[0][1] and m_map[1][1] are both false.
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
     * returns a list of targets which cannot be accessed by any initiator
     * @return returns array of targets
     */
    public Object[] getUnAccessibleTargetsArray() {
        Vector retTargets = new Vector();
        for (int i = 0; i < m_targetsArr.length; i++) {
            boolean isAccessible = false;
            for (int j = 0; j < m_initsArr.length; j++) {
                // This scans row i for target i across all initiators. With no initiators at all,
                // every target is reported as unaccessible.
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
