/*
 * Builds a two-tab view of one switch, with a port table and a property sheet of switch, Ethernet
 * and FC settings, and fills both from the shared Workspace on each updateDisplay call. Every
 * Property is created once in the constructor with a placeholder value and kept in a field, so a
 * refresh only sets values on existing rows. updateDisplay reads the switch object first and the
 * chassis object second. Any exception stops the rest of the refresh and is only printed.
 */
package com.obroren.pm.ezmgr.swinfo;

import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.common.ui.property.DefaultPropertyModel;
import com.obroren.common.ui.property.Property;
import com.obroren.som.Workspace;
import com.obroren.som.chassis.ChassisData;
import com.obroren.som.chassis.WrapChassis;
import com.obroren.som.fabric.LocalSwitchData;
import com.obroren.som.fabric.WrapFabric;
import com.obroren.som.fabric.WrapLocalSwitch;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.switchtime.SwitchTimeInfoHandler;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

class DetailPanel extends JPanel {	
	
	// UI
	private BPropertyPanel swInfoPanel;	// Switch Information Panel
	private PortTablePanel portTablePanel;	// Port Information Panel

	/**
	 * Shared by swInfoPanel and updateDisplay; each Property field below is added to it once in
	 * createPropertyModel, except the IPv6 one, which updateDisplay adds when needed.
	 */
	private DefaultPropertyModel propModel;
	private Property nameProperty;
	private Property statusProperty;
	private Property firmwareProperty;
	private Property domainIdProperty;
	private Property wwnProperty;
	private Property typeProperty;
	private Property roleProperty;
	private Property stateProperty;
	private Property ipv4Property;
	private Property ipMaskProperty;
	private Property gatewayProperty;
	private Property ipv6Property;
	private Property fcipProperty;
	private Property fcmaskProperty;
	// Property that shows the switch time.
	private Property timeProperty;

	DetailPanel() {				
		initComponents();
	}
	
	/**
	 * Initialize UI
	 */
	private void initComponents() {
		// The port tab is added first, so JTabbedPane shows it as the initially selected tab.
		JTabbedPane tabPane = new JTabbedPane();
		
		// 	Create the property pane model
		createPropertyModel();
				
		// createPropertyModel must run before this line, or the panel would receive a null model.
		swInfoPanel = new BPropertyPanel(propModel, "", 1, null, false);

		// create port table panel
		portTablePanel = new PortTablePanel();
        portTablePanel.setBorder(BorderFactory.createEmptyBorder());

		tabPane.addTab(ResManager.getString("DetailTab.panelName.PortInformation"), portTablePanel);
		tabPane.addTab(ResManager.getString("DetailTab.panelName.SwitchInformation"), swInfoPanel);

		
		this.setLayout(new BorderLayout());
		this.add(tabPane, BorderLayout.CENTER);
	}
	
	private void createPropertyModel() {
		propModel = new DefaultPropertyModel();
		// Each Property is built from four localized strings, the first and third being the same
		// name key; the time row alone passes an empty string as the fourth (category) argument.
		timeProperty = new Property(ResManager.getString("DetailTab.propName.LastUpdatedTime"),
								ResManager.getString("DetailTab.propValue.Default"),
								ResManager.getString("DetailTab.propName.LastUpdatedTime"),
								"");
		propModel.addProperty(timeProperty);

		// The next eight rows share the Switch category and start from the Default value, except
		// Status, which starts from StatusDefault.
		nameProperty = new Property(ResManager.getString("DetailTab.propName.Name"),
								ResManager.getString("DetailTab.propValue.Default"),
								ResManager.getString("DetailTab.propName.Name"),
								ResManager.getString("DetailTab.propCategory.Switch"));
		propModel.addProperty(nameProperty);
		
		statusProperty = new Property(ResManager.getString("DetailTab.propName.Status"), 
								ResManager.getString("DetailTab.propValue.StatusDefault"), 
								ResManager.getString("DetailTab.propName.Status"),
								ResManager.getString("DetailTab.propCategory.Switch"));
		propModel.addProperty(statusProperty);
		
		firmwareProperty = new Property(ResManager.getString("DetailTab.propName.Firmware"), 
								ResManager.getString("DetailTab.propValue.Default"), 
								ResManager.getString("DetailTab.propName.Firmware"),
								ResManager.getString("DetailTab.propCategory.Switch"));
		propModel.addProperty(firmwareProperty);

		domainIdProperty = new Property(ResManager.getString("DetailTab.propName.DomainID"), 
								ResManager.getString("DetailTab.propValue.Default"), 
								ResManager.getString("DetailTab.propName.DomainID"),
								ResManager.getString("DetailTab.propCategory.Switch"));
		propModel.addProperty(domainIdProperty);

		wwnProperty = new Property(ResManager.getString("DetailTab.propName.WWN"), 
								ResManager.getString("DetailTab.propValue.Default"), 
								ResManager.getString("DetailTab.propName.WWN"),
								ResManager.getString("DetailTab.propCategory.Switch"));
		propModel.addProperty(wwnProperty);

		typeProperty = new Property(ResManager.getString("DetailTab.propName.Type"), 
								ResManager.getString("DetailTab.propValue.Default"), 
								ResManager.getString("DetailTab.propName.Type"),
								ResManager.getString("DetailTab.propCategory.Switch"));
		propModel.addProperty(typeProperty);

		roleProperty = new Property(ResManager.getString("DetailTab.propName.Role"), 
								ResManager.getString("DetailTab.propValue.Default"), 
								ResManager.getString("DetailTab.propName.Role"),
								ResManager.getString("DetailTab.propCategory.Switch"));
		propModel.addProperty(roleProperty);

		stateProperty = new Property(ResManager.getString("DetailTab.propName.State"), 
								ResManager.getString("DetailTab.propValue.Default"), 
								ResManager.getString("DetailTab.propName.State"),
								ResManager.getString("DetailTab.propCategory.Switch"));
		propModel.addProperty(stateProperty);

		ipv4Property = new Property(ResManager.getString("DetailTab.propName.EthernetIP"), 
								ResManager.getString("DetailTab.propValue.Default"), 
								ResManager.getString("DetailTab.propName.EthernetIP"),
								ResManager.getString("DetailTab.propCategory.Ethernet"));
		propModel.addProperty(ipv4Property);


		ipMaskProperty = new Property(ResManager.getString("DetailTab.propName.EthernetMask"), 
								ResManager.getString("DetailTab.propValue.Default"), 
								ResManager.getString("DetailTab.propName.EthernetMask"),
								ResManager.getString("DetailTab.propCategory.Ethernet"));
		propModel.addProperty(ipMaskProperty);

		gatewayProperty = new Property(ResManager.getString("DetailTab.propName.Gateway"), 
								ResManager.getString("DetailTab.propValue.Default"), 
								ResManager.getString("DetailTab.propName.Gateway"),
								ResManager.getString("DetailTab.propCategory.Ethernet"));
		propModel.addProperty(gatewayProperty);

		// The two FC rows start from FCIPDefault rather than Default.
		fcipProperty = new Property(ResManager.getString("DetailTab.propName.FCIP"), 
								ResManager.getString("DetailTab.propValue.FCIPDefault"), 
								ResManager.getString("DetailTab.propName.FCIP"),
								ResManager.getString("DetailTab.propCategory.FC"));
		propModel.addProperty(fcipProperty);

		fcmaskProperty = new Property(ResManager.getString("DetailTab.propName.FCMask"), 
								ResManager.getString("DetailTab.propValue.FCIPDefault"), 
								ResManager.getString("DetailTab.propName.FCMask"),
								ResManager.getString("DetailTab.propCategory.FC"));
		propModel.addProperty(fcmaskProperty);
	}
	
