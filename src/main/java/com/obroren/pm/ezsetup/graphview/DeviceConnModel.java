/*
 * Tracks, for each licensed switch port, which fabric device is attached and which device type the
 * configuration wants there, and tallies current, valid, invalid and missing host and storage
 * connections. The constructor calls setDrawModel, setSwitch and setWTConfig in that order: the
 * draw model sizes three arrays indexed by port number, the switch fills port2DeviceConns with one
 * DevicePortConn per licensed port, and the config marks initiator ports as wanting a host and
 * target ports as wanting storage. setFCNS then attaches devices and calls updateConns, which
 * recounts and packs the host and storage arrays. clearConns and updateConns both notify listeners
 * with a DeviceConnEvent.
 */
package com.obroren.pm.ezsetup.graphview;

import com.obroren.pm.ezsetup.EZSetupConstants;
import com.obroren.pm.ezsetup.somImpl.Device;
import com.obroren.pm.ezsetup.somImpl.DevicePort;
import com.obroren.pm.ezsetup.somImpl.DevicePortConn;
import com.obroren.pm.ezsetup.somImpl.FCNS;
import com.obroren.pm.ezsetup.somImpl.Port;
import com.obroren.pm.ezsetup.somImpl.Ports;
import com.obroren.pm.ezsetup.somImpl.Switch;
import com.obroren.pm.ezsetup.somImpl.WTConfig;
import com.obroren.pm.switchview.DrawModel;
import com.obroren.pm.switchview.DrawModelFactory;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.hc.SwType;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Vector;

/**
 * The DeviceConnModel represents the model of devices connected to the fabric based
 * on FCNS and encapsulates information about desired connection and validity.
 */
public class DeviceConnModel implements EZSetupConstants
{
    private Switch ezSwitch;
    private FCNS ezFcns;
    private WTConfig ezWTCfg;
    /**
     * Starts true; while false, setWTConfig and setSelectedConnsNumber return at once without
     * changing anything.
     */
    private boolean validate = true;
    /**
     * Equals the licensed port count after setSwitch or when validation is turned off, and the
     * count of configured ports that have a licensed connection after setWTConfig.
     */
    private int maxHostConnsNum = 0;
    private int maxStorageConnsNum = 0;
    /**
     * Target counts, changed only while validation is on; updateConns derives the missing counts
     * from them and isDone compares against them.
     */
    private int selectedHostConnsNum = 0;
    private int selectedStorageConnsNum = 0;
    private int currHostConnsNum = 0;
    private int currStorageConnsNum = 0;
    private int invalidHostConnsNum = 0;
    private int invalidStorageConnsNum = 0;
    private int validHostConnsNum = 0;
    private int validStorageConnsNum = 0;
    /**
     * Computed in updateConns as selected minus valid, so it goes negative when more valid
     * connections exist than were selected.
     */
    private int missingHostConnsNum = 0;
    private int missingStorageConnsNum = 0;
    private int licensedPortsNum = 0;
    private int unknownConnsNum = 0;
    //Detected host to port connections array
    private DevicePortConn [] host2PortConns;
    //Detected storage to port connections array
    private DevicePortConn [] storage2PortConns;
    //Ports list with/without port2device connections
    private DevicePortConn [] port2DeviceConns;
    private DrawModel drawModel;
    private final String hostImageName = "hba16.gif";
    private final String storageImageName = "storage16.gif";
    private final Dimension hostImageSize = new Dimension(32,32);
    private final Dimension storageImageSize = new Dimension(32,32);
    /**
     * Holds DeviceConnListener objects; fireModelChange walks a clone of it.
     */
    private final Vector listeners = new Vector();

    /**
     * Device connection model constructor
     * @param drawModel The draw model to be desired with the same hardware as switch
     * @param ezSwitch The switch to be monitored
     * @param ezWTCfg The WTConfig
     */
    public DeviceConnModel(DrawModel drawModel, Switch ezSwitch, WTConfig ezWTCfg) {
	// Order matters: setSwitch writes into arrays that setDrawModel creates, clearConns reads
	// drawModel, and setWTConfig throws unless the switch is already set.
	setDrawModel(drawModel);
	setSwitch(ezSwitch);
	setWTConfig(ezWTCfg);
    }

