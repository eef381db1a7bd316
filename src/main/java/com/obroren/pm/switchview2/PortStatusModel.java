package com.obroren.pm.switchview2;

import java.awt.Color;
import java.util.HashMap;

import javax.swing.SwingUtilities;

/**
 * This models the status of a single port.  The parsing of the report will 
 * change the attributes of the class instance as appropriate.  When one or 
 * more attributes change the ModelChanged event will be fired -- but only 
 * after the dataChanged routine has been called.
 * This will prevent a repaint every time an attribute changes, useful because 
 * more than one attribute changes at a time.
 */
public class PortStatusModel extends ModelChangeBase implements ParseModel, SwitchAlertListener {

    /**
     * Set by any setter that changes a value and cleared only by dataChanged, so several changes
     * in one parse pass produce a single model changed event.
     */
    private transient boolean dataChanged = false;
	
	// it is the responsibility of the parse thread to make sure that the dataChanged 
	// method is called after modifying the model.  If not, the data changes will not 
	// be reflected in the display.	
	
    // indicates whether connected to switch or not 
    // gets set when a switch alert is fired
    private boolean connected;
    /**
     * Values accepted by setGbicType: ETHERNET, G_NOCARD and G_NONE must match exactly, while
     * G_CU, G_LW and G_SW are matched as prefixes.
     */
    public static final String ETHERNET = "Ethernet";
    public static final String G_NOCARD = "No_Card";
    public static final String G_NONE = "--";
    public static final String G_CU = "cu";
    public static final String G_SW = "sw";
    public static final String G_LW = "lw";
    
	/**
	 * Port type strings compared with equals by the setters, so any text that differs in case or
	 * spacing counts as a change.
	 */
	public static final String NO_PORT = "Unknown";
	public static final String F_PORT = "F-Port";
	public static final String E_PORT = "E-Port";
	public static final String L_PORT = "L-Port";
	public static final String FL_PORT = "FL-Port";
	public static final String F_PORT_L_PORT = "F-Port/L-Port";
	public static final String F_PORT_E_PORT = "F-Port/E-Port";
	public static final String G_PORT = "G-Port";
	public static final String U_PORT = "U-Port";
	public static final String EX_PORT = "EX-Port";
	public static final String VEX_PORT = "VEX-Port";
	public static final String E_PORT_L_PORT = "E-Port/L-Port";
	public static final String GIGE_PORT = "GigE-Port";
	public static final String LOOPBACK_PORT = "Loopback";

	/**
	 * Firmware health strings; only HEALTHY, MARGINAL and FAULTY have an entry in FWHEALTH_COLORS,
	 * so a lookup for UNMONITORED or OFFLINE returns null.
	 */
	public static final String FWHEALTH_UNMONITORED = "Unmonitored";
	public static final String FWHEALTH_HEALTHY = "Healthy";
	public static final String FWHEALTH_MARGINAL = "Marginal";
	public static final String FWHEALTH_FAULTY = "Faulty";
	public static final String FWHEALTH_OFFLINE = "Offline";

    // module health colors - light, dark
    public static final Color[] MODULE_HEALTHY_COLOR = { new Color(102, 255, 102), new Color(0, 153, 0) };// #66FF66, #009900
    /**
     * Each array holds two colors, index 0 light and index 1 dark.
     */
    public static final Color[] MODULE_MARGINAL_COLOR = { new Color(255, 204, 102), new Color(153, 102, 0) }; // #FFCC66, #996600
    public static final Color[] MODULE_FAULTY_COLOR = { new Color(255, 102, 102), new Color(153, 0, 0) }; // #FF6666, #990000
    
	/**
	 * Both constants hold the same text, so comparing against either one gives the same result.
	 */
	public static final String DEGRADED_PORT = "Yes";
	public static final String LICENSED_PORT = "Yes";

	// firmware health colors
	public static final HashMap FWHEALTH_COLORS = new HashMap();

	static {
		// The map is public and mutable, so anything that adds to it changes the colors for every
		// port.
		FWHEALTH_COLORS.put(FWHEALTH_HEALTHY, MODULE_HEALTHY_COLOR);
		FWHEALTH_COLORS.put(FWHEALTH_MARGINAL, MODULE_MARGINAL_COLOR);
		FWHEALTH_COLORS.put(FWHEALTH_FAULTY, MODULE_FAULTY_COLOR);
	}

