/*
 * Shows one switch's details as titled sections: a switch property grid on the upper left,
 * temperature, fan and power-supply tables stacked on the upper right, and a port table across the
 * bottom. The constructor builds and lays out the sections once. updateDisplay then reads the
 * local switch and chassis objects from the Workspace singleton and pushes fresh rows into those
 * same children. It can therefore be called repeatedly without rebuilding the layout.
 */
package com.obroren.pm.ezmgr.swinfo;

import com.obroren.pm.framework.ExceptionHandler;
import com.obroren.som.Workspace;
import com.obroren.som.chassis.ChassisData;
import com.obroren.som.chassis.WrapChassis;
import com.obroren.som.fabric.LocalSwitchData;
import com.obroren.som.fabric.WrapFabric;
import com.obroren.som.fabric.WrapLocalSwitch;
import com.obroren.wtcommon.gui.EZMgrPropertyPanel;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

class SwitchDetailPanel extends JPanel
{
  /**
   * Holds the label/value rows under the Switch Information title; updateDisplay replaces all of
   * its rows on each call.
   */
  private EZMgrPropertyPanel m_panelSwitchInfo = null;
  
  private EZMgrPropertyPanel m_psTableHeading = null;
  /**
   * Each table panel is wrapped in a TitledComponent in the constructor and refilled from the
   * chassis data in updateDisplay.
   */
  private PSTablePanel       m_psPanel         = null;
  
  private EZMgrPropertyPanel m_tempTableHeading = null;
  private TempTablePanel     m_tempPanel        = null;

  private EZMgrPropertyPanel m_fanTableHeading = null;
  private FanTablePanel      m_fanPanel        = null;

