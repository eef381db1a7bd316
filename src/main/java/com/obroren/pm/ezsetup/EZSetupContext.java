package com.obroren.pm.ezsetup;

import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.pm.ezmgr.zoning.defaultzoning.ZoneCommitResponseReceiver;
import com.obroren.pm.ezsetup.graphview.DeviceConnModel;
import com.obroren.pm.ezsetup.somImpl.Account;
import com.obroren.pm.ezsetup.somImpl.Accounts;
import com.obroren.pm.ezsetup.somImpl.DevicePortConn;
import com.obroren.pm.ezsetup.somImpl.FCNS;
import com.obroren.pm.ezsetup.somImpl.Fabric;
import com.obroren.pm.ezsetup.somImpl.NetworkConfig;
import com.obroren.pm.ezsetup.somImpl.Port;
import com.obroren.pm.ezsetup.somImpl.Switch;
import com.obroren.pm.ezsetup.somImpl.WTConfig;
import com.obroren.pm.switchview.DrawModel;
import com.obroren.pm.switchview.DrawModelFactory;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.gui.I18nWizardDlg;
import com.obroren.wtcommon.hc.SwType;
import com.obroren.wtcommon.secsan.SecureSANConstants;
import com.obroren.wtcommon.secsan.SecureSANLogin;
import com.obroren.wtcommon.secsan.SecureSANManager;
import com.obroren.wtcommon.switchtime.SwitchTimeInfo;

import java.awt.Toolkit;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.JApplet;
import javax.swing.JFrame;

/**
 * EZSetup shared context necessary for this task among all panels it consists
 * of. To keep shared/consistent when more than one panel displays same data
 * description, only updated from switch when entire EZSetup task begins. Except
 * update method calls, the gets/sets and modifications are only applied on this
 * context. Only when the user clicks Done/Finish does it write back to switch.
 */