    // The world wide name of the port
    private String worldName = "12:34:56:78:90:12:34:56";
    
    // This is the status text associated with this port
    private String status = "LASER_FAULT";
    
    // This is the port type -- F-PORT, E-PORT, FL-PORT etc.
    private String portType = U_PORT;
    
    // This is the locked port type -- F-PORT, E-PORT, FL-PORT etc.
    private String lockedPortType = G_PORT;    
    
    // Online, offline, etc.
    private String portState = "online";   

    // gbic type
    private String gbicType = G_NONE;
    
    // the LED state
    private int ledState = 8;
    
    // the Speed LED state
    private int speedLedState = 8;
    
    // The blade number
    private int bladeNumber = -1;
    
    // The port number
    private int portNumber = -1;  
 
    // The throughput
    private long throughput = 0;

    private boolean serialIdGbic = false;
    
    // the port speed
    private int portSpeed = -1;

    private String portName = "";
    
    private String portID = "";
    
    private String areaID = "";

    // the firmware health status
	private String fwHealth = null;
	
	// Is this a licensed port?
	private String licensedPort = LICENSED_PORT;
	
	// is this a degraded port?
	private String degradedPort = "No";
	
	// Allowed port type
	private String allowPortType = U_PORT;
	
	// EPortDisabled
	private String ePortDisabled = "0";
	
	// USB Power LED state
	private int usbPowerLedState = 8;
	

	// Port count
	private int fcPortCount = 0;
    /**
     * Constructor
     * 
     * @param bladeNumber the blade number
     * @param portNumber the port number
     */
    public PortStatusModel(int bladeNumber, int portNumber) {
    	// The blade and port numbers are set once here and have no setters, so they identify the
    	// port for the life of the model.
    	super();
    	// save off the blade number and port number
        this.bladeNumber = bladeNumber;
        this.portNumber = portNumber;
        
        // register our self with switch alert model
    	SwitchAlertModel swm = SwitchAlertModel.getInstance();
    	// Registering in the constructor means every instance stays referenced by the switch alert
    	// model until it is removed as a listener.
    	swm.addSwitchAlertListener(this);
    	
    	// get the initial connection state
		connected = swm.isConnected();
    }
    