  private EZMgrPropertyPanel m_portsTableHeading = null;
  private PortTablePanel     m_portsPanel        = null;
  
  
  /**
   *  Constructor for the SwitchDetailPanel object
   */
  public SwitchDetailPanel()
  {
    
    // Starts with zero rows, so the grid stays empty until updateDisplay first runs.
    String [][] propVals = new String[0][0];
    
    m_panelSwitchInfo = new EZMgrPropertyPanel(null, propVals, false);
    m_panelSwitchInfo.setAlternateRowColor(true);
    m_panelSwitchInfo.setOpaque(false);
    
    m_psTableHeading = new EZMgrPropertyPanel(ResManager.getString("DetailTab.panelName.PowerSupply"), new Object[0][0]); 
    m_psPanel = new PSTablePanel();

    m_tempTableHeading  = new EZMgrPropertyPanel(ResManager.getString("DetailTab.panelName.Temperature"), new Object[0][0]); 
    m_tempPanel = new TempTablePanel();

    m_fanTableHeading = new EZMgrPropertyPanel(ResManager.getString("DetailTab.panelName.Fan"), new Object[0][0]); 
    m_fanPanel = new FanTablePanel();
    
    m_portsTableHeading = new EZMgrPropertyPanel(ResManager.getString("DetailTab.panelName.PortInformation"), new Object[0][0]); 
    m_portsPanel = new PortTablePanel();
    
    
    
    // Each section gets its heading from TitledComponent, which adds a bold grey title bar and a
    // matching one-pixel border around the wrapped panel.
    TitledComponent switchInfoPanel  = new TitledComponent(ResManager.getString("DetailTab.panelName.SwitchInformation"),  m_panelSwitchInfo);
    TitledComponent temperaturePanel = new TitledComponent(ResManager.getString("DetailTab.panelName.Temperature"),       m_tempPanel);
    TitledComponent fanPanel         = new TitledComponent(ResManager.getString("DetailTab.panelName.Fan"),               m_fanPanel);
    TitledComponent powerSupplyPanel = new TitledComponent(ResManager.getString("DetailTab.panelName.PowerSupply"),       m_psPanel);
    TitledComponent portInfoPanel    = new TitledComponent(ResManager.getString("DetailTab.panelName.PortInformation"),   m_portsPanel);
    
    
    this.setLayout(new GridBagLayout());
    setOpaque(false);
    
    // One constraints object is reused for every add, and fields set for an earlier component
    // carry over unless reassigned, so the order of the assignments below matters.
    GridBagConstraints gc = new GridBagConstraints();
    gc.fill = GridBagConstraints.BOTH;
    gc.weightx = 1.0;
    // Both rows of the outer panel use weighty 0.5, so extra height is split evenly between the
    // upper sections and the port table.
    gc.weighty = 0.5;
    gc.insets = new Insets(0, 0, 10, 0);
    // REMAINDER ends the row after each component, so temperature, fan and power supply stack
    // vertically in the environment panel.
    gc.gridwidth = GridBagConstraints.REMAINDER;
    
    JPanel environmentPanel = new JPanel(new GridBagLayout());
    environmentPanel.setOpaque(false);
    environmentPanel.add(temperaturePanel, gc);
    environmentPanel.add(fanPanel, gc);
    // The 10-pixel bottom gap is needed only between sections, so the last one, power supply, gets
    // none.
    gc.insets = new Insets(0, 0, 0, 0);
    environmentPanel.add(powerSupplyPanel, gc);
    
    // Back to one cell wide so the switch information and the environment panel share the first
    // row.
    gc.gridwidth = 1;
    gc.fill = GridBagConstraints.BOTH;
    // Outer edges get 15 pixels and inner edges 7, so neighbouring cells end up 14 pixels apart (7
    // + 7), both across and down.
    gc.insets = new Insets(15, 15, 7, 7);
    this.add(switchInfoPanel, gc);

    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.insets = new Insets(15, 7, 7, 15);
    // A weight of 0.5 against the 1.0 left on the switch-information cell gives the environment
    // column the smaller share of extra width.
    gc.weightx = 0.5;
    this.add(environmentPanel, gc);

    // gridwidth is still REMAINDER from above, so the port table sits alone on the second row and
    // spans both columns.
    gc.insets = new Insets(7, 15, 15, 15);
    gc.weightx = 1.0;
    this.add(portInfoPanel, gc);
    
  }

  
  /**
   *  Updates the display
   */
  public void updateDisplay()
  {
    // The switch and chassis reads share one try block. An exception anywhere, such as a failed
    // cast or a null in a getter chain, skips every later update and goes to ExceptionHandler with
    // a localized message. Panels not yet reached keep their previous data.
    try
    {
      Workspace wsp = Workspace.getInstance();
      
      // Fetched by a fixed Workspace index and cast; any other object type there throws
      // ClassCastException, which the catch below handles.
      WrapLocalSwitch sw = (WrapLocalSwitch)wsp.getObject(1);
      LocalSwitchData swData = sw.getData();
      
      // Each of the twelve rows pairs a localized header, prefixed with a space, with its value.
      // The domain number is turned into text with String.valueOf, and the role and status codes
      // are mapped to strings by WrapFabric.
      Object[][] swInfoVals = new Object[][] { {" " + ResManager.getString("DetailTab.rowHeader.WWN"),      swData.getWWN()},
                                               {" " + ResManager.getString("DetailTab.rowHeader.DomainID"), String.valueOf(swData.getDomain())},
                                               {" " + ResManager.getString("DetailTab.rowHeader.Role"),     WrapFabric.getRoleString(swData.getSwitchRole())},
                                               {" " + ResManager.getString("DetailTab.rowHeader.State"),    sw.getEnabledStateString()},
                                               {" " + ResManager.getString("DetailTab.rowHeader.Firmware"), swData.getFirmwareVersion()},
                                               {" " + ResManager.getString("DetailTab.rowHeader.Type"),     sw.getTypeString()},
                                               {" " + ResManager.getString("DetailTab.rowHeader.EthernetIP"),   swData.getNetworkConfig().getEthIPMask().getIpAddress()},
                                               {" " + ResManager.getString("DetailTab.rowHeader.EthernetMask"), swData.getNetworkConfig().getEthIPMask().getNetMask()},
                                               {" " + ResManager.getString("DetailTab.rowHeader.FCIP"),         swData.getNetworkConfig().getFcIPMask().getIpAddress()},
                                               {" " + ResManager.getString("DetailTab.rowHeader.FCMask"),       swData.getNetworkConfig().getFcIPMask().getNetMask()},
                                               {" " + ResManager.getString("DetailTab.rowHeader.Gateway"),      swData.getNetworkConfig().getGatewayAddress()},
                                               {" " + ResManager.getString("DetailTab.rowHeader.Status"),       WrapFabric.getStatusString(swData.getOperationalStatus())},
                                               };
      m_panelSwitchInfo.updateData(swInfoVals);

      
      
      // Chassis Info
      WrapChassis chassis = (WrapChassis)wsp.getObject(7);
      ChassisData chData = chassis.getData();
      
      // Each chassis list becomes an array for its table panel; TempTablePanel also resizes its
      // viewport to the new row count.
      m_psPanel.updateDisplay(chData.getPowerList().toArray());
      m_tempPanel.updateDisplay(chData.getTempList().toArray());
      m_fanPanel.updateDisplay(chData.getFanList().toArray());
      m_portsPanel.updateDisplay(chData.getPortList().toArray());
    }
    catch(Exception ex)
    {
      ExceptionHandler.handleBgException(ex, ResManager.getString("DetailTab.switchPanel.msg.handleBgException"));
    }
    
    
  }
}