	/**
	 * Repeated calls only overwrite values on existing rows; the IPv6 row is the one exception and
	 * is added at most once.
	 */
	public void updateDisplay() {
	    Workspace wsp = Workspace.getInstance();
	    try {
	    	// The object under key 1 is cast to WrapLocalSwitch; a missing object or another type
	    	// throws here or on the next line, and the catch below then skips the whole refresh.
	    	WrapLocalSwitch sw = (WrapLocalSwitch)wsp.getObject(1);
	    	LocalSwitchData swData = sw.getData();
	    	
	    	String ipv6Address = swData.getIPV6Address();
	    	// Only a non-blank address touches the IPv6 row; for example "  " trims to length 0,
	    	// so the row keeps its previous value, or stays absent.
	    	if (ipv6Address != null && ipv6Address.trim().length() > 0) {
	    		// The null check prevents a duplicate IPv6 row on later refreshes.
	    		if (ipv6Property == null) {
	    			ipv6Property = new Property(ResManager.getString("DetailTab.propName.IPV6"), 
	    									ResManager.getString("DetailTab.propValue.Default"), 
	    									ResManager.getString("DetailTab.propName.IPV6"),
	    									ResManager.getString("DetailTab.propCategory.Ethernet"));
	    			propModel.addProperty(ipv6Property);
	    		}
	    		ipv6Property.setValue(ipv6Address);
	    	}
	    	// Update the other details.
	    	String swTime = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
	    	timeProperty.setValue(swTime);
	    	nameProperty.setValue(swData.getElementName());
	        statusProperty.setValue(WrapFabric.getStatusString(swData.getOperationalStatus()));
	        firmwareProperty.setValue(swData.getFirmwareVersion());
	        // The numeric domain is turned into text, so 5 becomes "5".
	        domainIdProperty.setValue(String.valueOf(swData.getDomain()));
	        wwnProperty.setValue(swData.getWWN());
	        typeProperty.setValue(sw.getTypeString());
	        roleProperty.setValue(WrapFabric.getRoleString(swData.getSwitchRole()));
	        stateProperty.setValue(sw.getEnabledStateString());
	        // These five lines go through getNetworkConfig(); if it or an IP/mask pair is null, a
	        // NullPointerException leaves this row and the later ones unchanged.
	        ipv4Property.setValue(swData.getNetworkConfig().getEthIPMask().getIpAddress());
	        ipMaskProperty.setValue(swData.getNetworkConfig().getEthIPMask().getNetMask());
	        gatewayProperty.setValue(swData.getNetworkConfig().getGatewayAddress());
	        fcipProperty.setValue(swData.getNetworkConfig().getFcIPMask().getIpAddress());
	        fcmaskProperty.setValue(swData.getNetworkConfig().getFcIPMask().getNetMask());
	        // A single notification after all setters; an exception above skips it.
	        propModel.fireModelChanged();
	    	
	    	// Read only after the property model is updated, so a failure on the chassis object
	    	// still leaves the switch rows refreshed.
	    	WrapChassis chassis = (WrapChassis)wsp.getObject(7);
	    	ChassisData chData = chassis.getData();
	        // PortTableModel ignores a null port list and keeps its old rows.
	        portTablePanel.updateDisplay(chData.getPortList());
	        
	    } catch (Exception e) {
	    	// Callers get no signal that the refresh stopped partway.
	    	e.printStackTrace();
	    }
	}
	
}
