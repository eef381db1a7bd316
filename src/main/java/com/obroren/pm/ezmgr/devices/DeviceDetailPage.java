/*
 * Shows the properties of one fabric device, found by the port WWN that its DeviceHyperlinkObject
 * carries. The constructor builds a property model of thirteen empty properties and a
 * BPropertyPanel over it. updateDisplay later looks the device up in the workspace name server,
 * writes each property value and fires one model change. If the name server no longer has a device
 * for the WWN, the page closes itself instead. The page offers no label bar buttons and no help
 * id.
 */
package com.obroren.pm.ezmgr.devices;

import com.obroren.common.gui.util.Vendor;
import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.common.ui.property.DefaultPropertyModel;
import com.obroren.common.ui.property.Property;
import com.obroren.pm.framework.ActionBarButton;
import com.obroren.pm.framework.DefaultPage;
import com.obroren.som.Workspace;
import com.obroren.som.fabric.WrapFabric;
import com.obroren.som.fcns.Device;
import com.obroren.som.fcns.DeviceNode;
import com.obroren.som.fcns.DevicePort;
import com.obroren.som.fcns.WrapFCNS;
import com.obroren.wtcommon.i18n.ResManager;

/**
 * Page showing the details of a single device.
 */
public class DeviceDetailPage extends DefaultPage
{
  
  /**
   * The panel is built over this model, so values written to the properties show there once the
   * model fires a change.
   */
  private BPropertyPanel  infoPanel = null;
  private DefaultPropertyModel model = null;

  /**
   * Each property is kept in a field so updateDisplay can set its value; all of them start with an
   * empty value.
   */
  private Property  vendorProp;
  private Property  wwnProp;
  private Property  portTypeProp;
  private Property  deviceTypeProp;
  private Property  transportTypeProp;
  private Property  nodeWWNProp;
  private Property  symNameProp;
  private Property  cosProp;
  private Property  fpWWNProp;
  
  /**
   * These four pass the ConnectedTo string as their last constructor argument, where the nine
   * above pass an empty string.
   */
  private Property  switchProp;
  private Property  domainIdProp;
  private Property  portIdProp;
  private Property  slotIdProp;
  
  public DeviceDetailPage(DeviceHyperlinkObject obj)
  {
    super(obj, true);
    // The model must exist before the panel, which is given it when it is built.
    createPropertyModel();
    infoPanel = new BPropertyPanel(model, "", 1, null, false);
    add(infoPanel);
  }

  private void createPropertyModel()
  {
    model = new DefaultPropertyModel();
    
    // Vendor
    vendorProp = new Property(
                    ResManager.getString("DeviceTable.columnHeader.Vendor"),
                    "",
                    ResManager.getString("DeviceTable.columnHeader.Vendor"),
                    "");
    model.addProperty(vendorProp);
    
    // Port WWN
    wwnProp = new Property(ResManager.getString("DeviceDetailPage.portwwn.text"),
                "",
                ResManager.getString("DeviceDetailPage.portwwn.text"),
                "");
    model.addProperty(wwnProp);
    
    // Port Type
    portTypeProp = new Property(
                      ResManager.getString("DeviceDetailPage.portType.text"),
                      "",
                      ResManager.getString("DeviceDetailPage.portType.text"),
                      "");
    model.addProperty(portTypeProp);
            
    // Device Type
    deviceTypeProp = new Property(
                        ResManager.getString("DeviceDetailPage.deviceType.text"),
                        "",
                        ResManager.getString("DeviceDetailPage.deviceType.text"),
                        "");
    model.addProperty(deviceTypeProp);

    // Transport Type
    transportTypeProp = new Property(
                          ResManager.getString("DeviceDetailPage.transportType.text"),
                          "",
                          ResManager.getString("DeviceDetailPage.transportType.text"),
                          "");
    model.addProperty(transportTypeProp);

    // Node WWN
    nodeWWNProp = new Property(
                      ResManager.getString("DeviceDetailPage.nodeWWN.text"),
                      "",
                      ResManager.getString("DeviceDetailPage.nodeWWN.text"),
                      "");
    model.addProperty(nodeWWNProp);
    
    // Symbolic Name
    symNameProp = new Property(
                    ResManager.getString("DeviceDetailPage.symbolicName.text"),
                    "",
                    ResManager.getString("DeviceDetailPage.symbolicName.text"),
                    "");
    model.addProperty(symNameProp);
    
    // Class of Service
    cosProp = new Property(
                  ResManager.getString("DeviceDetailPage.classOfService.text"),
                  "",
                  ResManager.getString("DeviceDetailPage.classOfService.text"),
                  "");
    model.addProperty(cosProp);
    
    // Fabric Port WWN
    fpWWNProp = new Property(
                    ResManager.getString("DeviceDetailPage.fabricPortWWN.text"),
                    "",
                    ResManager.getString("DeviceDetailPage.fabricPortWWN.text"),
                    "");
    model.addProperty(fpWWNProp);
    
    // Connected To
    
    switchProp = new Property(
                    ResManager.getString("DeviceTable.columnHeader.Switch"),
                    "",  
                    ResManager.getString("DeviceTable.columnHeader.Switch"),
                    ResManager.getString("DeviceTable.columnHeader.ConnectedTo"));
    model.addProperty(switchProp);
    
    domainIdProp = new Property(ResManager.getString("DeviceDetailPage.domainid.text"),
                "",
                ResManager.getString("DeviceDetailPage.domainid.text"),
                ResManager.getString("DeviceTable.columnHeader.ConnectedTo"));
    model.addProperty(domainIdProp);
    
    portIdProp = new Property(ResManager.getString("DeviceDetailPage.portid.text"),
                "",
                ResManager.getString("DeviceDetailPage.portid.text"),
                ResManager.getString("DeviceTable.columnHeader.ConnectedTo"));
    model.addProperty(portIdProp);

    slotIdProp = new Property(ResManager.getString("DeviceDetailPage.slotport.text"),
                "",
                ResManager.getString("DeviceDetailPage.slotport.text"),
                ResManager.getString("DeviceTable.columnHeader.ConnectedTo"));
    model.addProperty(slotIdProp);
  }

