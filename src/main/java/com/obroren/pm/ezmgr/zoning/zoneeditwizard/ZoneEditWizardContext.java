/*
 * Holds the working state of a zone-editing wizard: the devices split into initiators and targets,
 * a boolean access grid indexed [target][initiator], and the alias name each device port WWN will
 * carry. The constructor sorts the devices, takes the starting grid from InitTgtAccessMap, and
 * gives every device an alias, reusing the zone server's alias where one exists and generating a
 * unique one otherwise. The grid can then be changed one cell at a time or all at once, and
 * updateMap and mapChanged recompute which initiators and targets have no access at all. From the
 * grid and alias maps it builds both an HTML preview and a command string, where each true cell
 * becomes one two-member zone named from its initiator and target aliases. Alias overrides from
 * setWwnToAliasMap are applied last and win over everything else.
 */
package com.obroren.pm.ezmgr.zoning.zoneeditwizard;

import com.obroren.pm.ezmgr.zoning.InitTgtAccessMap;
import com.obroren.som.Workspace;
import com.obroren.som.fcns.Device;
import com.obroren.som.fcns.DeviceNode;
import com.obroren.som.fcns.DevicePort;
import com.obroren.som.zoning.Alias;
import com.obroren.som.zoning.WrapZoneServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class ZoneEditWizardContext implements ZoneEditWizardConstants {

	/**
	 * All devices passed to the constructor; the initiator and target arrays are taken from it,
	 * and initAliases builds an alias for each of its entries.
	 */
	private Object[] m_devicesArr;
	private Object[] m_targetsArr;
	private Object[] m_initsArr;
	/**
	 * Null until mapChanged first runs; after that they hold the targets and initiators whose row
	 * or column of m_map has no true cell.
	 */
	private Object[] m_invalidTargetsArr;
	private Object[] m_invalidInitiatorsArr;
	private Vector m_zones = new Vector();
	/**
	 * Access grid indexed [target][initiator]: m_map[j][i] is true when initiator i is to be zoned
	 * with target j.
	 */
	private boolean[][] m_map;

	/**
	 * Every alias name already taken in this wizard, existing or generated; consulted when new
	 * names are made unique.
	 */
	private HashSet    m_aliasSet;
	/**
	 * Alias name to port WWN for every device; keyed by name, so a later device with the same
	 * alias name replaces the earlier WWN.
	 */
	private HashMap    m_aliasDeviceMap;

	/**
	 * Port WWN to the alias the zone server already had for that device; getExistingAlias returns
	 * null for a WWN missing here.
	 */
	private HashMap    m_existingDeviceAliasMap;
	/**
	 * Port WWN to the alias generated here for a device that had none; checked before the existing
	 * map when zones are named.
	 */
	private HashMap    m_newDeviceAliasMap;
	private ZoneEditWizardDlg m_theDlg;
	/**
	 * Port WWN to an alias chosen outside this class; an empty string means the alias is dropped
	 * and the bare WWN is used in zones.
	 */
	private Map wwnToAliasMap;

	/**
	 * Node type 1 is an initiator and 2 a target; any other value (0, 3) counts as both, as in
	 * InitTgtAccessMap, whose map this context takes.
	 */
	public ZoneEditWizardContext(Object[] allDevices) {
		Vector initsVect = new Vector();
		Vector tgtsVect = new Vector();
		this.m_devicesArr = allDevices;
		for (int i = 0; i < this.m_devicesArr.length; i++) {
			DeviceNode node = ((Device)m_devicesArr[i]).getNode();
			// 1 marks a host (initiator), 2 a target
			if (node.getHostVsTarget() != 2) {
				initsVect.add(this.m_devicesArr[i]);
			}
			if (node.getHostVsTarget() != 1) {
				tgtsVect.add(this.m_devicesArr[i]);
			}
		}

		// Both arrays must be set before initMap, and initMap must run before initAliases or any
		// method that reads the grid.
		this.setInitiatorsArray(initsVect.toArray());
		this.setTargetsArray(tgtsVect.toArray());
		this.initMap();
        this.initAliases();
	}

	public void setWizardDlg(ZoneEditWizardDlg theDlg) {
		m_theDlg = theDlg;
	}

	public ZoneEditWizardDlg getWizardDlg() {
		return m_theDlg;
	}

	private void initMap() {
		m_map = new boolean[this.m_targetsArr.length][this.m_initsArr.length];
		for (int i = 0; i < this.m_targetsArr.length; i++) {
			for (int j = 0; j < this.m_initsArr.length; j++) {
				m_map[i][j] = false;
			}
        }
		// let's assume that the default map will by have blocks marked by '0',
		// and have no invalid initiators or targets
		m_invalidTargetsArr = null;
		m_invalidInitiatorsArr = null;
		// try to improve on assumption
		InitTgtAccessMap accessMap = new InitTgtAccessMap(this.m_devicesArr);
		// The all-false grid built above is replaced by the one InitTgtAccessMap derives from the
		// same device array.
		m_map = accessMap.getMap();
	}

    /**
     * Clears all four alias collections and refills them from m_devicesArr, so it can be run again
     * after setDeviceArray. Each device goes into m_aliasDeviceMap under either the server's alias
     * or a generated one. If a lookup throws, the trace is printed and the devices after that
     * point get no alias.
     */
    public void initAliases() {
        m_aliasSet = new HashSet();
        m_aliasDeviceMap = new HashMap();
        m_existingDeviceAliasMap = new HashMap();
        m_newDeviceAliasMap = new HashMap();
        try {
            WrapZoneServer znServer = (WrapZoneServer) Workspace.getInstance().getObject(6);
            for (int i = 0; i < m_devicesArr.length; ++i) {
                Device dvc = (Device) m_devicesArr[i];
                Alias alias = znServer.findAliasForDevice(dvc);
                String aliasName = "";
                if(alias != null) {
                    aliasName = alias.getName();
                    m_aliasSet.add(aliasName);
                    m_existingDeviceAliasMap.put(dvc.getPort().getWWN(), aliasName);
                    m_aliasDeviceMap.put(aliasName, dvc.getPort().getWWN());
                }
                else {
                    // createDefaultAliasNameForDevice also records the name in m_aliasSet and
                    // m_newDeviceAliasMap, so only m_aliasDeviceMap is filled here.
                    aliasName = createDefaultAliasNameForDevice(dvc);
                    m_aliasDeviceMap.put(aliasName, dvc.getPort().getWWN());
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public Object[] getDeviceArray() {
		return this.m_devicesArr;
	}

	/**
	 * Replaces only the device array; the initiator and target arrays and the grid stay as the
	 * constructor built them.
	 */
	public void setDeviceArray(Object[] devices) {
		this.m_devicesArr = devices;
	}

	public Object[] getInitiatorsArray() {
		return this.m_initsArr;
	}

	private void setInitiatorsArray(Object[] inits) {
		this.m_initsArr = inits;
	}

	public Object[] getTargetsArray() {
       return this.m_targetsArr;
	}

	private void setTargetsArray(Object[] tgts) {
		this.m_targetsArr = tgts;
	}


	public Object[] getInvalidTargetsArray() {
       return this.m_invalidTargetsArr;
	}

    public String getExistingAlias(String wwn) {
       return (String)m_existingDeviceAliasMap.get(wwn);
	}

	public Object[] getInvalidInitiatorsArray() {
       return this.m_invalidInitiatorsArr;
	}

	public String[] getTargetsTooltips() {
		return null;
	}

	public String[] getInitiatorsTooltips() {
		return null;
	}

	/**
	 * Marks every initiator-target pair as accessible, then updateMap recomputes the invalid
	 * arrays; with at least one initiator and one target, both come out empty.
	 */
	public void setAccessMap() {
		for (int i = 0; i < m_targetsArr.length; ++i) {
			for (int j = 0; j < m_initsArr.length; ++j) {
				m_map[i][j] = true;
			}
		}
		updateMap(m_map);
	}

	/**
	 * Blocks every pair; after updateMap, every initiator and every target is in its invalid
	 * array.
	 */
	public void cleanAccessMap() {
		for (int i = 0; i < m_targetsArr.length; ++i) {
			for (int j = 0; j < m_initsArr.length; ++j) {
				m_map[i][j] = false;
			}
		}
		updateMap(m_map);
	}

	/**
	 * Builds an HTML preview of the cfg, zones and aliases; returns null if any step throws.
	 */
	public String getZoneChangeSummary()  {

        StringBuffer buf = new StringBuffer("<html><body>");
        HashMap zoneMemberMap = new HashMap();
        HashMap newAliasMap = new HashMap();
        try {
            WrapZoneServer znServer = (WrapZoneServer) Workspace.getInstance().getObject(6);

            ArrayList zones = new ArrayList();

            // let's determine zones
            boolean isAllBlock = true;
            // Initiators form the outer loop, so zones come out grouped by initiator in array
            // order.
            for (int i = 0; i < this.m_initsArr.length; ++i) {
                for (int j = 0; j < this.m_targetsArr.length; ++j) {
                    if (this.m_map[j][i]) {
                        isAllBlock = false;
                        // Each side's alias is resolved in this order: the generated name, then
                        // the server's existing alias, then any override from wwnToAliasMap, which
                        // wins.
                        String aliasInit = (String)m_newDeviceAliasMap.get(((Device) m_initsArr[i]).getPort().getWWN());
                        if(aliasInit == null)
                            aliasInit = (String)m_existingDeviceAliasMap.get(((Device) m_initsArr[i]).getPort().getWWN());
                        aliasInit = getUpdatedAlias(((Device) m_initsArr[i]).getPort().getWWN(), aliasInit);

                        String aliasTgt = (String)m_newDeviceAliasMap.get(((Device) m_targetsArr[j]).getPort().getWWN());
                        if(aliasTgt == null)
                            aliasTgt = (String)m_existingDeviceAliasMap.get(((Device) m_targetsArr[j]).getPort().getWWN());
                        aliasTgt = getUpdatedAlias(((Device) m_targetsArr[j]).getPort().getWWN(), aliasTgt);

                        ArrayList aliases = new ArrayList();
                        aliases.add(aliasInit);
                        aliases.add(aliasTgt);

                        String zoneName = getZoneName(aliasInit, aliasTgt);
                        // Two pairs that produce the same zone name share one map entry, but each
                        // pair still adds the name to the zones list.
                        zoneMemberMap.put(zoneName, aliases);
                        zones.add(zoneName);
                    }
                }
            }

            if (!isAllBlock) {
                buf.append("<b><i>cfg:</i></b>  ");
                buf.append(formatToZoneSummary(getCfgName(), zones));
                buf.append("<br>");

                // show each zone
                for (int i = 0; i < zones.size(); ++i) {
                    buf.append("<b><i>zone:</i></b>  ");
                    buf.append(formatToZoneSummary((String) zones.get(i),
                            (ArrayList) zoneMemberMap.get(zones.get(i))));
                }
            }
            else {
                // With no accessible pair, a fixed placeholder cfg and zone are shown instead of
                // an empty configuration.
                buf.append("<b><i>cfg:</i></b> cfg ");
                buf.append("dummyzone");

                buf.append("<br><b><i>zone:</i></b> ");
                buf.append("dummyzone");
                buf.append(" 1,1<br>");
            }
            // show aliases
            buf.append("<br>");
            // Overrides are applied to a copy while the original is iterated, so no map changes
            // during its own iteration. Example: "PORT_3" mapped to W with override W to "db1"
            // becomes "db1" to W; an override of "" removes the entry.
            Map aliasDeviceMap = new HashMap(m_aliasDeviceMap);
            for (Iterator keys = m_aliasDeviceMap.keySet().iterator(); keys.hasNext();) {
                String key = (String) keys.next();
                String wwn = (String) m_aliasDeviceMap.get(key);
                if(wwnToAliasMap != null && wwnToAliasMap.containsKey(wwn)) {
                    String alias = (String)wwnToAliasMap.get(wwn);
                    if(alias.length() == 0) {
                        aliasDeviceMap.remove(key);
                        continue;
                    }
                    String removedWwn = (String)aliasDeviceMap.remove(key);
                    aliasDeviceMap.put(alias, removedWwn);
                }
            }
            for (Iterator iter = aliasDeviceMap.keySet().iterator(); iter.hasNext();) {
                String alias = (String) iter.next();
                ArrayList members = new ArrayList();
                members.add(aliasDeviceMap.get(alias));
                buf.append( "<b><i>alias:</i></b>  " );
                buf.append(formatToZoneSummary(alias, members));
            }

            buf.append("</body></html>");
        }
        catch(Exception e) {
            return null;
        }
        return buf.toString();
	}

    /**
     * Only a host-type node (1) tries its FDMI host name; every other type, or a host with no
     * usable name, falls back to a port-based name, which is then made unique and recorded.
     */
    public String createDefaultAliasNameForDevice(Device dvc) {
        DevicePort dvcPort = dvc.getPort();
        DeviceNode dvcNode = dvc.getNode();
        String aliasName = "";
        short type = dvcNode.getHostVsTarget();
        if(type == 1) {
            aliasName = dvcNode.getFDMIHostName();
            aliasName = adjustAliasName(aliasName);
        }
        if(aliasName.equals("")) // FDMI name not present
            aliasName = "PORT_" + dvcPort.getPortNumber();
        aliasName = adjustAliasNameForUniqueness(aliasName);
        // Recording the name here stops later devices in the same pass from getting the same name.
        m_aliasSet.add(aliasName);
        if(m_newDeviceAliasMap.containsKey(dvcPort.getWWN()))
            m_newDeviceAliasMap.remove(dvcPort.getWWN());
        m_newDeviceAliasMap.put(dvcPort.getWWN(), aliasName);
        return aliasName;
    }

    /**
     * Makes a name start with a letter and contain only letters, digits and underscores, capped at
     * 64 chars. For example, "1host.a" becomes "HBA_1host_a". Null or empty input gives "", which
     * makes the caller fall back to the port name.
     */
    private String adjustAliasName(String rawName) {
        if(rawName == null || rawName.equals(""))
            return "";
        // first char is a letter
        char start = rawName.charAt(0);
        if(!Character.isLetter(start)) {
            rawName = "HBA_" + rawName;
        }

        // all chars alphanumeric
        StringBuffer retBuf = new StringBuffer();
        for(int i = 0; i < rawName.length(); ++i) {
            if(Character.isLetterOrDigit(rawName.charAt(i)))
                retBuf.append(rawName.charAt(i));
            else
                retBuf.append('_');
        }
        if(retBuf.length() > 64)
            retBuf.delete(64, retBuf.length()); // limit length to 64 chars
        return retBuf.toString();
    }

    /**
     * A name counts as taken if any alias, zone, FA, QL or config already uses it. If the lookup
     * fails, the name is not reported as taken.
     */
    private boolean isBaseZoneMember(String someName) {
        try {
            WrapZoneServer znServer = (WrapZoneServer) Workspace.getInstance().getObject(6);
            Object possibleMember = znServer.findAlias(someName);
            if(possibleMember != null)
                return true;
            possibleMember = znServer.findZone(someName);
            if(possibleMember != null)
                return true;
            possibleMember = znServer.findFA(someName);
            if(possibleMember != null)
                return true;
            possibleMember = znServer.findQL(someName);
            if(possibleMember != null)
                return true;
            possibleMember = znServer.findConfig(someName);
            if(possibleMember != null)
                return true;
            else
                return false;
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private String adjustAliasNameForUniqueness(String candtName) {
        return adjustAliasNameForUniqueness(candtName, candtName, 2);
    }

    /**
     * Tries candtName, then "dvc2_"+origName, "dvc3_"+origName and so on, until one is neither in
     * m_aliasSet nor known to the zone server. For example, if "PORT_3" is taken and "dvc2_PORT_3"
     * is free, the latter is returned. Each candidate is cut to 64 chars before the test, so a
     * long origName loses its tail, not the prefix. If the lookup throws, the current candidate is
     * returned.
     */
    private String adjustAliasNameForUniqueness(String candtName, String origName, int nextSeq) {
        if(candtName.length() > 64)
            candtName = candtName.substring(0, 64);
        boolean isDuplicate = m_aliasSet.contains(candtName);
        try {
            WrapZoneServer znServer = (WrapZoneServer) Workspace.getInstance().getObject(6);
            if(!isDuplicate)
                isDuplicate = isBaseZoneMember(candtName);
            if(!isDuplicate)
                return candtName;
            String prefix = "dvc" + nextSeq + "_";
            return adjustAliasNameForUniqueness(prefix + origName, origName, nextSeq+1);
        }
        catch(Exception e) {
        }
        return candtName;
    }

	/**
	 * Renders "title  m1; m2<br>"; empty content renders "title  <br>".
	 */
	private String formatToZoneSummary(String title, ArrayList content) {
		StringBuffer buffer = new StringBuffer(1024);

		buffer.append(title + "  ");

		Iterator it = content.iterator();
        if(content.size() == 0) {
            buffer.append("<br>");
            return buffer.toString();
        }
		while (it.hasNext()) {
			String nextMember = (String) it.next();
			buffer.append(nextMember);
			if (it.hasNext()) {
				buffer.append("; ");
			}
		}

		buffer.append("<br>");

        return buffer.toString();
	}

	private String getCfgName() {
	    return DEFAULT_CFG_NAME;
	}


	/**
	 * Colons, as in a WWN used when an override is empty, become underscores. For example, "hostA"
	 * and "arr1" give ZONE_NAME_PREFIX + "hostA" + ZONE_NAME_CONNECTOR + "arr1".
	 */
	private String getZoneName(String initName, String tgtName) {
        initName = initName.replace(':','_');
        tgtName = tgtName.replace(':','_');
	    return ZONE_NAME_PREFIX + initName + ZONE_NAME_CONNECTOR + tgtName;
	}

    public void setWwnToAliasMap(Map wwnToAliasMap) {
        this.wwnToAliasMap = wwnToAliasMap;
	}

    /**
     * Builds the command text in this order: cfg, zones, aliases, then the enable command; returns
     * "" if any step throws.
     */
    public String getZoneStringToCommit() {
        try {
			StringBuffer data = new StringBuffer();
			WrapZoneServer znServer = (WrapZoneServer)Workspace.getInstance().getObject(6);

			Vector cfgMembers = new Vector();

            // let's determine zones
            boolean isAllBlock = true;
            for (int i = 0; i < this.m_initsArr.length; ++i) {
                for (int j = 0; j < this.m_targetsArr.length; ++j) {
                    if (this.m_map[j][i]) {
                        isAllBlock = false;
                        String aliasInit = (String)m_newDeviceAliasMap.get(((Device) m_initsArr[i]).getPort().getWWN());
                        if(aliasInit == null)
                            aliasInit = (String)m_existingDeviceAliasMap.get(((Device) m_initsArr[i]).getPort().getWWN());
                        aliasInit = getUpdatedAlias(((Device) m_initsArr[i]).getPort().getWWN(), aliasInit);

                        String aliasTgt = (String)m_newDeviceAliasMap.get(((Device) m_targetsArr[j]).getPort().getWWN());
                        if(aliasTgt == null)
                            aliasTgt = (String)m_existingDeviceAliasMap.get(((Device) m_targetsArr[j]).getPort().getWWN());
                        aliasTgt = getUpdatedAlias(((Device) m_targetsArr[j]).getPort().getWWN(), aliasTgt);

                        ArrayList aliases = new ArrayList();
                        aliases.add(aliasInit);
                        aliases.add(aliasTgt);

                        String zoneName = getZoneName(aliasInit, aliasTgt);

                        // Zones are appended as they are found; the cfg is put in front afterwards
                        // because its member list is complete only once both loops end.
                        data.append(znServer.formatZoneComponent(zoneName, aliases.iterator(), WrapZoneServer.ZONE));

                        cfgMembers.add(zoneName);
                    }
                }
            }

            // With no accessible pair, the cfg lists only DUMMY_ZONE_NAME, and that zone's only
            // member is DUMMY_ZONE_ENTRY; the cfg is written before the zone.
            if(isAllBlock) {
                cfgMembers.add( DUMMY_ZONE_NAME );
                data.append(znServer.formatZoneComponent(DEFAULT_CFG_NAME, cfgMembers.iterator(), WrapZoneServer.CFG));
                Vector zoneMembers = new Vector();
                zoneMembers.add(DUMMY_ZONE_ENTRY);
                data.append(znServer.formatZoneComponent(DUMMY_ZONE_NAME, zoneMembers.iterator(), WrapZoneServer.ZONE));
            }
            else {
                StringBuffer cfgSession = znServer.formatZoneComponent(DEFAULT_CFG_NAME, cfgMembers.iterator(), WrapZoneServer.CFG);
                data.insert(0, cfgSession.toString());
            }

            // The same override step as in the preview: a copy is edited while the original is
            // iterated, and an empty override drops the alias from the output.
            Map aliasDeviceMap = new HashMap(m_aliasDeviceMap);
            for (Iterator keys = m_aliasDeviceMap.keySet().iterator(); keys.hasNext();) {
                String key = (String) keys.next();
                String wwn = (String) m_aliasDeviceMap.get(key);
                if(wwnToAliasMap != null && wwnToAliasMap.containsKey(wwn)) {
                    String alias = (String)wwnToAliasMap.get(wwn);
                    if(alias.length() == 0) {
                        aliasDeviceMap.remove(key);
                        continue;
                    }
                    aliasDeviceMap.remove(key);
                    aliasDeviceMap.put(alias, wwn);
                }
            }

            for (Iterator it = aliasDeviceMap.keySet().iterator(); it.hasNext();) {
				String alias = (String) it.next();
                ArrayList wwns = new ArrayList();
                wwns.add(aliasDeviceMap.get(alias));
                data.append(
                    znServer.formatZoneComponent(alias, wwns.iterator(), WrapZoneServer.ALIAS));
			}

            // cfg to enable

            data.append(WrapZoneServer.ENABLE);
            // The enable command names DEFAULT_CFG_NAME, which is also the name given to the cfg
            // written above.
            data.append(DEFAULT_CFG_NAME);
            data.append(" null ");
            data.append(WrapZoneServer.END);

			return data.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";

    }

    /**
     * An override wins when present, and an empty override yields the WWN itself. With no
     * override, defaultAlias is returned, which is null if neither alias map had the WWN.
     */
    private String getUpdatedAlias(String wwn, String defaultAlias) {
        String alias = defaultAlias;
        if (wwnToAliasMap != null && wwnToAliasMap.containsKey(wwn)) {
            alias = (String) wwnToAliasMap.get(wwn);
            if (alias.length() == 0)
                alias = wwn;
        }
        return alias;
    }

    public boolean[][] getMap() {
		return this.m_map;
	}

    /**
     * Stores the given array reference as the grid and recomputes the invalid arrays from it.
     */
    public void updateMap(boolean[][] theMap) {
		this.m_map = theMap;
		this.mapChanged();
	}

	/**
	 * Initiator i is invalid when column i has no true cell, and target j is invalid when row j
	 * has none. Example: with two targets and two initiators where only m_map[0][1] is true,
	 * initiator 0 and target 1 are invalid.
	 */
	public void mapChanged() {
		// one responsibility is to update the Invalid Initiators and
		// Invalid Targets arrays
		Vector tmpVect = new Vector();
		// we will be iterating across each column of the map data
		for (int i = 0; i < m_initsArr.length; i++) {
			boolean accessible = false;
			for (int j = 0; j < m_targetsArr.length; j++) {
				if (this.m_map[j][i]) {
					// at least one accessible target from this initiator
					accessible = true;
					break;
				}
			}
			if (!accessible) {
				// no accessible targets from this initiator, so add it to the
				// invalid initiators vector
				tmpVect.add(m_initsArr[i]);
			}
		}
		m_invalidInitiatorsArr = tmpVect.toArray();
		tmpVect.clear();
		// we will be iterating across each row of the map data
		for (int i = 0; i < m_targetsArr.length; i++) {
			boolean accessible = false;
			for (int j = 0; j < m_initsArr.length; j++) {
				if (this.m_map[i][j]) {
					// at least one accessible initiator for this target
					accessible = true;
					break;
				}
			}
			if (!accessible) {
				// no accessible initiators for this target, so add it to the
				// invalid targets vector
				tmpVect.add(m_targetsArr[i]);
			}
		}
		m_invalidTargetsArr = tmpVect.toArray();
	}

	/**
	 * Changes one cell only, with arguments in grid order (target, then initiator); the invalid
	 * arrays keep their old contents until mapChanged runs.
	 */
	public void setMapCellValue(boolean accessable, int targetIndex,
			int initIndex) {
		m_map[targetIndex][initIndex] = accessable;
	}

}