    protected void setDrawModel(DrawModel drawModel){
	if (drawModel == null)
	    throw new IllegalArgumentException("DrawModel cannot be null");
	this.drawModel = drawModel;
	// All three arrays have getMaxModules() slots, so every port number used as an index later
	// must be below that value.
	port2DeviceConns = new DevicePortConn[drawModel.getMaxModules()]; 
	host2PortConns = new DevicePortConn[drawModel.getMaxModules()]; 
	storage2PortConns = new DevicePortConn[drawModel.getMaxModules()]; 
    }
    
    public synchronized DrawModel getDrawModel(){
	return drawModel;
    }

    public String getHostImageName(){
	return hostImageName;
    }
    
    public Dimension getHostImageSize(){
	return hostImageSize;
    }
    
    public String getStorageImageName(){
	return storageImageName;
    }
    
    public Dimension getStorageImageSize(){
	return storageImageSize;
    }
    
    public synchronized void setSwitch(Switch sw){
	if (sw == null)
	    throw new IllegalArgumentException("Switch cannot be null");
	// Detaches devices from the existing connections and zeroes the counts before the new switch's
	// ports are written.
	clearConns();
        ezSwitch = sw;

	licensedPortsNum = 0;
	Ports ports = ezSwitch.getPorts();
	if (ports != null) {
	    for (int i = 0 ; i < ports.size(); i++) {
		Port p = ports.getPort(i);
		if (p.getLicensed()) {
		    // A fresh connection has no device and desired type 0, meaning no type is wanted until
		    // setWTConfig assigns one.
		    DevicePortConn conn = new DevicePortConn(p, null, 0);
		    // Slots are indexed by user port number, not by position in Ports; an unlicensed
		    // port's slot is set to null, and the later loops skip null slots.
		    port2DeviceConns[p.getUserPortNumber()] = conn;
		    licensedPortsNum ++;
		} else {
		    port2DeviceConns[p.getUserPortNumber()] = null;
		}
	    }
	}
	// Any licensed port may take either device type here; setWTConfig narrows these. In main,
	// ports 0 to 11 are licensed, so both start at 12.
	maxHostConnsNum = licensedPortsNum;
	maxStorageConnsNum = licensedPortsNum;
    }
    
    public synchronized Switch getSwitch(){
        return ezSwitch;
    }

    public synchronized void setWTConfig(WTConfig wtcfg){
	// With validation off the new config is not stored, so ezWTCfg keeps its previous value.
	if (!validate)
	    return;
	    
	if (ezSwitch == null)
	    throw new IllegalArgumentException("Must set Switch before set WTConfig");

	if (wtcfg == null)
	    throw new IllegalArgumentException("WTConfig cannot be null");

	clearConns();
	maxHostConnsNum = 0;
	maxStorageConnsNum = 0;
	this.ezWTCfg = wtcfg;

	// Clears every desired type first so ports no longer listed in the config do not keep an old
	// wish.
	for (int i=0; i<port2DeviceConns.length; i++) {
	    DevicePortConn conn = port2DeviceConns[i];
	    if (conn != null) {
		conn.setDesiredDeviceType(0);
	    }
	}

	/** Skip it when validation disabled */
	if (!validate)
	    return;


	// initiator ports want a host (2), target ports want storage (3)
	Port [] ports = ezWTCfg.getInitiatorPorts();
	if (ports != null) {
	    for (int i=0; i<ports.length; i++) {
		// Listed ports that are unlicensed have a null slot and are not counted. In main,
		// initiators 1,2,3,5..15 give 10 licensed ports (1,2,3,5..11), so the maximum host count
		// is 10.
		DevicePortConn conn = port2DeviceConns[ports[i].getUserPortNumber()];
		if (conn != null) {
		    conn.setDesiredDeviceType(2);
		    maxHostConnsNum ++;
		}
	    }
	}

	ports = ezWTCfg.getTargetPorts();
	if (ports != null) {
	    for (int i=0; i<ports.length; i++) {
		// Targets 0 and 4 in main give a maximum storage count of 2. A port listed as both
		// initiator and target ends with desired type 3 but adds to both counts.
		DevicePortConn conn = port2DeviceConns[ports[i].getUserPortNumber()];
		if (conn != null) {
		    conn.setDesiredDeviceType(3);
		    maxStorageConnsNum ++;
		}
	    }
	}
    }

