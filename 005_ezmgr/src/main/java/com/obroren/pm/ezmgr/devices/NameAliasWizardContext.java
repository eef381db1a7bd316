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

public class NameAliasWizardContext implements NameAliasWizardConstants {
    private Object[] m_deviceArr;
    private HashMap m_offlineDeviceAliasMap;
    private HashMap m_newDeviceAliasMap = new HashMap();
    private HashMap m_existingAliasMap = new HashMap();
    private HashMap m_aliasReplaceMap = new HashMap();
    private HashSet m_newAliasSet = new HashSet();
    private HashSet m_aliasToRemove = new HashSet();
	private Map wwnToAliasMap = new HashMap();

    private WizardDlg m_wizardDlg;

    private ZoneCommitResponseReceiver receiver;

    public void setWizardDlg(WizardDlg theDlg) {
        m_wizardDlg = theDlg;
    }

    public WizardDlg getWizardDlg() {
        return m_wizardDlg;
    }

    /**
	 * @param receiver the receiver to set
	 */
	public void setZoneCommitResponseReceiver(ZoneCommitResponseReceiver receiver) {
		this.receiver = receiver;
	}

	/**
	 * @return the receiver
	 */
	public ZoneCommitResponseReceiver getZoneCommitResponseReceiver() {
		return receiver;
	}

    public Object[] getDeviceArray() {
        return m_deviceArr;
    }

    public void setDeviceArray(Object[] devices) {
        m_deviceArr = devices;
    }

    public void setExistingAlias(Device dvc, String aliasName) {
        m_existingAliasMap.put(dvc.getPort().getWWN(), aliasName);
    }

    public void createAliasForDevice(Device dvc, String newAliName) {
        String wwn = dvc.getPort().getWWN();
        if (newAliName != null)
            newAliName=newAliName.trim();
        if (m_existingAliasMap.containsKey(wwn))
            m_aliasReplaceMap.put(m_existingAliasMap.get(wwn), newAliName);
        else
            m_newDeviceAliasMap.put(wwn, newAliName);
        m_newAliasSet.add(newAliName);
        wwnToAliasMap.put(wwn,newAliName);
    }

    public String createDefaultAliasNameForDevice(Device dvc) {
        DevicePort dvcPort = dvc.getPort();
        DeviceNode dvcNode = dvc.getNode();
        String aliasName = "";
        short type = dvcNode.getHostVsTarget();
        // hosts are named after their FDMI host name
        if (type == 1) {
            aliasName = dvcNode.getFDMIHostName();
            aliasName = adjustAliasName(aliasName);
        }
        if (aliasName.equals("")) {
            aliasName = new StringBuffer().append("PORT_").append(
                    dvcPort.getPortNumber()).toString();
        }
        aliasName = adjustAliasNameForUniqueness(aliasName);
        m_newAliasSet.add(aliasName);
        m_newDeviceAliasMap.put(dvcPort.getWWN(), aliasName);
        wwnToAliasMap.put(dvcPort.getWWN(),aliasName);
        return aliasName;
    }

    private String adjustAliasName(String rawName) {
        if (rawName == null || rawName.equals(""))
            return "";
        // grab the first char
        char start = rawName.charAt(0);
        if (!Character.isLetter(start)) {
            rawName = new StringBuffer().append("HBA_").append(rawName)
                    .toString();
        }
        StringBuffer retBuf = new StringBuffer();
        for (int i = 0; i < rawName.length(); i++) {
            if (Character.isLetterOrDigit(rawName.charAt(i))) {
                retBuf.append(rawName.charAt(i));
            } else {
                retBuf.append('_');
            }
        }
        if (retBuf.length() > 64) {
            retBuf.delete(64, retBuf.length());
        }
        return retBuf.toString();
    }

    private boolean isBaseZoneMember(String someName) {
        try {
            WrapZoneServer znServer = (WrapZoneServer) Workspace.getInstance()
                    .getObject(6);
            // check the alias space
            Object possibleMember = null;
            possibleMember = znServer.findAlias(someName);
            if (possibleMember != null)
                return true;
            possibleMember = znServer.findZone(someName);
            if (possibleMember != null)
                return true;
            possibleMember = znServer.findFA(someName);
            if (possibleMember != null)
                return true;
            possibleMember = znServer.findQL(someName);
            if (possibleMember != null)
                return true;
            possibleMember = znServer.findConfig(someName);
            if (possibleMember == null)
                return false;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    private String adjustAliasNameForUniqueness(String candtName) {
        return adjustAliasNameForUniqueness(candtName, candtName, 2);
    }

    private String adjustAliasNameForUniqueness(String candtName, String origName,
            int nextSeq) {
        if (candtName.length() > 64)
            candtName = candtName.substring(0, 64);
        boolean isDuplicate = m_newAliasSet.contains(candtName);

        try {
            WrapZoneServer znServer = (WrapZoneServer) Workspace.getInstance()
                    .getObject(6);
            // check the alias space
            if (!isDuplicate) {
                isDuplicate = isBaseZoneMember(candtName);
            }
            if (!isDuplicate)
                return candtName;
            String prefix = new StringBuffer().append("dvc").append(nextSeq)
            .append("_").toString();
            return adjustAliasNameForUniqueness(new StringBuffer().append(prefix)
                    .append(origName).toString(), origName, nextSeq + 1);
        } catch (Exception e) {
            return candtName;
        }
    }

    public String getZoneStringToCommit() {
        try {
            WrapZoneServer znServer = (WrapZoneServer) Workspace.getInstance()
                    .getObject(6);
            HashMap aliasDeviceMap = new HashMap(m_newDeviceAliasMap);
            
            Iterator keys = m_newDeviceAliasMap.keySet().iterator();
            
            while (keys.hasNext()) {
            	String wwn = (String) keys.next();
            	
            	if (wwnToAliasMap.containsKey(wwn)) {
            		String newAlias = (String) wwnToAliasMap.get(wwn);
            		if(newAlias.trim().length() == 0) {
            			// if new alias string is empty, it is decided as
            			// removing the default alias 
            			System.out.println("Removing "+wwn);
            			aliasDeviceMap.remove(wwn);
            		}else  {
            			aliasDeviceMap.put(wwn, newAlias);
            		}
            	}
            }
            
            StringBuffer data = znServer.formatZoneDataWithDeviceAliasChange(
                    aliasDeviceMap, m_aliasToRemove, null, m_aliasReplaceMap);

            // keep the currently enabled configuration enabled
            Config cfg = znServer.findEnabledConfig();
            if (cfg != null) {
                data.append('\u0007');
                data.append(cfg.getName());
                data.append(" null ");
            }
            data.append('\u0005');
            return data.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public HashMap getNewDeviceAliasMap() {
        return m_newDeviceAliasMap;
    }

    public HashMap getOfflineDeviceAliasMap() {
        return m_offlineDeviceAliasMap;
    }

    public void setOfflineDeviceAliasMap(HashMap theMap) {
        m_offlineDeviceAliasMap = theMap;
    }

    public void removeAlias(String name) {
        if (!m_aliasToRemove.contains(name))
            m_aliasToRemove.add(name);
    }

    /**
     * @return Returns the aliasToRemove hashset.
     */
    public HashSet getAliasesToRemove() {
        return m_aliasToRemove;
    }
    
    public Map getWwnToAliasMap() {
    	return wwnToAliasMap;
    }
}
