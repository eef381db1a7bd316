package com.obroren.pm.ezmgr.devices;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.pm.ezmgr.zoning.defaultzoning.ZoneCommitResponseReceiver;
import com.obroren.som.Workspace;
import com.obroren.som.fcns.Device;
import com.obroren.som.fcns.DeviceNode;
import com.obroren.som.fcns.DevicePort;
import com.obroren.som.zoning.Config;
import com.obroren.som.zoning.WrapZoneServer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * This is the object that carries the context information across the wizard steps.
 * The main data are the devices, existing and newly defined alias.
 *
 */
public class NameAliasWizardContext implements NameAliasWizardConstants
{
    // the array to hold the original devices seen on the fabric
    private Object[] m_deviceArr;

    /**
     * Port WWN to alias for devices that had no alias before; these become new aliases on commit.
     */
    private HashMap m_newDeviceAliasMap = new HashMap();
    /**
     * Port WWN to the alias name already defined for that device in the fabric.
     */
    private HashMap m_existingAliasMap  = new HashMap();
    /**
     * Existing alias name to the new name that replaces it.
     */
    private HashMap m_aliasReplaceMap   = new HashMap();
    /**
     * Every alias name proposed or entered in this wizard, used to keep new names unique among
     * themselves.
     */
    private HashSet m_newAliasSet       = new HashSet();
    private HashSet m_aliasToRemove     = new HashSet();
    /**
     * Port WWN to the latest alias entered for it, new or replacing; consulted at commit to
     * override earlier proposals.
     */
    private Map wwnToAliasMap       	= new HashMap();

    // to hold the offlineWWN key and alias name pair in the fabric
    private HashMap m_offlineDeviceAliasMap;

    private WizardDlg m_wizardDlg;

    private ZoneCommitResponseReceiver receiver;
    
    public void setWizardDlg(WizardDlg theDlg)
    {
        m_wizardDlg = theDlg;
    }
    public WizardDlg getWizardDlg()
    {
        return m_wizardDlg;
    }
    public void setZoneCommitResponseReceiver(ZoneCommitResponseReceiver receiver){
    	this.receiver = receiver;
    }
    public ZoneCommitResponseReceiver getZoneCommitResponseReceiver(){
    	return receiver;
    }
    
    public Object[] getDeviceArray()
    {
        return m_deviceArr;
    }
    public void setDeviceArray(Object[] devices)
    {
        m_deviceArr = devices;
    }

    /**
     * Must be called before createAliasForDevice for the same device, otherwise a rename is
     * recorded as a new alias instead of a replacement.
     */
    public void setExistingAlias(Device dvc, String aliasName)
    {
        m_existingAliasMap.put(dvc.getPort().getWWN(), aliasName);
    }

    /**
     * Records an alias typed by the user; a device with an existing alias gets a rename entry, any
     * other device a new alias entry.
     */
    public void createAliasForDevice(Device dvc, String newAliName) {
        String wwn = dvc.getPort().getWWN();

        // check the alias for replacement
        if (newAliName != null)
            newAliName = newAliName.trim();

        // Old name is keyed by the existing alias, so renaming the same device twice overwrites
        // the earlier rename.
        if (m_existingAliasMap.containsKey(wwn)) {
            m_aliasReplaceMap.put(m_existingAliasMap.get(wwn), newAliName);
        } else {
            m_newDeviceAliasMap.put(wwn, newAliName);
        }

        // Previously entered names for the device are never removed from this set, so they still
        // count as taken when proposing defaults.
        m_newAliasSet.add(newAliName);
        wwnToAliasMap.put(wwn, newAliName); // maintain a mapping of wwn and its alias name
    }

    /**
     * Proposes an alias for a device with none: the FDMI host name for an initiator (type 1), else
     * "PORT_" plus the port number, then made unique.
     */
    public String createDefaultAliasNameForDevice(Device dvc)
    {
        DevicePort dvcPort  = dvc.getPort();
        DeviceNode dvcNode  = dvc.getNode();
        String aliasName    = "";
        short type          = dvcNode.getHostVsTarget();

        // 1. try to build alias name for initiator
        if (type == 1) {
            aliasName = dvcNode.getFDMIHostName();
            aliasName = adjustAliasName(aliasName);
        }

        // 2. if alias is still empty (either target or initiator with empty FDMI hostname),
        //    the build alias using port#
        if (aliasName.equals(""))
            aliasName = "PORT_" + dvcPort.getPortNumber();

        // Adjust before recording, so the uniqueness check does not find the name itself in
        // m_newAliasSet.
        aliasName = adjustAliasNameForUniqueness(aliasName);
        m_newAliasSet.add(aliasName);
        m_newDeviceAliasMap.put(dvcPort.getWWN(), aliasName);
        wwnToAliasMap.put(dvcPort.getWWN(), aliasName); // maintain a mapping of wwn and its alias name

        return aliasName;
    }

    /**
     * Makes a name usable as an alias: must start with a letter, only letters, digits and '_', at
     * most 64 characters; e.g. "1host.a" becomes "HBA_1host_a". Empty or null gives "".
     */
    private String adjustAliasName(String rawName)
    {
        if (rawName == null || rawName.equals(""))
            return "";

        char start = rawName.charAt(0);
        if (!Character.isLetter(start))
            rawName = "HBA_" + rawName;

        StringBuffer retBuf = new StringBuffer();
        for (int i = 0; i < rawName.length(); i++)
        {
            if (Character.isLetterOrDigit(rawName.charAt(i))) {
                retBuf.append(rawName.charAt(i));
            } else {
                retBuf.append('_');
            }
        }

        // trim to at most 64 characters
        if (retBuf.length() > 64) {
            retBuf.delete(64, retBuf.length());
        }

        return retBuf.toString();
    }