	protected void updateDisplay()
	{
    try
    {
      Workspace workspace = Workspace.getInstance();
      // object 3 is the name server, object 0 the fabric
      WrapFCNS fcns = (WrapFCNS)workspace.getObject(3);
      WrapFabric fabric = (WrapFabric)workspace.getObject(0);
        
      // The pageable object is always a DeviceHyperlinkObject here, and its name is the device's
      // port WWN.
      String portWWN = ((DeviceHyperlinkObject)super.getPageableObject()).getName();
      Device device = fcns.findDeviceForPortWWN(portWWN);
      
      // With no device for the WWN, the page closes and no property is changed.
      if (device == null)
      {
        // device has removed from SOM, then close this page
        closePage();
      }
      else
      {
        DeviceNode devNode = device.getNode();
        DevicePort devPort = device.getPort();
        // The vendor name is derived from the port WWN string by the Vendor helper.
        vendorProp.setValue(Vendor.getVendorStringFromWWNString(devPort.getWWN()));
        wwnProp.setValue(devPort.getWWN());
        // The switch is found through the fabric by the port's domain ID. Any exception in these
        // steps goes to the catch below, which leaves the properties set so far in place and skips
        // fireModelChanged.
        switchProp.setValue(fabric.findSwitch(devPort.getDomainID()).getElementName());
        domainIdProp.setValue(String.valueOf(devPort.getDomainID()));
        portIdProp.setValue(devPort.getPortID());
        // The slot property shows the port number as text.
        slotIdProp.setValue(String.valueOf(devPort.getPortNumber()));
        portTypeProp.setValue(WrapFCNS.getPortTypeString(devPort.getPortType()));
        // Device type is built from the node's host-versus-target and virtual-versus-physical
        // values.
        deviceTypeProp.setValue(WrapFCNS.getDeviceTypeString(devNode.getHostVsTarget(), devNode.getVirtVsPhysical()));
        transportTypeProp.setValue(devPort.getFC4());
        // The node WWN row shows the device's system name.
        nodeWWNProp.setValue(device.getSystemName());
        symNameProp.setValue(devNode.getSymbolicName());
        cosProp.setValue(devPort.getCOS());
        fpWWNProp.setValue(devPort.getFabricWWN());
      
        // One change event is fired after all values are set, so the panel refreshes once.
        model.fireModelChanged();
      }
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
	}


	protected void updateControls() 
	{
	}


	/**
	 * createButtons does nothing, and the empty array gives the label bar no buttons.
	 */
	protected ActionBarButton[] makeLabelBarButtons()
    {
        createButtons();
       
        return new ActionBarButton[0];
    }
 
    private void createButtons()
    {
    }
    
    /**
     * @see com.obroren.pm.framework.Page#getHelpId()
     */
    public String getHelpId()
    {
        return null;
    }
}
