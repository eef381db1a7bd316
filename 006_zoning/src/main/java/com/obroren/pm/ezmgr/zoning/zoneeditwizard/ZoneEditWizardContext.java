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

public class ZoneEditWizardContext implements ZoneEditWizardConstants 
{	
	// The raw devices array
	private Object[] m_devicesArr;

	// Arrays of targets and initiators
	private Object[] m_targetsArr;
	private Object[] m_initsArr;
	private Object[] m_invalidTargetsArr;
	private Object[] m_invalidInitiatorsArr;

	private Vector m_zones= new Vector();

	// Access map: first index is the target index, second is the initiator index.
	private boolean[][] m_map;
	
	// Used to ensure that we generate unique alias names
	private HashSet m_aliasSet;

	// KEY: alias names to device wwn (used for generating zone config string to commit)
	// VALUE: wwns of device
	private HashMap m_aliasDeviceMap;
	
	// KEY: dvc port wwns of existing aliased devices VALUE: alias names of existing aliased devices
	private HashMap m_existingDeviceAliasMap; 
	
	// KEY: dvc port wwns of newly aliased devices VALUE: alias names of newly aliased devices
	private HashMap m_newDeviceAliasMap; 
	
	// The wizard dialog
	private ZoneEditWizardDlg m_theDlg;

	// Map to store the currently active wwn to alias mapping 
	private Map wwnToAliasMap;	
	
	/**
	 * Ctor
	 */
	public ZoneEditWizardContext(Object[] allDevices)
	{
		Vector initsVect= new Vector();
		Vector tgtsVect= new Vector();

		// Set the internal devices array and create
		// new devices arrays of the initiators and targets
		m_devicesArr= allDevices;
		for (int i=0; i<m_devicesArr.length; i++){
			DeviceNode node= ((Device)m_devicesArr[i]).getNode();
			// host type 1 is an initiator
			if (node.getHostVsTarget()==1){
				initsVect.add(m_devicesArr[i]);
			} else {
				tgtsVect.add(m_devicesArr[i]);
			}
		}
		
		// Set the targets and initiators arrays
		setInitiatorsArray(initsVect.toArray());
		setTargetsArray(tgtsVect.toArray());

		// Initialize the maps
		initMap();
		
		// Index alias names in use
		initAliases();
	}

	public void setWizardDlg(ZoneEditWizardDlg theDlg){
		m_theDlg= theDlg;
	}

	public ZoneEditWizardDlg getWizardDlg(){
		return m_theDlg;
	}

	private void initMap(){
		m_map= new boolean[m_targetsArr.length][m_initsArr.length];
		for (int i=0; i< m_targetsArr.length; i++){
			for (int j=0; j< m_initsArr.length; j++){
				m_map[i][j] = false;
			}
		}
		m_invalidTargetsArr= null;
		m_invalidInitiatorsArr= null;
		
		InitTgtAccessMap  accessMap = new InitTgtAccessMap(this.m_devicesArr);
		m_map = accessMap.getMap();
		
	}