    /**
     * True if the name is already used by any alias, zone, FA, QL or config in the zone server.
     */
    private boolean isBaseZoneMember(String someName)
    {
        try {
            WrapZoneServer znServer = (WrapZoneServer)Workspace.getInstance().getObject(6);
            Object possibleMember = znServer.findAlias(someName);
            if (possibleMember != null) {
                return true;
            }
            possibleMember = znServer.findZone(someName);
            if (possibleMember != null) {
                return true;
            }
            possibleMember = znServer.findFA(someName);
            if (possibleMember != null) {
                return true;
            }
            possibleMember = znServer.findQL(someName);
            if (possibleMember != null) {
                return true;
            }
            possibleMember = znServer.findConfig(someName);
            if (possibleMember != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On lookup failure the name is treated as free, so the caller stops searching.
            return false;
        }

        return false;
    }

    private String adjustAliasNameForUniqueness(String candtName)
    {
        return adjustAliasNameForUniqueness(candtName, candtName, 2);
    }

    /**
     * Prefixes "dvcN_" with N counting from 2 until the name is free, e.g. "host" then
     * "dvc2_host", "dvc3_host"; each try is cut to 64 characters.
     */
    private String adjustAliasNameForUniqueness(String candtName, String origName, int nextSeq)
    {
        if (candtName.length() > 64)
            candtName = candtName.substring(0, 64);

        // check in name alias being defined
        boolean isDuplicate = m_newAliasSet.contains(candtName);
        try {
            WrapZoneServer znServer = (WrapZoneServer)Workspace.getInstance().getObject(6);

            // check if name is taken
            if (!isDuplicate)
                isDuplicate = isBaseZoneMember(candtName);

            if (!isDuplicate)
                return candtName; // unique! return.

            String prefix = "dvc" + nextSeq + "_";
            return adjustAliasNameForUniqueness(prefix+origName, origName, nextSeq+1);
        } catch (Exception e) {
            // On failure the current candidate is returned without further checks.
            return candtName;
        }
    }

    
    /**
     * Builds the zone commit string from new aliases, removed aliases and renames; returns "" on
     * any failure.
     */
    public String getZoneStringToCommit() {
        try
        {

            WrapZoneServer znServer = (WrapZoneServer)Workspace.getInstance().getObject(6);

            // start from the new aliases and apply the latest names per wwn
        	HashMap aliasDeviceMap = new HashMap(m_newDeviceAliasMap);
        	
    		// Only WWNs without an existing alias are iterated; renames go through
    		// m_aliasReplaceMap instead.
    		Iterator keys = m_newDeviceAliasMap.keySet().iterator();
    		while(keys.hasNext()){
    			String wwn = (String)keys.next();
    			if(wwnToAliasMap.containsKey(wwn)){
    				String newAlias = (String)wwnToAliasMap.get(wwn);
    				// A blank latest name drops the device from the aliases to create.
    				if(newAlias.trim().length() == 0){
    					//then we should remove it from target alias set
        				System.out.println("Removing " + wwn);
    					aliasDeviceMap.remove(wwn);
    					continue;
    				} 
    				aliasDeviceMap.put(wwn, newAlias);
    			}
	        }
        	
            StringBuffer data = znServer.formatZoneDataWithDeviceAliasChange(aliasDeviceMap, m_aliasToRemove, null, m_aliasReplaceMap);

            Config cfg = znServer.findEnabledConfig();
            // When a config is enabled, its name is appended after 0x07 so the commit also
            // re-enables it.
            if (cfg != null) {
                data.append(WrapZoneServer.ENABLE); /* prepare for enablecfg */
                data.append(cfg.getName());
                data.append(" null ");
            }

            // 0x05 terminates the data and must come last.
            data.append(WrapZoneServer.END); /* indicate the end of the data */

            return data.toString();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
    public HashMap getNewDeviceAliasMap()
    {
        return m_newDeviceAliasMap;
    }

    /**
     * This method will return the HashMap which has all the
     * offline WWNs and the corresponding aliases.
     *
     * @return  offline WWN --> alias name
     */
    public HashMap getOfflineDeviceAliasMap()
    {
        return m_offlineDeviceAliasMap;
    }
    public void setOfflineDeviceAliasMap(HashMap theMap)
    {
        m_offlineDeviceAliasMap = theMap;
    }
    /**
     * Marks an alias to be removed.
     *
     * @param name the alias name
     */
    public void removeAlias(String name){
    	// The set already ignores duplicates; the check has no further effect.
    	if(!m_aliasToRemove.contains(name)){
    		m_aliasToRemove.add(name);
    	}
    }
    /**
     * Get all the current aliases that are checked to be removed 
     * @return HashSet containing all the aliases to be removed
     */
    public HashSet getAliasesToRemove(){
    	return m_aliasToRemove;
    }
    /**
     * Get the mapping of wwns to its alias name
     * @return map 
     */
    public Map getWwnToAliasMap(){
    	return wwnToAliasMap;
    }
}