    /**
     * Fire the modelChanged event on the event thread if any attribute has 
     * changed since the last call.
     */
    public void dataChanged(ParseEvent parseEvent) {
    	// Clearing the flag before queuing means changes made after this point set it again and
    	// cause a later event rather than being lost.
    	if (dataChanged) {
	    	dataChanged = false;
			// Listeners are notified on the Swing event thread, not the parse thread that set the
			// values.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
		        	fireModelChanged(new ModelChangeEvent(PortStatusModel.this));
				}
			});
    	}
    }

    /**
     * Set the ledState appropriately. Accepts the LED state values 0 through 8;
     * other values are ignored.
     */
    public void setLedState(int newLedState) {
    	// An unchanged value returns early so it never marks the model as changed.
    	if (ledState == newLedState) return;
    	// Values outside 0 to 8 fall through the switch and leave the current state and the
    	// changed flag as they were.
    	switch (newLedState) {
    		case 8:
    		case 7:
    		case 6:
    		case 5:
    		case 3:
    		case 2:
    		case 1:
    		case 0:
    		case 4:
    			this.ledState = newLedState;
    			dataChanged = true;
    			break;
    	}
     }

    /**
     * Get the current ledState
     */
    public int getLedState() {
    	return ledState;
    }

    /**
     * Set the speedLedState appropriately. Accepts the LED state values 0 through 8;
     * other values are ignored.
     */
    public void setSpeedLedState(int newLedState) {
    	// Same rules as setLedState: equal values and values outside 0 to 8 cause no change.
    	if (speedLedState == newLedState) return;
    	switch (newLedState) {
    		case 8:
    		case 7:
    		case 6:
    		case 5:
    		case 3:
    		case 2:
    		case 1:
    		case 0:
    		case 4:
    			this.speedLedState = newLedState;
    			dataChanged = true;
    			break;
    	}
     }

    /**
     * Get the current speedLedState
     */
    public int getSpeedLedState() {
    	return speedLedState;
    }

    /**
     * Set the throughput appropriately.
     */
    public void setThroughput(long newThroughput) {
    	if (throughput == newThroughput) return;
    	throughput = newThroughput;
		dataChanged = true;
    }
    
    /**
     * Get the throughput
     */
    public long getThroughput() {
    	return throughput;
    }

    /**
     * Set the worldName
     */
    public void setWorldName(String newWorldName) {
    	// When worldName is null the equals test is skipped, so the new value is always stored and
    	// flagged, even if it is also null.
    	if (worldName != null && worldName.equals(newWorldName)) return;
    	worldName = newWorldName;
		dataChanged = true;
    }
    
    /**
     * Get the WorldName
     */
    public String getWorldName() {
    	return worldName;
    }

    /**
     * Set the portType
     */
    public void setPortType(String newPortType) {
    	if (portType != null && portType.equals(newPortType)) return;
    	portType = newPortType;
		dataChanged = true;
    }
    
    /**
     * Get the portType
     */
    public String getPortType() {
    	return portType;
    }       
    
    /**
     * Set the lockedPortType
     */
    public void setLockedPortType(String newLockedPortType) {
    	if (lockedPortType != null && lockedPortType.equals(newLockedPortType)) return;
    	lockedPortType = newLockedPortType;
		dataChanged = true;
    }
    
    /**
     * Get the lockedPortType
     */
    public String getLockedPortType() {
    	return lockedPortType;
    }



    /**
     * Set the portState
     */
    public void setPortState(String newPortState) {
    	if (portState != null && portState.equals(newPortState)) return;
    	portState = newPortState;
		dataChanged = true;
    }
    
    /**
     * Get the portState
     */
    public String getPortState() {
    	return portState;
    }  
    
    /**
     * Set the gbicType
     */
    public void setGbicType(String newGbicType) {
    	if (gbicType != null && gbicType.equals(newGbicType)) return;
    	// newGbicType is dereferenced here, so a null argument throws NullPointerException; any
    	// other unrecognised text is ignored and leaves the type unchanged.
    	if (newGbicType.equals(ETHERNET) || newGbicType.equals(G_NOCARD) || newGbicType.equals(G_NONE) || newGbicType.startsWith(G_CU) || 
			newGbicType.startsWith(G_LW) || newGbicType.startsWith(G_SW)) {
    		// The serial id flag is updated only when the gbic type itself is accepted and
    		// different.
    		if (newGbicType.endsWith("(Serial id SFP)"))
    			setSerialIdGbic(true);
    		else
    			setSerialIdGbic(false);
    			
			gbicType = newGbicType;
			dataChanged = true;
    	}
    }
    
    /**
     * Get the GbicType
     */
    public String getGbicType() {
    	return gbicType;
    }

    /**
     * Set the status
     */
    public void setStatus(String newStatus) {
    	if (status != null && status.equals(newStatus)) return;
    	status = newStatus;
		dataChanged = true;
    }
    
    /**
     * Get the status
     */
    public String getStatus() {
    	return status;
    }

    /**
     * Get the bladeNumber
     */
    public int getBladeNumber() {
    	return bladeNumber;
    }

    /**
     * Get the portNumber
     */
    public int getPortNumber() {
    	return portNumber;
    }
    
    /**
     * Set connected status
     */
    public void setConnected(boolean newConnected) {
    	if (connected == newConnected) return;
		connected = newConnected;
		dataChanged = true;
    }
    
    /**
     * Get connected status
     */
    public boolean isConnected() {
    	return connected;
    }
	
	/**
	 * The switch alert model has changed; update the connected flag, unless the
	 * model is disconnected with disconnect reason 1.
	 */
	public void modelChanged(SwitchAlertEvent evt) {
		SwitchAlertModel swm = (SwitchAlertModel) evt.getSource();
		
		// A disconnect with reason 1 is ignored, so the port keeps its current connected state for
		// that case.
		if (swm.isConnected() == false && 
			swm.getDisconnectedReason() == SwitchAlertModel.NO_LICENSE) 
		{
			return;
		}
		
		setConnected(swm.isConnected());
	}

    /**
     * Set serialIDGBic
     */
    private void setSerialIdGbic(boolean newSerialIdGbic) {
    	// This sets the field without touching dataChanged, because setGbicType already flags the
    	// change it is part of.
    	serialIdGbic = newSerialIdGbic;
    }
    
    /**
     * Get serialIDGBic
     */
    public boolean isSerialIdGbic() {
    	return serialIdGbic;
    }
    
    /** 
     * Set portSpeed appropriately
     */
    public void setPortSpeed(int newPortSpeed) {
    	if (portSpeed == newPortSpeed) return;
    	portSpeed = newPortSpeed;
		dataChanged = true;
    }
    
    /**
     * Get the port speed
     */
    public int getPortSpeed() {
    	return portSpeed;
    }


    /** 
     * Set portName appropriately
     */
    public void setPortName(String newPortName) {
    	if (portName != null && portName.equals(newPortName)) return;
    	portName = newPortName;
		dataChanged = true;
    }
    
    /**
     * Get the port name
     */
    public String getPortName() {
    	return portName;
    }

    /** 
     * Set portID appropriately
     */
    public void setPortID(String newPortID) {
    	if (portID != null && portID.equals(newPortID)) return;
    	portID = newPortID;
		dataChanged = true;
    }
    
    /**
     * Get the port ID
     */
    public String getPortID() {
    	return portID;
    }

    /** 
     * Set areaID appropriately
     */
    public void setAreaID(String newAreaID) {
    	if (areaID != null && areaID.equals(newAreaID)) return;
    	areaID = newAreaID;
		dataChanged = true;
    }
    
    /**
     * Get the area ID
     */
    public String getAreaID() {
    	return areaID;
    }
    
    /**
     * Get the degradedPort
     */
    public String getDegradedPort() {
    	return degradedPort;
    }

    /** 
     * Set degradedPort appropriately
     */
    public void setDegradedPort(String newDegradedPort) {
    	if (degradedPort != null && degradedPort.equals(newDegradedPort)) return;
    	degradedPort = newDegradedPort;
		dataChanged = true;
    }

    /**
     * Get the fwHealth
     */
    public String getFwHealth() {
    	return fwHealth;
    }

    /** 
     * Set fwHealth appropriately
     */
    public void setFwHealth(String newFwHealth) {
    	// Unlike the other string setters, this one also treats null to null as no change, since
    	// fwHealth starts out null.
    	if (fwHealth == null && newFwHealth == null) return;
    	if (fwHealth != null && fwHealth.equals(newFwHealth)) return;
    	fwHealth = newFwHealth;
		dataChanged = true;
    }

    /**
     * Get the licensedPort
     */
    public String getLicensedPort() {
    	return licensedPort;
    }

    /** 
     * Set licensedPort appropriately
     */
    public void setLicensedPort(String newLicensedPort) {
    	if (licensedPort != null && licensedPort.equals(newLicensedPort)) return;
    	licensedPort = newLicensedPort;
		dataChanged = true;
    }
    
    /** 
     * Set ePortDisabled appropriately
     */
    public void setEPortDisabled(String e) {
    	if (ePortDisabled != null && ePortDisabled.equals(e)) return;
    	ePortDisabled = e;
    	dataChanged = true;
    }
    
    /**
     * Get the e port disabled
     */
    public String getEPortDisabled() {
    	return ePortDisabled;
    }
    
    /**
     * Get the allowPortType
     */
    public String getAllowPortType() {
    	return allowPortType;
    }

    /** 
     * Set allowPortType appropriately
     */
    public void setAllowPortType(String newAllowPortType) {
    	if (allowPortType != null && allowPortType.equals(newAllowPortType)) return;
    	allowPortType = newAllowPortType;
		dataChanged = true;
    }

    /**
     * Set the usbPowerLedState appropriately. Accepts the LED state values 0 through 8;
     * other values are ignored.
     */
    public void setUSBPowerLedState(int newLedState) {
    	// Same rules as setLedState: equal values and values outside 0 to 8 cause no change.
    	if (usbPowerLedState == newLedState) return;
    	switch (newLedState) {
    		case 8:
    		case 7:
    		case 6:
    		case 5:
    		case 3:
    		case 2:
    		case 1:
    		case 0:
    		case 4:
    			this.usbPowerLedState = newLedState;
    			dataChanged = true;
    			break;
    	}
     }

    /**
     * Get the current USB power LED state
     */
    public int getUSBPowerLedState() {
    	return usbPowerLedState;
    }

    /**
     * Get the port count
     */
    public int getFCPortCount() {
    	return fcPortCount;
    }
    
    /**
     * Set the port count
     */
    public void setFCPortCount(int newfcPortCount) {
    	// The argument replaces the count; a call with the value already held is skipped as equal.
    	if (fcPortCount == newfcPortCount) return;
    	fcPortCount = newfcPortCount;
		dataChanged = true;
    }
}