    /**
     * Enable or disable the validation which will affect max Host and Storage conns number.
     * @param enable true for validation enabled, false for validation disabled
     */
    public synchronized void setValidationEnabled(boolean enable){
	if (ezSwitch == null)
	    throw new IllegalArgumentException("Must set Switch before set WTConfig");
	validate = enable;
	// Turning validation back on only sets the flag; desired types stay 0 until setWTConfig is
	// called again.
	if (!validate){
	    clearConns();
	    for (int i=0; i<port2DeviceConns.length; i++) {
		DevicePortConn conn = port2DeviceConns[i];
		if (conn != null) {
		    conn.setDesiredDeviceType(0);
		}
	    }
	    maxHostConnsNum = licensedPortsNum;
	    maxStorageConnsNum = licensedPortsNum;
	    selectedHostConnsNum = 0;
	    selectedStorageConnsNum = 0;
	}
    }

    public boolean getValidationEnabled(){
	return validate;
    }

    /**
     * Whether the connections are checked against the ports chosen for hosts and storage.
     */
    public boolean isHALikeCheck(){
	return validate;
    }

    /**
     * Attach the FCNS devices on this switch to their port connections.
     */
    public synchronized void setFCNS(FCNS fcns){
	if (ezSwitch == null)
	    throw new IllegalArgumentException("Must set Switch before set WTConfig");

	if (fcns == null)
	    throw new IllegalArgumentException("FCNS cannot be null");

	clearConns();
	ezFcns = fcns;

	for (int i=0; i<ezFcns.size(); i++) {
	    Device dev = ezFcns.getDevice(i);
	    DevicePort devp = dev.getPort();
	    // Only devices whose port sits in this switch's domain are attached; devices with no port
	    // or in another domain are ignored.
	    if (devp != null && devp.getDomainID() == ezSwitch.getDomain()) {
		// Looked up by getPortNumber(), while setSwitch stored slots by user port number; a device
		// on an unlicensed port finds null and is dropped.
		DevicePortConn conn = port2DeviceConns[devp.getPortNumber()];
		if (conn != null) {
		    conn.setDevice(dev);
		}
	    }
	}  
	// clearConns fires one event and updateConns a second, so listeners hear about each setFCNS
	// twice.
	updateConns();
    }


    /**
     * Return the max Host Conns number.
     */
    public synchronized int getMaxHostConnsNumber(){
	return maxHostConnsNum;
    }

    /**
     * Return the max Storage Conns number.
     */
    public synchronized int getMaxStorageConnsNumber(){
	return maxStorageConnsNum;
    }

    /**
     * to set the selected Conns number
     */
    public synchronized void setSelectedConnsNumber(int hostConnsNum, int storageConnsNum){
	if (!validate)
	    return;
	// Zeroes the counts without recounting; they stay zero until setFCNS runs updateConns again.
	clearConns();
	selectedHostConnsNum = hostConnsNum;
	selectedStorageConnsNum = storageConnsNum;
    }

    public synchronized int getSelectedHostConnsNumber(){
	return selectedHostConnsNum;
    }
    
    public synchronized int getSelectedStorageConnsNumber(){
	return selectedStorageConnsNum;
    }

    public synchronized int getCurrentHostConnsNumber(){
	return currHostConnsNum;
    }
    
    public synchronized int getCurrentStorageConnsNumber(){
	return currStorageConnsNum;
    }

    public synchronized int getValidHostConnsNumber(){
	return validHostConnsNum;
    }
    
    public synchronized int getValidStorageConnsNumber(){
	return validStorageConnsNum;
    }

