/*
 * Holds a switch's name-server device entries as a list of Device objects, with a side map that
 * finds a device by domain and port number. updateFromPeer empties both, fetches the name-server
 * page through HttpTransport, and builds a Device, DeviceNode and DevicePort from each DEVICEPORT
 * block, adding each through the overridden add. The list and indexMap stay in step only through
 * add, remove(int) and clear. main loads one peer from the command line and prints its ports.
 */
package com.obroren.pm.ezsetup.somImpl;

import com.obroren.pm.ezsetup.comm.HttpTransport;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.secsan.SecureSANManager;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FCNS extends ArrayList {
	/**
	 * Keys are underscore, domain, underscore, port number: domain 1, port 14 gives "_1_14", which
	 * the separators keep apart from domain 11, port 4 ("_11_4"). A later device with the same
	 * pair takes over the key while both stay in the list.
	 */
	private final Map indexMap = new HashMap();
	
	private static final String NS_PAGE = "nsinfo.htm?format=1";
	private static final String NS_CHANGE_PAGE = "nsinfo.htm?lastChanged=1";
    private static final String KEY_NS_NSCBLK = "NS_CHANGES";
    private static final String KEY_NS_NSBLK = "NS_INFO";
    private static final String KEY_NS_DEVPBLK = "DEVICEPORT";

    //node
    private static final String KEY_NS_NODE_WWN = "node.wwn";
    private static final String KEY_NS_NODE_HVT = "node.hostVsTarget";
    private static final String KEY_NS_NODE_PVV = "node.phycialVsVirtural";
    private static final String KEY_NS_NODE_INQ = "node.inqname";
    private static final String KEY_NS_NODE_FDMI ="node.fdmihostname";
    private static final String KEY_NS_NODE_CAP = "node.Capability";

    //port
    private static final String KEY_NS_DPORT_DOMAIN = "deviceport.domain";
    private static final String KEY_NS_DPORT_NUM = "deviceport.portnum";
    private static final String KEY_NS_DPORT_ID = "deviceport.portid";
    private static final String KEY_NS_DPORT_TYPE = "deviceport.porttype";
    private static final String KEY_NS_DPORT_WWN = "deviceport.portwwn";
    private static final String KEY_NS_DPORT_FC4TYPE = "deviceport.fc4type";
    private static final String KEY_NS_DPORT_COS = "deviceport.cos";
    private static final String KEY_NS_DPORT_FXPNAME = "deviceport.fxpname";
    private static final String KEY_NS_DPORT_IPPORT = "deviceport.ipport";
    private static final String KEY_NS_DPORT_HARDADDR = "deviceport.hardaddr";
    
    private static final String KEY_NS_LASTCHANGED = "lastChanged";
    
    
    public Device getDevice(int index) {
    	return (Device)get(index);
    }
    
    /** The devices, as the name server's readers ask for them: this list itself. */
    public List getDevicesList() {
        return this;
    }

    /**
     * Returns null when no device with that pair was added since the last clear.
     */
    public Device getDevice(int domain, int portnum) {
    	return (Device)indexMap.get("_" + domain + "_" + portnum);
    }

    public boolean add(Object obj) {
        if (super.add(obj)) {
	        Device p = (Device)obj;
	        // The key uses the domain ID and port number held at this moment, so changing them
	        // afterwards leaves the device under its old key.
	        indexMap.put("_" + p.getPort().getDomainID() + "_" + p.getPort().getPortNumber(), p);
	        return true;
        } else 
        	return false;
    }
    
    public Object remove(int index) {
    	Device p = (Device)super.remove(index);
        if (p != null) {
	        indexMap.remove("_" + p.getPort().getDomainID() + "_" + p.getPort().getPortNumber());
        }
        return p;
    }
    
    public void clear() {
    	super.clear();
    	indexMap.clear();
    }

    public void updateFromPeer(URL peer) throws Exception {
        try {
            // Clearing first means a failed fetch leaves the list empty, not holding an earlier
            // reading.
            clear();
	        Map retm = HttpTransport.doGetHtml(peer, NS_PAGE);
	        if (HttpTransport.hasError(retm)) {
	            throw new SwitchOpException(
	                HttpTransport.getErrorCode(retm), 
	                HttpTransport.getErrorMessage(retm),
	                0, 
	                NS_PAGE
	            );
	        }
	        for (Iterator it = retm.entrySet().iterator(); it.hasNext(); ) {
	            Map.Entry ent = (Map.Entry)it.next();
	            // A key counts as a device block if DEVICEPORT appears anywhere in it; all other
	            // entries are skipped.
	            if (((String)ent.getKey()).indexOf(KEY_NS_DEVPBLK) > -1) {
	            	Map m = (Map)ent.getValue();
	            	Device dev = new Device();
	            	DeviceNode devn = new DeviceNode();
	            	devn.setCapability((String)m.get(KEY_NS_NODE_CAP));
	            	devn.setSymbolicName((String)m.get(KEY_NS_NODE_INQ));
	            	devn.setFDMIHostName((String)m.get(KEY_NS_NODE_FDMI));
	            	devn.setVirtVsPhysical((String)m.get(KEY_NS_NODE_PVV));
	            	devn.setHostVsTarget((String)m.get(KEY_NS_NODE_HVT));
	            	devn.setWWN((String)m.get(KEY_NS_NODE_WWN));
	                dev.setNode(devn);
	            	DevicePort devp = new DevicePort();
	            	devp.setCOS((String)m.get(KEY_NS_DPORT_COS));
	            	devp.setFC4((String)m.get(KEY_NS_DPORT_FC4TYPE));
	            	devp.setHardAddress((String)m.get(KEY_NS_DPORT_HARDADDR));
	            	devp.setPortID((String)m.get(KEY_NS_DPORT_ID));
	            	devp.setIPPort((String)m.get(KEY_NS_DPORT_IPPORT));
	            	devp.setWWN((String)m.get(KEY_NS_DPORT_WWN));
	            	devp.setFabricWWN((String)m.get(KEY_NS_DPORT_FXPNAME));
	            	// Each number is parsed on its own, so a missing or non-numeric value skips
	            	// only that setter and prints a trace; the device is still added, keyed with
	            	// whatever value its port then holds.
	            	try {
	            	devp.setDomainID(Short.parseShort((String)m.get(KEY_NS_DPORT_DOMAIN)));} 
	            	catch (Exception e) {Debug.printTrace(e);}
	            	try {
	                devp.setPortNumber(Short.parseShort((String)m.get(KEY_NS_DPORT_NUM)));
	            	} catch (Exception e) {Debug.printTrace(e);}
	            	devp.setPortType((String)m.get(KEY_NS_DPORT_TYPE));
	            	dev.setPort(devp);
	                add(dev);
	            }
	        }
        } catch (Exception e) {
            // Failures are traced here and rethrown unchanged.
            Debug.printTrace(e);
            throw e;
        }
    }

    
    
    /**
     * Expects the peer URL and two credentials, which are passed to verifyAuthen as one array.
     * With fewer arguments the exception is printed. Each device prints three lines to standard
     * error: port WWN, port number, domain ID.
     */
    public static void main(String[] args) {
    	try {
    		SecureSANManager.bindPeerName(args[0]);
    		SecureSANManager.getInstance().verifyAuthen(new String[] {args[1], args[2]});
    		FCNS fcns = new FCNS();
    		fcns.updateFromPeer(new URL(args[0]));
    		for (int i=0; i<fcns.size(); i++) {
    			DevicePort p = fcns.getDevice(i).getPort();
    			System.err.println(p.getWWN());
    			System.err.println(String.valueOf(p.getPortNumber()));
    			System.err.println(String.valueOf(p.getDomainID()));
    		}
		} catch (Exception e) {e.printStackTrace();
    	}
    	
    }
}