public class EZSetupContext
implements EZSetupConstants
{
	private static final String EZSWMGMT_PAGE = "EZManager.html";
	private static final String ADVWT_PAGE = "SwitchExplorer.html";
	
	private static final String BASIC_ZONING_PAGE = "EZManager.html";
	private static final String ADVANCED_ZONING_PAGE = "ZoneAdmin.html";
	
	private static final String EZMGR_PAGE = "EZManager.html";
	private static final String CLOSE_PAGE = "closewin.html";
	
	private static final String EZMGR_TITLE = "EZManager";
	private static final String WEBTOOLS_TITLE = "Web Tools";

    private static final short DEFAULT_SW_DOMAIN = 1;

    // peer that this context is binding to
    private URL peer = null;

    private final String UPDATE_LOCK = "Update Context";
    
    // switch
    private final Switch ezSwitch = new Switch();
    
    // fabric
    private final Fabric ezFabric = new Fabric();
    
    // accounts
    private final Accounts ezAccts = new Accounts();
    
    // WT Configuration
    private final WTConfig ezWTCfg = new WTConfig();
    
    // FCNS
    private final FCNS ezFCNS = new FCNS();
    
    // turn this on to show EZSetup ui without communicate to switch
    private boolean simulate = false;
    
    private final SecureSANManager ssmgr = SecureSANManager.getInstance();
    
    // instance of the EZSetupWizard parent class
    private I18nWizardDlg epWizard = null;
    private DrawModel drawModel = null;
    private DeviceConnModel deviceConnModel = null;

    // instance of the root visual component
    private JFrame rootFrame = null;
    private JApplet rootApplet = null;
    
    private boolean fromEZManager = false;
    private Runnable ezmgrHandler = null;

    // whether keep applet UI after close
    private boolean keepAppletAfterClose = false;

    // Whether a singleswitch fabric switch has fixed configuration. when zoning config fails and there are fixed entries, set this as true, we will mark the zoning sections as Done.
    private boolean fixedZoning;

    // whether the connection step confirms that the devices sit on their ports
    public boolean confirmDeviceConn = true;

    // whether the program runs as an applet in a browser
    private boolean isApplet = true;

    private final Status status = new Status();

    /**
     * What the setup has done so far.
     */
    public static class Status {
    	private boolean deviceConn;

    	public void setDeviceConn(boolean done) {
    		deviceConn = done;
    	}
    }

    /**
     * EZSetupContext constructor
     */
    public EZSetupContext(URL peer)
    {
        // The peer is bound before initContext, so the draw model is sized from switch data that
        // has already been loaded from the peer.
        bindPeer(peer);
        initContext();
    }    

    //////////////////////////
    // PEER
    //////////////////////////
    
    /**
     * Get peer
     * 
     * @return the peer URL this context is bound to
     */
    public URL getPeer()
    {
        return peer;
    }
    
    /**
     * Update peer. 
     */
    public void bindPeer(URL url)
    {
    	// A null peer is rejected straight away, because every update is sent to this URL.
    	if (url == null) {
    		Debug.print("EZSetup", "EZSetupContext cannot bind to an empty peer");
    		throw new IllegalArgumentException("EZSetupContext cannot bind to an empty peer");
    	}
    	
        // Binding the same URL a second time does nothing and does not reload from the switch.
        if (peer != null) {
        	if (peer.equals(url))
        		// no difference
        		return;
        }
        
        // update context from peer
        peer = url;
        // Any load failure is rethrown unchecked so that the constructor and callers do not have
        // to declare Exception. Note that the peer field is already set to the new URL at that
        // point.
        try {
        	updateContextFromPeer();
        } catch (Exception e) {
        	Debug.printTrace(e);
        	throw new IllegalArgumentException(e.getMessage());        		
        }
    }
    
    //////////////////////////
    //  Wizard
    //////////////////////////

    /**
     * Set wizard
     * 
     * @param wizard wizard
     */
    public void setWizard(I18nWizardDlg wizard)
    {
        epWizard = wizard;
    }

    /**
     * Get wizard
     * 
     * @return wizard
     */
    public I18nWizardDlg getWizard()
    {
        return epWizard;
    }

    //////////////////////////
    //  Frame
    //////////////////////////

    /**
     * Set root frame
     * 
     * @param frame instance of root frame
     */
    public void setFrame(JFrame frame)
    {
        rootFrame = frame;
    }

    
    /**
     * Get frame
     * 
     * @return frame
     */
    public JFrame getFrame()
    {
        return rootFrame;
    }
    
    public void setApplet(JApplet applet) {
        rootApplet = applet;
    }
    
    public JApplet getApplet() {
        return rootApplet;
    }

    public void setIsApplet(boolean b) {
        isApplet = b;
    }

    public Status getStatus() {
        return status;
    }
    
    public void setEZManagerHandler(Runnable h) {
        fromEZManager = true;
        ezmgrHandler = h;
    }
    
    public Runnable getEZManagerHandler() {
        return ezmgrHandler;
    }
    
    public boolean isFromEZManager() {
    	return fromEZManager;
    }
	public void closeApplet() {
		if (rootApplet == null)
			return;
		
		try {
			// The close page is loaded in the applet's own frame after the session has been logged
			// out and invalidated.
			URL url = new URL(rootApplet.getCodeBase(), CLOSE_PAGE);
			SecureSANManager.getInstance().logout();
			SecureSANManager.getInstance().invalidAuthen();
			showDocument(url, "_self");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void keepAppletAfterClose(boolean b) {
		keepAppletAfterClose = b;
	}
	
	public boolean hasAppletKeptAfterClose() {
		return keepAppletAfterClose;
	}
	
	public void initContext() {
		// This depends on ezSwitch already holding the type and port count, so it must run after
		// the switch has been updated from the peer.
		drawModel = DrawModelFactory.createDrawModelForSwitch(SwType.getInstance(ezSwitch.getType()), false, ezSwitch.getPorts().size());
        deviceConnModel = new DeviceConnModel(drawModel, ezSwitch, ezWTCfg);
	}

    //////////////////////////
    // ModelUpdate
    //////////////////////////

	/**
	 * Calls from panel classes
	 */
	
    /**
     * Get switch
     * 
     * @return switch object
     */
    public Switch getSwitch()
    {
    	synchronized (ezSwitch) {
    		Debug.print("EZSetup", "Get switch");
    		return ezSwitch;
    	}
    }

    /**
     * Get WTConfig
     * 
     * @return WTConfig object
     */
    public WTConfig getWTConfig()
    {
    	synchronized (ezWTCfg) {
    		Debug.print("EZSetup", "Get wtcfg");
    		return ezWTCfg;
    	}
    }
    
    /**
     * Get FCNS
     * 
     * @return fcns object
     */
    public FCNS getFCNS()
    {
    	synchronized (ezFCNS) {
    		Debug.print("EZSetup", "Get fcns");
    		return ezFCNS;
    	}
    }
    
    public DrawModel getDrawModel() {
        return drawModel;
    }
    
    public DeviceConnModel getDeviceConnModel() {
        return deviceConnModel;
    }

	/**
	 * Calls from EZSetupWizard to update
	 */
	
    /**
     * Update entire context from peer
     * @throws Exception 
     */
    public void updateContextFromPeer() throws Exception
    {
       	updateSwitchFromPeer();
    	updateFabricFromPeer();
    	updateWTConfigFromPeer();
    }

    /**
     * Update switch obj from peer.
     * @throws Exception 
     */
    public void updateSwitchFromPeer() throws Exception
    {
    	synchronized(ezSwitch) {
    		Debug.print("EZSetup", "Update switch from peer");
    		ezSwitch.updateFromPeer(peer);
    	}
    }
    
    /**
     * Update device port changes to switch.
     * @throws Exception 
     */
    public void updateSwitchToPeer() throws Exception
    {
    	synchronized(ezSwitch) {
    		Debug.print("EZSetup", "Update switch to peer");
    		ezSwitch.updateToPeer(peer);
    	}
    }

    /**
     * Update fabric obj from peer
     * @throws Exception 
     */
    public void updateFabricFromPeer() throws Exception
    {
    	synchronized(ezFabric) {
    		Debug.print("EZSetup", "Update fabric from peer");
    		ezFabric.updateFromPeer(peer);
    	}
    }
    
    /**
     * Update accounts obj from peer
     * @throws Exception 
     */
    public void updateAccountsFromPeer() throws Exception
    {
    	synchronized(ezAccts) {
    		Debug.print("EZSetup", "Update accounts from peer");
    		ezAccts.updateFromPeer(peer);
    	}
    }

    /**
     * Update accounts to switch
     * @throws Exception 
     */
    public void updateAccountsToPeer() throws Exception
    {
    	synchronized(ezAccts) {
    		Debug.print("EZSetup", "Update accounts to peer");
    		ezAccts.updateToPeer(peer);
    	}
    }

    
    public Accounts getAccounts() {
    	return ezAccts;
    }
    
    /**
     * Update FCNS
     * @throws Exception 
     */
    public void updateFCNSFromPeer() throws Exception
    {
    	// This locks ezFabric rather than ezFCNS, so it does not serialize with getFCNS, which
    	// locks on ezFCNS.
    	synchronized(ezFabric) {
    		Debug.print("EZSetup", "Update fcns");
    		ezFCNS.updateFromPeer(peer);
    	}
    }

    /**
     * Update wtcfg obj from peer
     * @throws Exception 
     */
    public void updateWTConfigFromPeer() throws Exception
    {
    	synchronized(ezWTCfg) {
    		Debug.print("EZSetup", "Update wtcfg");
    		ezWTCfg.updateFromPeer(peer);
    	}
    }
    
    public void updateDeviceConnModel(boolean deviceOnly, boolean isInvokedFromEZMgr) throws Exception {
    	synchronized(deviceConnModel) {
    		Debug.print("EZSetup", "Update device conn model");
    		
    		// When deviceOnly is true, only the name-server data is refreshed and the switch and
    		// WT config are left as they were.
    		if (!deviceOnly) {
		        updateSwitchFromPeer();
		        deviceConnModel.setSwitch(ezSwitch);
		        
		        // WT config is re-read only for EZManager calls; otherwise the copy loaded when
		        // the context started is kept.
		        if (isInvokedFromEZMgr) {
		        	updateWTConfigFromPeer();
		        }
		        deviceConnModel.setWTConfig(ezWTCfg);
    		}
    		
	        updateFCNSFromPeer();
	        deviceConnModel.setFCNS(ezFCNS);
    	}
    }
    
    //////////////////////////
    // ACCESSORS (getters and setters)
    //////////////////////////

    /**
     * Get switch name
     *
     * @return The switch name
     */
    public String getSwName()
    {
    	synchronized(ezSwitch) {
    		return ezSwitch.getName();
    	}
    }

    /**
     * Set switch name
     *
     * @param name The switch name
     */
    public void setSwName(String name)
    {
    	synchronized(ezSwitch) {
    		ezSwitch.setName(name);
    	}
    }

    /**
     * Get switch wwn
     *
     * @return The wwn, format: xx:xx:xx:xx:xx:xx:xx:xx
     */
    public String getSwWWN()
    {
    	synchronized(ezSwitch) {
    		return ezSwitch.getWWN();
    	}
    }

    /**
     * Get switch ip address
     *
     * @return The ip address
     */
    public String getSwIPAddr()
    {
    	synchronized(ezSwitch) {
    		NetworkConfig ncfg = ezSwitch.getNetworkConfig();
    		return ncfg.getEthIPMask().getIpAddress();
    	}
    }

    /**
     * Get switch ip subnet
     *
     * @return The switch ip subnet
     */
    public String getSwIPSubnet()
    {
    	synchronized(ezSwitch) {
    		NetworkConfig ncfg = ezSwitch.getNetworkConfig();
    		return ncfg.getEthIPMask().getNetMask();
    	}
    }

    /**
     * Get switch gateway
     *
     * @return The gateway
     */
    public String getSwIPGateway()
    {
    	synchronized(ezSwitch) {
    		NetworkConfig ncfg = ezSwitch.getNetworkConfig();
    		return ncfg.getGatewayAddress();
    	}
    }

    /**
     * Get switch time
     * 
     * @return The switch Calendar object
     */
    public Calendar getSwTime()
    {
    	synchronized(ezSwitch) {
    		// get switch time in UTC time
    		ezSwitch.getTime();
	        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
	        // Switch time is held in seconds since the epoch, so it is scaled to milliseconds
	        // here; a value of 1000 seconds becomes 1,000,000 ms.
	        cal.setTimeInMillis(ezSwitch.getTime()*1000L);
        
	        // turn the switch time zone name into a GMT offset id with the sign flipped
	        String stz = ezSwitch.getTimeZone();
	        if (stz != null) {
	        	String rtz = stz.replaceAll("Localtime", "GMT");
	        	if (rtz.indexOf("-") > -1)
	        		rtz = rtz.replace('-', '+');
	        	else if (rtz.indexOf("+") > -1)
	        		rtz = rtz.replace('+', '-');
	        	// TimeZone.getTimeZone returns GMT for an id it cannot parse, so an unknown switch
	        	// zone name shows as UTC without any error.
	        	cal.setTimeZone(TimeZone.getTimeZone(rtz));
	        }
	        
	        // Reading the millis makes Calendar recompute its fields for the new zone before the
	        // caller reads them.
	        cal.getTimeInMillis();

	        return cal;
    	}
    }

    /**
     * Set switch time
     * @param cal The Calendar object of new switch time
     */
    public void setSwTime(Calendar cal)
    {
    	synchronized(ezSwitch) {
	        // convert new the last switch time to UTC time
    		long swtime = cal.getTimeInMillis()/1000;
	        ezSwitch.setTime(swtime);
    	}
    }
    
    /**
     * Get local time
     * 
     * @return The local Calendar object
     */
    public Calendar getLocalTime()
    {
    	// This uses the same sign-flip rule as getSwTime, but applied to the local clock. The
    	// result is the current instant shown in the switch's zone.
    	Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        
        cal.getTimeInMillis();
        Debug.print("localtime=" + cal);
        
        synchronized(ezSwitch) {
	        // turn the switch time zone name into a GMT offset id with the sign flipped
	        String stz = ezSwitch.getTimeZone();
	        if (stz != null) {
	        	String rtz = stz.replaceAll("Localtime", "GMT");
	        	if (rtz.indexOf("-") > -1)
	        		rtz = rtz.replace('-', '+');
	        	else if (rtz.indexOf("+") > -1)
	        		rtz = rtz.replace('+', '-');
	        	cal.setTimeZone(TimeZone.getTimeZone(rtz));
	        }
        }
        
        cal.getTimeInMillis();
        
        return cal;
     }

    /**
     * Get switch firmware version
     *
     * @return The firmware version
     */
    public String getSwFirmware()
    {
    	synchronized(ezSwitch) {
    		return ezSwitch.getFirmwareVersion();
    	}
    }

    /**
     * Get root account
     *
     * @return The root account
     */
    public Account getSwRootAccount()
    {
    	synchronized(ezAccts) {
    		return ezAccts.getRoot();
    	}
    }

    
    /**
     * Get switch admin account
     *
     * @return The admin account
     */
    public Account getSwAdminAccount()
    {
    	synchronized(ezAccts) {
    		return ezAccts.getAdmin();
    	}
    }

    /**
     * Get switch user account
     *
     * @return The user account
     */
    public Account getSwUserAccount()
    {
    	synchronized(ezAccts) {
    		return ezAccts.getUser();
    	}
    }

    /**
     * Get factory account
     *
     * @return The factory account
     */
    public Account getSwFactoryAccount()
    {
    	synchronized(ezAccts) {
    		return ezAccts.getFactory();
    	}
    }

    /**
     * Get fixed host ports
     * 
     * @return the host ports string separated by ',', e.g. 1, 3, 4
     */
    public String getFixedHostPorts()
    {
    	synchronized(ezWTCfg) {
    		return ezWTCfg.getInitiatorPortsString();
    	}
    }
    
    /**
     * Get fixed host ports
     * 
     * @return The port objects
     */
    public Port[] getFixedHostPortObjects()
    {
    	synchronized(ezWTCfg) {
    		return ezWTCfg.getInitiatorPorts();
    	}
    }
    
    /**
     * Get fixed storage ports
     * 
     * @return the storage ports string separated by ',', e.g. 1, 3, 4
     */
    public String getFixedStoragePorts()
    {
    	synchronized(ezWTCfg) {
    		return ezWTCfg.getTargetPortsString();
    	}
    }
    
    /**
     * Get fixed storage ports
     * 
     * @return The port objects
     */
    public Port[] getFixedStoragePortObjects()
    {
    	synchronized(ezWTCfg) {
    		return ezWTCfg.getTargetPorts();
    	}
    }
    
    /**
     * Get login role level
     * 
     * @return role level of login account
     * 0: root, admin, user or switchadmin; -1 otherwise
     */
    public int getLoginRoleLevel()
    {
        // Every known role maps to level 0 and any other role, including a null one, maps to -1.
        String role = ssmgr.getAuthenRole();
        if ("root".equalsIgnoreCase(role))
        {
            return 0;
        }
        else if ("admin".equalsIgnoreCase(role))
        {
            return 0;
        }
        else if ("user".equalsIgnoreCase(role))
        {
            return 0;
        }
        else if ("switchadmin".equalsIgnoreCase(role))
        {
            return 0;
        }
        
        return -1;
    }

    /**
     * Is the current login user allowed to set root password?
     * 
     * @return true if the current login user is allowed to set root password
     */
    public boolean allowSetRootPwd()
    {
        // more validation on first FCS auth
        if (ssmgr.isSecurityEnabled() && !ssmgr.isPrimaryFCS())
        {
            return false;
        }      
        
        int level = getLoginRoleLevel();
        
        // Level 0 covers all known roles, so this is true for any recognised login role when
        // security allows it.
        if ((level == 0) || (level == 0))
            return true;
        else
            return false;
    }
    
    /**
     * Is the current login user allowed to set admin password?
     * 
     * @return true if the current login user is allowed to set admin password
     */
    public boolean allowSetAdminPwd()
    {
        int level = getLoginRoleLevel();
        if ((level == 0)||(level == 0))
            return true;
        else
            return false;        
    }
       
    /**
     * Is the current login user allowed to set user password?
     * 
     * @return true if the current login user is allowed to set user password
     */
    public boolean allowSetUserPwd()
    {
        int level = getLoginRoleLevel();
        if ((level == 0) || (level == 0))
            return true;
        else
        {
        	// login any user
        	String user = ssmgr.getAuthenUser();
        	Account acct = null;
        	// Users with an unknown role may still set their own password, but only when their
        	// login name matches one of the switch accounts.
        	if (user.equals(ezAccts.getRoot().getName()))
        		acct = ezAccts.getRoot();
        	else if (user.equals(ezAccts.getAdmin().getName()))
        		acct = ezAccts.getAdmin();
        	else if (user.equals(ezAccts.getFactory().getName()))
        		acct = ezAccts.getFactory();
        	else if (user.equals(ezAccts.getUser().getName()))
        		acct = ezAccts.getUser();
        	
        	return (acct != null);
        }
    }

    /**
     * Is the current login user allowed to set factory password?
     * 
     * @return true if the current login user is allowed to set factory password
     */
    public boolean allowSetFactoryPwd()
    {
        return allowSetRootPwd();
    }

    /**
     * Is the current login user allowed to modify zoning config?
     * 
     * @return true if the current login user is allowed to modify zoning config
     */
    public boolean allowZoning()
    {
        int level = getLoginRoleLevel();
        // True for every known role (level 0); unrecognised roles get false.
        if ((level == 0) || (level == 0))
            return true;
        else
            return false;
    }
    
    /**
     * Is the current login user allowed to modify switch setting?
     * 
     * @return true if the current login user is allowed to modify switch setting
     */
    public boolean allowSwitchSetting()
    {
        int level = getLoginRoleLevel();
        
        // Likewise, unrecognised roles (level -1) may not change switch settings.
        if (level == 0)
            return true;
        else
            return false;
    }


    
    // ************ Calls from panels & EZ Setup Wizard to decide wizard appearance ************

    /**
     * Whether login user on out-of-box switch?
     * @return  true if login user on out-of-box switch
     */
    public boolean isSwOutOfBox()
    {
    	if (simulate)
    		return true;
    	
        synchronized(ezWTCfg) {
        	return ezWTCfg.getOutOfBox();
        }
    }

    /**
     * Whether basic user is enabled on the switch?
     * @return  true if basic user is enabled on the switch
     */
    public boolean isSwBasicUser()
    {
    	if (simulate)
    		return true;
    	
        synchronized(ezWTCfg) {
        	return ezWTCfg.getBasicUserEnabled();
        }
    }

    /**
     * Whether login user on switch that has default zoning enabled?
     * @return  true if login user on switch that has default zoning enabled
     */
    public boolean isSwEnabledDefaultZoning()
    {
    	if (simulate)
    		return true;

    	return DefaultZoneHandler.getInstance().isCurrentZoneDefault();
    }

    /**
     * Is this a single switch fabric with non configurable zoning?
     * @return true if this is a single switch fabric with non configurable zoning. 
     */
    public boolean isFixedZoning() {
    	return fixedZoning;
    }
    
    /**
     * Set default zoning config to switch.
     * @throws Exception 
     */
    public void setDefaultZoningToPeer() throws Exception {
    	Debug.print("EZSetup", "Set default zoning");
    	
    	// The switch is refreshed first so that isSwDefaultDomain compares against the live domain
    	// and not a cached one.
    	updateSwitchFromPeer();
    	
    	// reset to the default domain id
    	if (!isSwDefaultDomain()) {
    		resetSwDomainToPeer();
    	}
    	
    	if (DefaultZoneHandler.getInstance() == null)
    		DefaultZoneHandler.createInstance(getApplet());

    	ZoneReceiver retRec = new ZoneReceiver();
    	// Return codes: -1 means the commit could not start; -2 means a fixed single-switch fabric
    	// whose zoning is already set, so it counts as done with no waiting.
    	int ret = DefaultZoneHandler.getInstance().commitDefaultZone(retRec, false);
    	if (ret == -1)
    		throw new EPWException((String)null);
    	else if (ret == -2) {
    		// fixed single switch fabric
    		fixedZoning = true;
    		return;
    	}
    	
    	// status 1: commit still in progress
    	while (retRec.getStatus() == 1) {
    		// wait 5 seconds
			try {
				Thread.currentThread().sleep(5000);
			}
			catch (InterruptedException e) {
				break;
			}
		}

    	// Status 0 means the commit succeeded, and zoning is then marked fixed. Statuses 1, 2 and
    	// 3 all report the same failure message to the user.
    	switch (retRec.getStatus()) {
    	case 0:
    		fixedZoning = true;
    		break;
    	case 1:
    	case 2:
    		throw new EPWException(ZONECFG_failSetDefaultZoningMsg);
    	case 3:
    		Debug.print("EZSetup", "Set fixed zone failed:" + retRec.getMessage());
    		throw new EPWException(ZONECFG_failSetDefaultZoningMsg);
    	default:
    		break;
    	}
    } 
    
    /**
     * Collects the asynchronous result of a zone commit. Status stays 1 until the commit finishes.
     */
    private class ZoneReceiver implements ZoneCommitResponseReceiver {
    	/**
    	 * Status is written by the commit callback and read by the polling loop in
    	 * setDefaultZoningToPeer.
    	 */
    	private int status = 1;
    	private String msg;
		public void zoneCommitFinished(int status, String msg) {
			this.status = status;
			this.msg = msg;
		}
		public int getStatus() { return status; }
		public String getMessage() { return msg; }
    }

    /**
     * Whether login user is on single switch fabric?
     * 
     * @return true if login user is on single switch fabric
     */
    public boolean isSingleSwFabric()
    {
    	if (simulate)
    		return true;
    	
    	synchronized(ezFabric) {
    		return (ezFabric.getNumOfDomains() == 1);
    	}
    }

    /**
     * Re-login to the switch
     */
    public void relogin() throws FatalError {
        // Login is tried in order: the last verified credentials, then the admin's new password if
        // one is pending, then an interactive dialog. A FatalError is thrown only if all three
        // fail.
        Debug.print("EZSetup", "Relogin to switch");
        
        // 1. try the previous verified user password
        String verifiedUser = ssmgr.getVerifiedUser();
        if (verifiedUser != null) {
            try {
            	Debug.print("EZSetup", "reloginAcct=" + verifiedUser);
            	ssmgr.verifyAuthen(new String[] {verifiedUser, ssmgr.getVerifiedPwd()});
            	if (ssmgr.isAuthenticated())
            		return;
            } catch (Exception e) {
            	Debug.printTrace(e);
            }
        }
        
        // 2. admin new password, if any
        Account acct = ezAccts.getAdmin();
        Debug.print("EZSetup", "Account is " + acct);

        try {
        	// Step 2 applies only when a non-empty new admin password was entered in this session,
        	// for example right after it was changed.
        	if (acct != null && acct.getNewPassword() != null && acct.getNewPassword().length() > 0)
        	{
	            Debug.print("EZSetup", "newAcct=" + acct.getName());
	            ssmgr.verifyAuthen(new String[] {acct.getName(), acct.getNewPassword()});
	            if (ssmgr.isAuthenticated())
	                return;
        	}
        } catch (Exception e) {
        	// don't care
        	Debug.printTrace(e);
        }
        
        // 3. relogin dialog
        try {
	        SecureSANLogin ssLogin = new SecureSANLogin(getWizard());
	        if (ssLogin.login())
	        	return;
        } catch (Exception e) {
        	Debug.printTrace(e);
        }
       
        throw new FatalError(0, SecureSANConstants.MSG_ERR_SESSION_EXPIRE);
    }
    
    /**
     * Reset switch domain id to default domain id 1
     * @throws Exception 
     */
    public void resetSwDomainToPeer() throws Exception {
    	// The domain id is changed in three separate writes to the switch: disable, set the
    	// domain, then re-enable. Each state is pushed before the next change is made.
    	synchronized(ezSwitch) {
    		Debug.print("EZSetup", "Update switch To peer");
    		// to change switch domain id, first disable switch
    		ezSwitch.setEnabledStatus(false);
    		// The switch has to be disabled on the peer before it will take a new domain id.
    		ezSwitch.updateToPeer(peer);
    		// then set domain id and save
    		ezSwitch.setDomain(DEFAULT_SW_DOMAIN);
    		ezSwitch.updateToPeer(peer);
    		// finally enable switch
    		ezSwitch.setEnabledStatus(true);
    		// This re-enables the switch. If an earlier write throws, this step is skipped and the
    		// switch is left disabled.
    		ezSwitch.updateToPeer(peer);
    	}
    }
    
    public int getHostConnsNumber() {
    	return deviceConnModel.getSelectedHostConnsNumber();
    }
    
    public int getStorageConnsNumber() {
    	return deviceConnModel.getSelectedStorageConnsNumber();
    }
    
    /**
     * Whether the switch is at default swithc domain id
     * @return true or false
     */
    public boolean isSwDefaultDomain() {
    	synchronized(ezSwitch) {
    		return (DEFAULT_SW_DOMAIN == ezSwitch.getDomain());
    	}
    }
    
    /**
     * Poll switch time.
     */
    public Calendar pollSwTime() {
    	SwitchTimeInfo swTimer = new SwitchTimeInfo(peer, null);
    	Object[] timeObjs = swTimer.getCurrentTimeInfo();
    	// order
    	// 0: date strings
    	// 1: java.lang.Long
    	// 2: time zone timeZone obj
    	if (timeObjs[1] != null && timeObjs[2] != null) {
    		 Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
 	        cal.setTimeInMillis(((Long) timeObjs[1]).longValue()*1000L);
 	        cal.setTimeZone((TimeZone) timeObjs[2]);
 	        cal.getTimeInMillis();
 	        return cal;
    	}
    	
    	return null;
    }
    
    /**
     * Launch the basic zoning for non basic fabric config
     * @throws Exception
     */
    public void gotoBasicZoning() throws Exception {
    	if (rootApplet == null)
    		throw new Exception("There is no root applet");
    	
    	if (!isFromEZManager())
    		throw new Exception("Invalid call");
    	
    	if (ezmgrHandler == null)
    		throw new Exception("Cannot go to basic zoning");
    	
    	ezmgrHandler.run();
    }
    
     /**
     * Launch the basic zoning for non basic fabric config
     * @throws Exception
     */
    public void launchBasicZoningInApplet() throws Exception {
    	if (rootApplet == null)
    		throw new Exception("There is no root applet");
    	
    	if (isFromEZManager())
    		throw new Exception("Invalid call");
    	
		// Only the applet path is handled here, while gotoBasicZoning is the EZManager path; the
		// isFromEZManager check enforces this.
		Toolkit tk = Toolkit.getDefaultToolkit();
		tk.getScreenSize();
		
		// get auth string
		String authStr = ssmgr.getAuthorizationHeader() + "=" + URLEncoder.encode(ssmgr.getAuthorizationData(ssmgr.getAuthenToken()));
		
		// page
		String file = EZMGR_PAGE + "?" + authStr + "&" + "task=BasicZoning";
		URL url = new URL(rootApplet.getCodeBase(), file);
		showDocument(url, "_self");
    }
    
    /**
     * Launch the advanced zoning for non basic fabric config
     * @throws Exception
     */
    public void gotoAdvancedZoning() throws Exception {
    	if (rootApplet == null)
    		throw new Exception("There is no root applet.");
    	
    	if (!isFromEZManager())
    		throw new Exception("Invalid call");
    	
		Toolkit tk = Toolkit.getDefaultToolkit();
		tk.getScreenSize();
		
		// get auth string
		String authStr = ssmgr.getAuthorizationHeader() + "=" + URLEncoder.encode(ssmgr.getAuthorizationData(ssmgr.getAuthenToken()));
		
		// page
		String file = ADVANCED_ZONING_PAGE + "?" + authStr;
		URL url = new URL(rootApplet.getCodeBase(), file);
		// Targeting a window named after the peer reuses one zoning window per switch instead of
		// replacing this page.
		showDocument(url, "ZoneAdmin_" + peer);
    }
    
    /**
     * Launch the advanced zoning for non basic fabric config
     * @throws Exception
     */
    public void launchAdvancedZoningInApplet() throws Exception {
    	if (rootApplet == null)
    		throw new Exception("There is no root applet.");
  
		Toolkit tk = Toolkit.getDefaultToolkit();
		tk.getScreenSize();
		
		// get auth string
		String authStr = ssmgr.getAuthorizationHeader() + "=" + URLEncoder.encode(ssmgr.getAuthorizationData(ssmgr.getAuthenToken()));
		
		// page
		String file = ADVANCED_ZONING_PAGE + "?" + authStr;
		URL url = new URL(rootApplet.getCodeBase(), file);
		showDocument(url, "_self");
    }
    
    /**
     * Launch EZManager by displaying html pages for non basic fabric config
     * @throws Exception
     */
    public void launchEZManagerInApplet() throws Exception {
    	if (rootApplet == null)
    		throw new Exception("There is no root applet.");
   
		Toolkit tk = Toolkit.getDefaultToolkit();
		tk.getScreenSize();
		
		// log out of the server session
		SecureSANManager.getInstance().logout();
		SecureSANManager.getInstance().invalidAuthen();
		
		// page
		URL url = new URL(rootApplet.getCodeBase(), EZMGR_PAGE);
		showDocument(url, "_self");
   }
    
    public void showDocument(URL url, String target) {
    	// showDocument runs on its own thread so that the caller, often the UI thread, is not
    	// blocked by the browser navigation.
    	new showDocumentThread(this, url, target).start();
    }
    
    private static class showDocumentThread extends Thread {
    	private URL url;
    	private String target;
    	private final EZSetupContext context;
    	
    	public showDocumentThread(EZSetupContext context, URL url, String target) {
    		this.context = context;
    		this.url = url;
    		this.target = target;
    	}
    	
    	public void run() {
    		// rootApplet is not null here because every launcher checks it before calling
    		// showDocument.
    		context.rootApplet.getAppletContext().showDocument(url, target);
    	}
    }
    
    /**
     * used in DeviceConnPane
     */
    public String composeConnsString(DevicePortConn[] conns) {
    	// Returns an empty string for null or empty input. Otherwise ports are joined with ", ",
    	// with no separator after the last: port numbers 1, 3, 4 give "#1, #3, #4".
    	if (conns == null || conns.length < 1) {
    		return "";
    	}
    	
        Debug.print("DeviceConn", "conns.length=" + conns.length);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < conns.length - 1; i++) {
            sb.append("#" + conns[i].getPortNumber() + ", ");
        }
        sb.append("#" + conns[conns.length - 1].getPortNumber());
        Debug.print("DeviceConn", "conns.str=" + sb.toString());
        return sb.toString();
    }
    
    public String composeSetupSummary() {
    	StringBuffer summaryBuffer = new StringBuffer();
    	
		/////////////////////////////////////////////////////////
		// SWITCH CONFIGURATION
		/////////////////////////////////////////////////////////
		
		summaryBuffer.append(SWCFG_switchName + ":  " + getSwName() + "\n");
		summaryBuffer.append(SWCFG_wwn + ":  " + getSwWWN() + "\n");
		summaryBuffer.append(SWCFG_ipAddr + ":  " + getSwIPAddr() + "\n");
		summaryBuffer.append(SWCFG_subnet + ":  " + getSwIPSubnet() + "\n");
		summaryBuffer.append(SWCFG_gateway + ":  " + getSwIPGateway() + "\n");
		summaryBuffer.append(SWCFG_firmware + ":  " + getSwFirmware() + "\n");
		
		/////////////////////////////////////////////////////////
		// SWITCH DEVICE CONNECTION
		/////////////////////////////////////////////////////////
		
		summaryBuffer.append("\n");
		summaryBuffer.append(SDEV_hostConn + ":  " + String.valueOf(deviceConnModel.getSelectedHostConnsNumber()) + "\n");
		summaryBuffer.append(SDEV_storageConn + ":  " + String.valueOf(deviceConnModel.getSelectedStorageConnsNumber()) + "\n");
		
		/////////////////////////////////////////////////////////
		// CONNECTED DEVICE
		/////////////////////////////////////////////////////////
		
		summaryBuffer.append("\n");
		DevicePortConn[] ports = deviceConnModel.getPortConns();
		// The index i is the position in the connection array, and it is used as the port label;
		// an unlicensed port has no connection.
		for (int i = 0; i < ports.length; i++) {
			if (ports[i] == null)
				continue;
			// device type: 0 none, 1 unknown, 2 host, 3 storage
			switch (ports[i].getCurrentDeviceType()) {
			case 0:
		        summaryBuffer.append(CDEV_PortMsg + " #" + i + ":  "
		        		+ CDEV_NoDeviceMsg + "\n");
				break;
			// Device types 1 to 3 read the device's node WWN, so those connections must have a
			// device attached.
			case 1:
		        summaryBuffer.append(CDEV_PortMsg + " #" + i + ":  "
		        		+ CDEV_UnknownDeviceMsg + "(" + ports[i].getDevice().getNode().getWWN() + ")\n");
				break;
			case 2:
		        summaryBuffer.append(CDEV_PortMsg + " #" + i + ":  "
		        		+ CDEV_HostMsg + "(" + ports[i].getDevice().getNode().getWWN() + ")\n");
				break;
			case 3:
		        summaryBuffer.append(CDEV_PortMsg + " #" + i + ":  "
		        		+ CDEV_StorageDeviceMsg + "(" + ports[i].getDevice().getNode().getWWN() + ")\n");
				break;
			}
		}
		
		Debug.print("EZSetup", "Summary:\n" + summaryBuffer.toString());
		
		return summaryBuffer.toString();
    }
    
    //////////////////////////
    // MANAGER
    //////////////////////////

    /**
     * Finalize
     */
    protected void finalize() throws Throwable
    {
    	Debug.print("EZSetup", "########## EZSetupContext finalize ##########");
    	super.finalize();
    }
}