    public synchronized int getInvalidHostConnsNumber(){
	return invalidHostConnsNum;
    }

    public synchronized int getInvalidStorageConnsNumber(){
	return invalidStorageConnsNum;
    }

    public synchronized int getMissingHostConnsNumber(){
	return missingHostConnsNum;
    }

    public synchronized int getMissingStorageConnsNumber(){
	return missingStorageConnsNum;
    }

    /**
     * Returns the internal array itself, so callers see later changes. Only the first
     * getCurrentHostConnsNumber() entries are meaningful.
     */
    public synchronized DevicePortConn [] getHostConns(){
	return host2PortConns;
    }

    public synchronized DevicePortConn [] getStorageConns(){
	return storage2PortConns;
    }

    public synchronized DevicePortConn [] getPortConns(){
	return port2DeviceConns;
    }
    
    // states: 1 invalid, 2 valid, 3 missing; device types: 2 host, 3 storage
    public synchronized DevicePortConn [] getInvalidHostConns(){
	return getConnsByDeviceState(1, -1, 2);
    }
    
    public synchronized DevicePortConn [] getInvalidStorageConns(){
	return getConnsByDeviceState(1, -1, 3);
    }
    
    public synchronized DevicePortConn [] getMissingHostConns(){
	return getConnsByDeviceState(3, 2, -1);
    }
    
    public synchronized DevicePortConn [] getMissingStorageConns(){
	return getConnsByDeviceState(3, 3, -1);
    }
    
    public synchronized DevicePortConn [] getDesiredStorageConns(){
	return getConnsByDeviceState(-1, 3, -1);
    }

    public synchronized DevicePortConn [] getDesiredHostConns(){
	return getConnsByDeviceState(-1, 2, -1);
    }

    /**
     * Passing -1 for any filter matches every value. For example, getMissingHostConns passes (3,
     * 2, -1): state missing, desired host, any current device type.
     */
    protected DevicePortConn [] getConnsByDeviceState(int state, int desiredDevice, int currDevice){
	ArrayList list = new ArrayList();
	for (int i=0; i<port2DeviceConns.length; i++){
	    DevicePortConn conn = port2DeviceConns[i];
	    if (conn != null && 
                (state == -1 || conn.getState() == state) &&
		(desiredDevice == -1 || conn.getDesiredDeviceType() == desiredDevice) &&
                (currDevice == -1 || conn.getCurrentDeviceType() == currDevice)){
		list.add(conn);
	    }
	}
	// The missing target is the host count when desiredDevice is 2 and the storage count
	// otherwise. Example: missing hosts 3 and two missing-state ports found, so one invalid port
	// that wants a host is added.
	if (state == 3){
	    int missingNum = 0;
	    if (desiredDevice == 2)
		missingNum = missingHostConnsNum;
	    else
		missingNum = missingStorageConnsNum;
	    // Tops the list up to the missing count with invalid connections whose desired type
	    // matches, adding each connection at most once.
	    if (list.size() < missingNum){
	        for (int i=0; i<port2DeviceConns.length && list.size() < missingNum; i++){
	            DevicePortConn conn = port2DeviceConns[i];
	            if (conn != null && conn.getState() == 1 &&
		        (conn.getDesiredDeviceType() == desiredDevice))
		        list.add(conn);
	        }
	    }
	}
	// Copies the raw ArrayList into a typed array for the caller.
	DevicePortConn [] conns = new DevicePortConn[list.size()];
	for (int i=0; i<list.size(); i++){
	    conns[i]=(DevicePortConn)list.get(i);
	}
	return conns;
    }

    /**
     * Clean up the current/valid/invalid Conns number
     */
    protected void clearConns(){
        currHostConnsNum = 0;
        currStorageConnsNum = 0;
	invalidHostConnsNum = 0;
	invalidStorageConnsNum = 0;
	validHostConnsNum = 0;
	validStorageConnsNum = 0;
	missingHostConnsNum = 0;
	missingStorageConnsNum = 0;
	unknownConnsNum = 0;
	// Runs over getMaxModules() slots, the same length the arrays got in setDrawModel.
	for (int i=0; i<drawModel.getMaxModules(); i++) {
	    if (port2DeviceConns[i] != null)
	        port2DeviceConns[i].setDevice(null);
	    host2PortConns[i] = null;
	    storage2PortConns[i] = null;
	}
        fireModelChange(new DeviceConnEvent(2));
    }
    