	// Index the existing aliases to check for uniqueness
	public void initAliases(){
		
		// create objects to hold aliases for all members, existing or new
		m_aliasSet= new HashSet();
		m_aliasDeviceMap = new HashMap();	
		m_existingDeviceAliasMap = new HashMap(); 
		m_newDeviceAliasMap = new HashMap(); 
		
		try{
			// get the zone server
	 		WrapZoneServer znServer = (WrapZoneServer)Workspace.getInstance().getObject(6);
			
	 		// iterate over all filtered devices
	 		for (int i= 0; i<m_devicesArr.length; i++) {
		 
	 			// get device and find if it has an alias associated w/it
		 		Device dvc = (Device)m_devicesArr[i];
		 		Alias alias = znServer.findAliasForDevice(dvc);
		 		
				String aliasName = "";
				if (alias != null) { // found an existing alias for the device
				
					aliasName = alias.getName();
					m_aliasSet.add(aliasName);
					
					// map device to an existing alias and aliasName to existing device
					m_existingDeviceAliasMap.put(dvc.getPort().getWWN(), aliasName);
					m_aliasDeviceMap.put(aliasName, dvc.getPort().getWWN());					
				} else {
					aliasName = createDefaultAliasNameForDevice(dvc);
					m_aliasDeviceMap.put(aliasName, dvc.getPort().getWWN());
				}			
	 		} // for
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	public Object[] getDeviceArray(){
		return m_devicesArr;
	}

	public void setDeviceArray(Object[] devices){
		m_devicesArr= devices;
	}

	public Object[] getInitiatorsArray(){
		return m_initsArr;
	}

	private void setInitiatorsArray(Object[] inits){
		m_initsArr= inits;
	}

	public Object[] getTargetsArray(){
		return m_targetsArr;
	}

	private void setTargetsArray(Object[] tgts){
		m_targetsArr= tgts;
	}

	public Object[] getInvalidTargetsArray(){
		return m_invalidTargetsArr;
	}
	
	public String getExistingAlias(String wwn) {
		return (String)m_existingDeviceAliasMap.get(wwn);
	}

	public Object[] getInvalidInitiatorsArray(){
		return m_invalidInitiatorsArr;
	}

	public String[] getTargetsTooltips() {
		
		return null;
	}

	public String[] getInitiatorsTooltips() {
			
		return null;
	}
	
	public void setAccessMap(){
		for (int i=0; i< m_targetsArr.length; i++){
			for (int j=0; j< m_initsArr.length; j++){
				m_map[i][j]= true;
			}
		}
		updateMap(m_map);
	}

	public void cleanAccessMap(){
		for (int i=0; i< m_targetsArr.length; i++){
			for (int j=0; j< m_initsArr.length; j++){
				m_map[i][j]= false;
			}
		}
		updateMap(m_map);
	}

	// iterate over access map to build the summary string
	public String getZoneChangeSummary(){

		// Create a StringBuffer to hold the summary.
		StringBuffer buf= new StringBuffer("<html><body>");

		// Initialize local variables to hold cfg, zone & alias information
		HashMap zoneMemberMap = new HashMap();
		HashMap aliasBlockingMap = new HashMap();
		
		// Get the zone server
		try{
	 		WrapZoneServer znServer = (WrapZoneServer)Workspace.getInstance().getObject(6);
			
			ArrayList zones = new ArrayList();
			boolean isAllBlock = true;

			// Loop over all initiator targets in the access map
			for (int i = 0; i< m_initsArr.length; i++) {
					
				for (int j= 0; j< m_targetsArr.length; j++) {

					// If the initiator has access to the target
					if (m_map[j][i]) {
								
						isAllBlock = false;		
						
						// ALIAS
																				
						// Check if the initiator alias already exists - default is the previously existing alias
						String aliasInit = null;
						
						// use name from existing aliased devices
						if (aliasInit == null) {
							aliasInit = (String)m_existingDeviceAliasMap.get(((Device)m_initsArr[i]).getPort().getWWN());
						}
					
						// use the alias wizard is currently giving	
						aliasInit = getUpdatedAlias(((Device)m_initsArr[i]).getPort().getWWN(), aliasInit);
											
						// Do the same thing for the target
						String aliasTgt = null;
						if (aliasTgt == null) {
							aliasTgt = (String)m_existingDeviceAliasMap.get(((Device)m_targetsArr[j]).getPort().getWWN());
						}
						aliasTgt = getUpdatedAlias(((Device)m_targetsArr[j]).getPort().getWWN(), aliasTgt);				
						
						// CONFIG
									
						// Keep a list with alias names for initiator & target 			
						ArrayList aliases = new ArrayList();
						aliases.add(aliasInit);
						aliases.add(aliasTgt);
												
						// Get the zone name from initiator & target aliases
						String zoneName = getZoneName(aliasInit, aliasTgt);
						
						// Add the zone & corresponding devices to the list
						zoneMemberMap.put(zoneName, aliases);
							
						// Add the zone name to the zone list
						zones.add(zoneName);
					}
				}
			}			
					
			//ZONE
	
			// If everything is is blocked by user
			if (isAllBlock) {
				buf.append("<b><i>cfg:</i></b> cfg ");
				buf.append("dummyzone");
				buf.append("<br><b><i>zone:</i></b> ");
				buf.append("dummyzone");
				buf.append(" 1,1<br>");
			}
				
			else {
				// Create the cfg -> zones mapping
				buf.append("<b><i>cfg:</i></b>  ");
				buf.append(formatToZoneSummary(getCfgName(), zones));
				buf.append("<br>");					
			
				// Loop over all zones in the zone to alias mapping		
				for (int i = 0; i < zones.size(); i++) {		
			
					buf.append("<b><i>zone:</i></b>  ");
					buf.append(formatToZoneSummary((String)zones.get(i), (ArrayList)zoneMemberMap.get(zones.get(i))));
				}							
			}
			
			//ALIAS
					
			buf.append ("<br>");
			
			// Rename aliases to the names currently given in the wizard; drop those with an empty name
			Map aliasDeviceMap = new HashMap(m_aliasDeviceMap);
			Iterator keys = m_aliasDeviceMap.keySet().iterator();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				String wwn = (String) m_aliasDeviceMap.get(key);
				if (wwnToAliasMap.containsKey(wwn)) {
					String alias = (String) wwnToAliasMap.get(wwn);
					if (alias.length() == 0) {
						aliasDeviceMap.remove(key);
						continue;
					}
					String removedWwn = (String) aliasDeviceMap.remove(key);
					aliasDeviceMap.put(alias, removedWwn); // update with the new name
				}
			}
			
			// Now use this aliasDevice mapping
			Iterator iter = aliasDeviceMap.keySet().iterator();
			while (iter.hasNext()) {				
				String alias = (String) iter.next();
				ArrayList members = new ArrayList();
				members.add(aliasDeviceMap.get(alias));
				
				buf.append("<b><i>alias:</i></b>  ");
				buf.append(formatToZoneSummary(alias, members));
			}
			
			//tie up
					
			buf.append("</body></html>");
	
			return buf.toString();
		
		} catch (Exception e){
			return null;
		}
	}		

	// generate a "default" (and unique) alias name using either the FDMI host name or the port number and return it.
	public String createDefaultAliasNameForDevice(Device dvc) {
		
		DevicePort dvcPort= dvc.getPort();
		DeviceNode dvcNode= dvc.getNode();
		String aliasName= "";
		short type = dvcNode.getHostVsTarget();
		if (type == 1) {
			aliasName= dvcNode.getFDMIHostName();
			aliasName= adjustAliasName(aliasName);
		}
		if (aliasName.equals("")) {
			aliasName= "PORT_" + dvcPort.getPortNumber();
		}
		aliasName= adjustAliasNameForUniqueness(aliasName);
		m_aliasSet.add(aliasName);
		if (m_newDeviceAliasMap.containsKey(dvcPort.getWWN())) {
			m_newDeviceAliasMap.remove(dvcPort.getWWN());
		}
		m_newDeviceAliasMap.put(dvcPort.getWWN(), aliasName);
		return aliasName;
	}	
	
	/**
	 * Process the raw name into a valid alias name: it must start with a letter,
	 * contain only letters, digits and underscores, and be at most 64 characters long.
	 */
	private String adjustAliasName(String rawName) {
		if (rawName == null || rawName.equals("")) return "";
		char start = rawName.charAt(0); // first char, if must be...
		if (!Character.isLetter(start)) { // ...a letter, else prefix it with "HBA"
			rawName= "HBA_" + rawName;
		}
		StringBuffer retBuf= new StringBuffer();
		for (int i= 0; i<rawName.length(); i++) {
			if (Character.isLetterOrDigit(rawName.charAt(i))) {
				retBuf.append(rawName.charAt(i));
			} else {
				retBuf.append('_');	// all but letters/digits must be an underscore
			}
		}
		if (retBuf.length() > 64) {
			retBuf.delete(64, retBuf.length());
		}
		return retBuf.toString();
	}
	
	/**
	 * Check whether the name is already used in the fabric zone db
	 * (alias, zone, FA, QL or config). Returns true on error.
	 */
	private boolean isBaseZoneMember(String someName) {
		
 		try {
			WrapZoneServer znServer = (WrapZoneServer)Workspace.getInstance().getObject(6);
	 		Object possibleMember= null;
	 		possibleMember= znServer.findAlias(someName);
			if (possibleMember != null) {
				return true;
			}
			possibleMember= znServer.findZone(someName);
			if (possibleMember != null) {
				return true;
			}
			possibleMember= znServer.findFA(someName);
			if (possibleMember != null) {
				return true;
			}
			possibleMember= znServer.findQL(someName);
			if (possibleMember != null) {
				return true;
			}
			possibleMember= znServer.findConfig(someName);
			if (possibleMember == null) {
				return false;
			}		
		
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return true;
	}
	
	/**
	 * Ensure a proposed alias name is unique and is not already an alias or zone, etc.
	 */
	private String adjustAliasNameForUniqueness(String candtName) {
		return adjustAliasNameForUniqueness(candtName, candtName, 2);
	}
	private String adjustAliasNameForUniqueness(String candtName, String origName, int nextSeq) {
		if (candtName.length() > 64) {
			candtName= candtName.substring(0, 64);	// chop it to satisfy max char constraint
		}
		boolean isDuplicate = this.m_aliasSet.contains(candtName);
		
		try {
			WrapZoneServer znServer = (WrapZoneServer)Workspace.getInstance().getObject(6);
			
			if (!isDuplicate) {
				isDuplicate= isBaseZoneMember(candtName);
			}
			if (!isDuplicate) {
				return candtName;
			} else {
				// try next candidate
				String prefix= "dvc" + nextSeq + "_";
				return adjustAliasNameForUniqueness(prefix+origName, origName, nextSeq+1);
			}
			
		} catch (Exception e) {
			
		}
		return candtName;
	}
	
	/**
	 * Formatting method to return a string for use in the summary part of the dialog.
	 * Note that this does not return a true zone config string.
	 * This is only to facilitate putting a summary in the dialog.
	 */
	private String formatToZoneSummary(String title, ArrayList content) {
		
		StringBuffer buffer = new StringBuffer(1024);
		buffer.append(title+"  ");
		Iterator it = content.iterator();
		if (content.size() == 0) {
			buffer.append("<br>");
			return buffer.toString();
		}
		while (it.hasNext()) {
			String nextMember = (String) it.next();
			buffer.append(nextMember);
			if (it.hasNext()) buffer.append("; ");
		}
		buffer.append("<br>");
		return buffer.toString();
	}

	// Gets the cfg name
	private String getCfgName(){
		return "cfg";
	}
	
	// Creates the zone name
	private String getZoneName(String initName, String tgtName){
		// Replace all the colons in the initName
		initName = initName.replace(':', '_');

		// Replace all the colons in the tgtName name
		tgtName = tgtName.replace(':', '_');
		return "zone_" + initName + "_" + tgtName;
	}
			

	public void setWwnToAliasMap(Map wwnToAliasMap){
		
		this.wwnToAliasMap = wwnToAliasMap;		
	}

	/**
	 * This parses the current access map & returns the zone config string
	 */public String getZoneStringToCommit() {
				
		try{
			// Initialize a string buffer to store zone config string
			StringBuffer data = new StringBuffer();
			
			// cfg

			WrapZoneServer znServer = (WrapZoneServer)Workspace.getInstance().getObject(6);			
			
			Vector cfgMembers = new Vector();
			boolean isAllBlock = true;

			// Loop over all the devices in the access map
			for (int i = 0; i< m_initsArr.length; i++) {
					
				for (int j= 0; j< m_targetsArr.length; j++) {

					// If the initiator target combination is not blocked
					if (m_map[j][i]) {
								
						isAllBlock = false;		
						
						// ALIAS
												
						// Create default initiator and target alias names
						String aliasInit = null;
						if (aliasInit == null) {
							aliasInit = (String)m_existingDeviceAliasMap.get(((Device)m_initsArr[i]).getPort().getWWN());
						}
						aliasInit = getUpdatedAlias(((Device)m_initsArr[i]).getPort().getWWN(), aliasInit);
	
						String aliasTgt = null;
						if (aliasTgt == null) {
							aliasTgt = (String)m_existingDeviceAliasMap.get(((Device)m_targetsArr[j]).getPort().getWWN());
						}						
						aliasTgt = getUpdatedAlias(((Device)m_targetsArr[j]).getPort().getWWN(), aliasTgt);
						
						// ZONE						
						
						// Keep a list with alias names for initiator & target 						
						ArrayList aliases = new ArrayList();
						aliases.add(aliasInit);
						aliases.add(aliasTgt);								
						
						// Get the zone name
						String zoneName = getZoneName(aliasInit, aliasTgt);						
						
						// Create a entry to the configuration string
						data.append(znServer.formatZoneComponent(zoneName, aliases.iterator(), '\u0002'));
						cfgMembers.add(zoneName);	 // add to cfg							
					}
				}
			}
			
			// Create the zone config strings as per the zone model				
			if(isAllBlock) {
				
				cfgMembers.add("dummyzone");	
				
				// add cfg zone names
				data.append(znServer.formatZoneComponent("cfg", cfgMembers.iterator(), '\u0001'));
				
				Vector zoneMembers = new Vector();
				zoneMembers.add("1,1");				
				data.append(znServer.formatZoneComponent("dummyzone", zoneMembers.iterator(), '\u0002'));				
			}
			
			else {
				StringBuffer cfgSession = znServer.formatZoneComponent("cfg", cfgMembers.iterator(), '\u0001');			
				data.insert(0, cfgSession.toString());
			}

			// Rename aliases to the names currently given in the wizard; drop those with an empty name
			Map aliasDeviceMap = new HashMap(m_aliasDeviceMap);
			Iterator keys = m_aliasDeviceMap.keySet().iterator();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				String wwn = (String) m_aliasDeviceMap.get(key);
				if (wwnToAliasMap.containsKey(wwn)) {
					String alias = (String) wwnToAliasMap.get(wwn);
					if (alias.length() == 0) {
						aliasDeviceMap.remove(key);
						continue;
					}
					aliasDeviceMap.remove(key);
					aliasDeviceMap.put(alias, wwn); // update with the new name
				}
			}
			
			// Now use this aliasDevice mapping
			Iterator iter = aliasDeviceMap.keySet().iterator();
			while (iter.hasNext()) {
				String alias = (String) iter.next();
				
				ArrayList wwns = new ArrayList();
				wwns.add(aliasDeviceMap.get(alias));
				data.append(znServer.formatZoneComponent(alias, wwns.iterator(), '\u0003'));
			}
			
			// Tie-up the loose end				
			data.append('\u0007');						
			data.append("cfg");
			data.append(" null ");
			data.append('\u0005');				
						
			return data.toString();
				
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "";
	}
	
	private String getUpdatedAlias(String wwn, String defaultAlias) {
		String alias = defaultAlias;
		if (wwnToAliasMap != null && wwnToAliasMap.containsKey(wwn)) {
			alias = (String)wwnToAliasMap.get(wwn);
			if (alias.length() == 0) {
				alias = wwn;
			}					
		}
		return alias;
	}
	
	public boolean[][] getMap(){
		return m_map;
	}

	// replace the access map and recompute the invalid initiators and targets
 	public void updateMap(boolean[][] theMap){
 		m_map= theMap;
 		mapChanged();
	}

	// collect the initiators and targets that have no access at all
 	public void mapChanged(){
 		Vector tmpVect= new Vector();
		for (int i=0; i< m_initsArr.length; i++){ // iterate over initiators
			boolean accessible= false;
			for (int j=0; j< m_targetsArr.length; j++){	// iterate over targets
				if (m_map[j][i]){	// found an initiator that's accessible
					accessible= true;
					break;
				}
			}
			if (!accessible) {
				tmpVect.add(m_initsArr[i]);
			}
		}
		m_invalidInitiatorsArr= tmpVect.toArray();
		tmpVect.clear();

		for (int i=0; i< m_targetsArr.length; i++){	// iterate over targets
			boolean accessible= false;
			for (int j=0; j< m_initsArr.length; j++){ // iterate over initiators
				if (m_map[i][j]){	// found a target that's accessible
					accessible= true;
					break;
				}
			}
			if (!accessible) {
				tmpVect.add(m_targetsArr[i]);
			}
		}
		m_invalidTargetsArr= tmpVect.toArray();
	}

	public void setMapCellValue ( boolean accessable, int targetIndex, int initIndex) {		
		m_map[targetIndex][initIndex] = accessable;
	}
};
