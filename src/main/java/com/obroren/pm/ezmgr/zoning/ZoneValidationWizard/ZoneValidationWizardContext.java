/*
 * Holds the state the zone validation steps share: the device, invalid-target, invalid-initiator
 * and offline-WWN lists, the wizard dialog, and two sets of WWNs and aliases queued for removal.
 * The lists must be set before the steps are built, because each step reads them in its
 * constructor. Steps add to the sets, and getZoneStringToCommit then turns both sets into a zone
 * command for the zone server.
 */
package com.obroren.pm.ezmgr.zoning.ZoneValidationWizard;

import com.obroren.som.Workspace;
import com.obroren.som.zoning.Config;
import com.obroren.som.zoning.WrapZoneServer;

import java.util.ArrayList;
import java.util.HashSet;

public class ZoneValidationWizardContext implements ZoneValidationWizardConstants
{
    private Object[] m_deviceArr; 
    private Object[] m_invalidTargetsArr;
    private Object[] m_invalidInitiatorsArr;
    /**
     * Sets, so queuing the same WWN or alias twice keeps one entry.
     */
    private HashSet m_wwnsToRemove = new HashSet();
    private HashSet m_aliasToRemove = new HashSet();
    private ArrayList m_offlineDeviceArr;
    
    private ZoneValidationWizardDlg m_theDlg;
        
    public Object[] getDeviceArray()
    {
        return m_deviceArr;
    }
    

    public void setDeviceArray(Object[] devices)
    {
    	m_deviceArr = devices;
    }
    
    public void setWizardDlg(ZoneValidationWizardDlg theDlg)
    {
        m_theDlg = theDlg;
    }
    
    public ZoneValidationWizardDlg getWizardDlg()
    {
        return m_theDlg;
    }
    
    public ArrayList getOfflineDeviceArray()
    {
        return m_offlineDeviceArr;
    }
    
    public void setOfflineDeviceArray(ArrayList theList)
    {
    	m_offlineDeviceArr = theList;
    }
    
    public void addWWNToRemove(String wwn)
    {
    	// Duplicates are ignored, so deleting the same row twice queues its WWN once.
    	if (m_wwnsToRemove.contains(wwn)) {
    		return;
    	} else {
    		m_wwnsToRemove.add(wwn);
    	}
    }
    
    public void addAliasToRemove(String alias)
    {
    	if (m_aliasToRemove.contains(alias)) {
    		return;
    	} else {
    		m_aliasToRemove.add(alias);
    	}
    }
    
    public String getZoneStringToCommit()
    {
       	try {
	       	WrapZoneServer znServer = (WrapZoneServer)Workspace.getInstance().getObject(6); 
	        // Builds the removal commands from both sets through the zone server, passing null as
	        // the first argument.
	        StringBuffer data= znServer.formatZoneDataWithDeviceAliasChange(null, m_aliasToRemove, m_wwnsToRemove);
	        
	        // append enabled cfg, and COMMIT
	        Config cfg = znServer.findEnabledConfig();
	        // ENABLE, the config name and " null " are appended only when a configuration is
	        // enabled; END is appended in either case.
	        if (cfg != null) {
	        	data.append(WrapZoneServer.ENABLE);
	        	data.append(cfg.getName());
	        	data.append(" null ");
        	}
        	data.append(WrapZoneServer.END);
        	
        	return data.toString();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	// Any failure is printed and yields an empty string, which validateInput still passes to
    	// commitZone.
    	return "";
    }
  
    
    public Object[] getInvalidTargetsArray() 
    {
        return m_invalidTargetsArr;
    }
    
    public void setInvalidTargetsArray(Object[] theDevices)
    {
        m_invalidTargetsArr = theDevices;
    }

    public Object[] getInvalidInitiatorsArray()
    {
        return m_invalidInitiatorsArr;
    }
    
    public void setInvalidInitiatorsArray(Object[] theDevices)
    {
    	m_invalidInitiatorsArr = theDevices;
    }
}