    /**
     * Update the index of array and Conns number
     */
    protected void updateConns(){
	// Counters restart from zero, so host2PortConns and storage2PortConns are refilled from index
	// 0 on every call.
	currHostConnsNum = 0;
	currStorageConnsNum = 0;
	invalidHostConnsNum = 0;
	invalidStorageConnsNum = 0;
	validHostConnsNum = 0;
	validStorageConnsNum = 0;
	missingHostConnsNum = 0;
	missingStorageConnsNum = 0;
	unknownConnsNum = 0;
	//choose invalidNumbers
	for (int i=0; i<port2DeviceConns.length; i++){
	    DevicePortConn conn = port2DeviceConns[i];
	    if (conn != null) {
		// Packs each attached host or storage connection into the front of its array; the current
		// count also serves as the next free index.
		switch(conn.getCurrentDeviceType()) {
		case 2:
		    host2PortConns[currHostConnsNum ++] = conn;
		    break;
		case 3:
		    storage2PortConns[currStorageConnsNum ++] = conn;
		    break;
		default:
		    break;
		}
		// State 1 is counted as invalid and state 2 as valid, split by current device type; other
		// states and device types add nothing here.
		switch (conn.getState()){
		case 1:
		    if (conn.getCurrentDeviceType() == 2) {
		        invalidHostConnsNum ++;
		    } else if (conn.getCurrentDeviceType() == 3) {
		        invalidStorageConnsNum ++;
		    }
		    break;
		case 2:
		    if (conn.getCurrentDeviceType() == 2) {
		        validHostConnsNum ++;
		    } else if (conn.getCurrentDeviceType() == 3) {
		        validStorageConnsNum ++;
		    }
		    break;
		default:
		    break;
		}
		// Recomputed for every non-null slot, so the value after the loop uses the final valid
		// counts. Example: 4 hosts selected and 3 valid gives 1 missing.
		missingHostConnsNum = selectedHostConnsNum - validHostConnsNum;
		missingStorageConnsNum = selectedStorageConnsNum - validStorageConnsNum;
	    }

	    com.obroren.wtcommon.debug.Debug.print("DeviceConn", "conns[" + i + "]=" + conn);
	}

	// mark ports without a device but with a desired type as missing, up to the missing count
	int missedHostConnsNum = missingHostConnsNum;
	int missedStorageConnsNum = missingStorageConnsNum;
	for (int i=0; i<port2DeviceConns.length; i++){
	    DevicePortConn conn = port2DeviceConns[i];
	    if (conn != null) {
		switch (conn.getState()) {
		// Only state-0 ports are candidates, taken in index order. Example: 1 host missing and
		// idle ports 5 and 7 both wanting a host, so only port 5 is marked missing.
		case 0:
		    if (missedHostConnsNum > 0 && conn.getDesiredDeviceType() == 2) {
			conn.setMissingState(true);
			// Missing ports go after the detected hosts, so the current count now includes them.
			host2PortConns[currHostConnsNum ++] = conn;
			missedHostConnsNum --;
		    } else if (missedStorageConnsNum > 0 && conn.getDesiredDeviceType() == 3) {
			conn.setMissingState(true);
			storage2PortConns[currStorageConnsNum ++] = conn;
			missedStorageConnsNum --;
		    }
		    break;
		default:
		    break;
		}
	    }
	    com.obroren.wtcommon.debug.Debug.print("DeviceConn", "mconns[" + i + "]=" + conn);
	}
	
        Debug.print("DeviceConn","currHostConnsNum="+currHostConnsNum);
        Debug.print("DeviceConn","currStorageConnsNum="+currStorageConnsNum);
	Debug.print("DeviceConn","invalidHostConnsNum="+invalidHostConnsNum);
	Debug.print("DeviceConn","invalidStorageConnsNum="+invalidStorageConnsNum);
        Debug.print("DeviceConn","validHostConnsNum="+validHostConnsNum);
	Debug.print("DeviceConn","validStorageConnsNum="+validStorageConnsNum);
        Debug.print("DeviceConn","missingHostConnsNum="+missingHostConnsNum);
	Debug.print("DeviceConn","missingStorageConnsNum="+missingStorageConnsNum);
        fireModelChange(new DeviceConnEvent(2));
    }
    
    public synchronized boolean isDone(){
	Debug.print("DeviceConn", "Check devconn isDone==>validHosts=" + validHostConnsNum +
		", selectHosts=" + selectedHostConnsNum +
		", validStorages=" + validStorageConnsNum +
		", selectStorages=" + selectedStorageConnsNum);

		
	// The current counts include invalid devices and ports marked missing, so any of those blocks
	// completion. Example: 2 hosts selected, 2 valid, plus one invalid host device makes the
	// current count 3, so isDone returns false. With validation off the selected counts are 0, so
	// any host or storage device keeps it false.
	return (validHostConnsNum == selectedHostConnsNum && 
	        selectedHostConnsNum == currHostConnsNum &&
		validStorageConnsNum == selectedStorageConnsNum && 
	        selectedStorageConnsNum == currStorageConnsNum);
    }
    
    /** Maintain a list of DeviceConnListeners and notify them of event */

    public synchronized void addListener(DeviceConnListener l) {
        listeners.addElement(l);
    }
  

    public synchronized void removeListener(DeviceConnListener l) {
            listeners.removeElement(l);
    }


    public synchronized DeviceConnListener[] getListeners() {
        ArrayList returnList = new ArrayList();
        returnList.addAll(listeners);
        // Returns a snapshot, so later add or remove calls do not change it.
        return (DeviceConnListener []) returnList.toArray(new DeviceConnListener[0]);
    }

    protected void fireModelChange(DeviceConnEvent e) {
        Debug.print("Fire event==>"+e);
        Vector targets=null;
        synchronized (this)
        {
            // Listeners run on a clone while the model's lock is held, so a listener calling this
            // model's synchronized methods on the same thread does not block.
            targets = (Vector) listeners.clone();
          
            if (targets!=null)
            {
                for(int i=0;i<targets.size();i++)
                {
                    DeviceConnListener target=(DeviceConnListener)targets.elementAt(i);
                    target.modelChanged(e);
                }
            }  
        }
    }

    /**
     * Builds a 16-port switch with ports 0 to 11 licensed and a matching config, then only runs
     * the constructor; any exception is printed.
     */
    public static void main(String[] args) {
	try {    
        
        Switch sw = new Switch();
	WTConfig wt = new WTConfig();
	sw.setType((short)34);
	Ports ports = new Ports();
	for (int i=0; i<16; i++) {
	    Port p = new Port();
	    p.setWWN("1234567");
	    p.setStatus("Online");
	    p.setType("F");
	    p.setName("P_" + i);
	    p.setID("0" + i);
	    p.setLicensed(i<=11);
	    p.setDegraded(false);
	    p.setBladeNumber(0);
	    p.setPortNumber((short)i);
	    p.setUserPortNumber((short)i);
	    ports.add(p);
	}
	sw.setPorts(ports);
	sw.setDomain((short)1);

	//Configure wtcfg
	String initpstr = "1,2,3,5,6,7,8,9,10,11,12,13,14,15";
	wt.setInitiatorPortsString(initpstr);
	wt.setTargetPortsString("0,4");
	wt.setUpfrontLoginEnabled(true);
	wt.setOutOfBox(true);
	wt.setBasicUserEnabled(true);

	// The draw model is chosen by switch type and sized from the port count, which sets the length
	// of all three connection arrays.
	DrawModel dm = DrawModelFactory.createDrawModelForSwitch(SwType.getInstance(sw.getType()), false,sw.getPorts().size());
	new DeviceConnModel(dm, sw, wt);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

}
