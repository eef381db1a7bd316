package com.obroren.pm.switchview2;

import com.obroren.wtcommon.i18n.ResManager;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * This class models switch selected status.
 *
 */
public class SwitchModel implements ParseModel, SwitchAlertListener {

  /**
   *  Status has changed.
   */
  private transient boolean dataChanged = false;
  private transient Vector switchListeners;

  private String worldName;
  private String LicenseId;
  private String totalThroughput;
  private String switchName;
  private String chassisName;
  private String fcNetmask;
  private String fcIp;
  private String fcHost;
  private String etherNetmask;
  private String etherIp;
  private String etherHost;
  private String domainName;
  private String firmware;
  private String serialNo;
  private String suppSN;
  private String bayId;
  private String chassisServiceTag;
  private String role;
  private String state;
  private String beacon;
  private String etherGatewayIp;
  private long   domainId;
  private int    activeCP = -1;
  private boolean connected;

  private int switchType = 0;
  private String switchMinorType;

  /**
   * Starts at 8, which the power LED view treats as a state with no case of its own and draws as
   * solid black.
   */
  private int statusLedState = 8;
  private int powerLedState = 3;
  /**
   * Starts unmonitored.
   */
  private int powerStatus = PowerIconModel.STATE_UNMONITORED;

  public static final int UNKNOWN = 0;
  public static final int HEALTHY = 1;
  public static final int MARGINAL = 2;
  public static final int DOWN = 3;
  public static final int UNMONITORED = 4;

  private int switchState = -1;
  /**
   * Indexed by the state constants 0 to 4; index 3, DOWN, reads "Faulty".
   */
  private String[] statesStr = {"Unknown", "Healthy", "Marginal", "Faulty", "Unmonitored"};

  private PortStatusModel ethernetPortStatusModel =
      new PortStatusModel(0, -1);

  /* Licenesed Feature */
  private String licensedFeature = null;

  /**
   * create switch model and add switchAlertListener.
   */
  public SwitchModel() {
    // Initialize the connected state.
    SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
    ethernetPortStatusModel.setPortType("Ethernet");
    // Registering here keeps connected in step with the shared alert model from the moment of
    // construction.
    alertModel.addSwitchAlertListener(this);
    connected = alertModel.isConnected();
  }


  public PortStatusModel getEthernetPortStatusModel() {
    return ethernetPortStatusModel;
  }

  public int getSwitchType() { return switchType; }
  public void setSwitchType(int type) { switchType = type; }

  public String getSwitchMinorType() { return switchMinorType; }
  public void setSwitchMinorType(String newSwitchMinorType) {
    if (switchMinorType != null && switchMinorType.equals(newSwitchMinorType))
      return;
    switchMinorType = newSwitchMinorType;
    dataChanged = true;
  }




  /**
   *  Cause when parse data changed do we dispatch "data changed" events.
   */
  @Override
public void dataChanged(ParseEvent e) {
    // The ethernet port model is forwarded every parse event, whether or not this model changed.
    ethernetPortStatusModel.dataChanged(e);
    if (dataChanged) {
      dataChanged = false;
      SwingUtilities.invokeLater(new Runnable() {
        @Override
		public void run() {
          fireModelChanged(new SwitchEvent(SwitchModel.this));
        }
      });
    }
  }

  /**
   * Add a listener for switch Event.
   *
   * @param l SwitchListener to add.
   */
  public synchronized void addSwitchListener(SwitchListener l) {
    // Copy on write: fireModelChanged iterates a snapshot, so adding or removing a listener during
    // dispatch does not disturb the loop.
    Vector v = switchListeners == null ? new Vector(2) :
        (Vector) switchListeners.clone();
    if (!v.contains(l)) {
      v.addElement(l);
      switchListeners = v;
    }
  }

  /**
   * Removes a listener for switch Event.
   *
   * @param l SwitchListener to remove.
   */
  public synchronized void removeSwitchListener(SwitchListener l) {
    if (switchListeners != null &&
        switchListeners.contains(l)) {
      Vector v = (Vector) switchListeners.clone();
      v.removeElement(l);
      switchListeners = v;
    }
  }

  /**
   * Fire switch hasChanged event  to all listeners.
   */
  protected void fireModelChanged(SwitchEvent e) {
    if (switchListeners != null) {
      // Reads the reference once, so the loop runs over one fixed vector without taking the lock.
      Vector listeners = switchListeners;
      int count = listeners.size();
      for (int i=0; i<count; i++)
        ((SwitchListener) listeners.elementAt(i)).modelChanged(e);
    }
  }

  /**
   * Set the world name.
   */
  public void setWorldName(String newWorldName) {
    if (worldName != null && worldName.equals(newWorldName))
      return;
    worldName = newWorldName;
    dataChanged = true;
  }

  /**
   * Get the world name.
   */
  public String getWorldName() {
    return worldName;
  }

  /**
   * Set the License Id.
   */
  public void setLicenseId(String newLicenseId) {
    if (LicenseId != null && LicenseId.equals(newLicenseId))
      return;
    LicenseId = newLicenseId;
    dataChanged = true;
  }

  /**
   * Get the License Id.
   */
  public String getLicenseId() {
    return LicenseId;
  }

  /**
   * Set the total Thoughput.
   */
  public void setTotalThroughput(String newTotalThroughput) {
    if (totalThroughput != null && totalThroughput.equals(newTotalThroughput))
      return;
    totalThroughput = newTotalThroughput;
    dataChanged = true;
  }

  /**
   * Get the Total Thoughput.
   */
  public String getTotalThroughput() {
    return totalThroughput;
  }

  /**
   * Sets switch selected role.
   *
   */
  public void setRole(String newRole) {
    if (role != null && role.equals(newRole))
      return;
    role = newRole;
    dataChanged = true;
  }

  /**
   * Gets switch selected role.
   * @return switch role.
   *
   */
  public String getRole() {
    return role;
  }

  /**
   * Sets switch licensed feature.
   */
  public void setLicensedFeature(String licensedFeature) {
    // Unlike the other setters, this does not set dataChanged, so listeners are not told of the
    // change.
    this.licensedFeature = licensedFeature;
  }

  /**
   * Gets switch licensedFeature string.
   */
  public String getLicensedFeature() {
    return licensedFeature;
  }

  /**
   * Sets Switch name.
   */
  public void setSwitchName(String newSwitchName) {
    if (switchName != null && switchName.equals(newSwitchName))
      return;
    switchName = newSwitchName;
    dataChanged = true;
  }

  /**
   * Get the Switch name.
   */
  public String getSwitchName() {
    return switchName;
  }

  /**
   * Set the Switch state.
   */
  public void setState(String newState) {
    if (state != null && state.equals(newState))
      return;
    state = newState;
    dataChanged = true;
  }

  /**
   * Gets  Switch state.
   */
  public String getState() {
    return state;
  }

  /**
   * Gets  Switch state description.
   */
  public static String getSwitchStateDesc(int switchState) {
    switch (switchState) {
    case HEALTHY:
      return ResManager.getString("SwitchModel.fwHealth.healthy");
    case MARGINAL:
      return ResManager.getString("SwitchModel.fwHealth.marginal");
    case DOWN:
      return ResManager.getString("SwitchModel.fwHealth.down");
    case UNKNOWN:
      return ResManager.getString("SwitchModel.fwHealth.unknown");
    case UNMONITORED:
      // Looked up under the PortStatusModel key, not a SwitchModel key.
      return ResManager.getString("PortStatusModel.fwHealth.unmonitored");
    // Any value outside 0 to 4, including the initial -1, is described as unknown.
    default:
      return ResManager.getString("SwitchModel.fwHealth.unknown");
    }
  }

  /**
   * Set Switch Status.
   *
   */
  public void setSwitchState(int sState) {
    // Always marks the data changed, even when the value is the same.
    switchState = sState;
    dataChanged = true;
  }

  /**
   * Gets  Switch status.
   * @return switch status.
   *
   */
  public int getSwitchState() {
    return switchState;
  }

  /**
   * Sets Chassis name.
   */
  public void setChassisName(String newChassisName) {
    if (chassisName != null && chassisName.equals(newChassisName))
      return;
    chassisName = newChassisName;
    dataChanged = true;
  }

  /**
   * Get the Chassis name.
   */
  public String getChassisName() {
    return chassisName;
  }

  /**
   * Set the firmware.
   */
  public void setFirmware(String newFirmware) {
    if (firmware != null && firmware.equals(newFirmware))
      return;
    firmware = newFirmware;
    dataChanged = true;
  }

  /**
   * Get the Firmware.
   */
  public String getFirmware() {
    return firmware;
  }

  /**
   * Set the FcNetmask.
   */
  public void setFcNetmask(String newFcNetmask) {
    if (fcNetmask != null && fcNetmask.equals(newFcNetmask))
      return;
    fcNetmask = newFcNetmask;
    dataChanged = true;
  }

  /**
   * Get the FcNetmask.
   */
  public String getFcNetmask() {
    return fcNetmask;
  }

  /**
   * Set the FcIp.
   */
  public void setFcIp(String newFcIp) {
    if (fcIp != null && fcIp.equals(newFcIp))
      return;
    fcIp = newFcIp;
    dataChanged = true;
  }

  /**
   * Get the FcIp.
   */
  public String getFcIp() {
    return fcIp;
  }

  /**
   * Set the FcHost.
   */
  public void setFcHost(String newFcHost) {
    if (fcHost != null && fcHost.equals(newFcHost))
      return;
    fcHost = newFcHost;
    dataChanged = true;
  }

  /**
   * Get the FcHost.
   */
  public String getFcHost() {
    return fcHost;
  }

  /**
   * Set the EtherNetmask.
   */
  public void setEtherNetmask(String newEtherNetmask) {
    if (etherNetmask != null && etherNetmask.equals(newEtherNetmask))
      return;
    etherNetmask = newEtherNetmask;
    dataChanged = true;
  }

  /**
   * Get the EtherNetmask.
   */
  public String getEtherNetmask() {
    return etherNetmask;
  }

  /**
   * Set the etherIp.
   */
  public void setEtherIp(String newEtherIp) {
    if (etherIp != null && etherIp.equals(newEtherIp))
      return;
    etherIp = newEtherIp;
    dataChanged = true;
  }

  /**
   * Get the EtherIp.
   */
  public String getEtherIp() {
    return etherIp;
  }

  /**
   * Set the etherHost.
   */
  public void setEtherHost(String newEtherHost) {
    if (etherHost != null && etherHost.equals(newEtherHost))
      return;
    etherHost = newEtherHost;
    dataChanged = true;
  }

  /**
   * Get the EtherHost.
   */
  public String getEtherHost() {
    return etherHost;
  }

  /**
   * Set the Domain name.
   */
  public void setDomainName(String newDomainName) {
    if (domainName != null && domainName.equals(newDomainName))
      return;
    domainName = newDomainName;
    dataChanged = true;
  }

  /**
   * Get the Domain name.
   */
  public String getDomainName() {
    return domainName;
  }

  /**
   * Set the Beacon.
   */
  public void setBeacon(String newBeacon) {
    if (beacon != null && beacon.equals(newBeacon))
      return;
    beacon = newBeacon;
    dataChanged = true;
  }

  /**
   * Get the Beacon.
   */
  public String getBeacon() {
    return beacon;
  }

  /**
   * Set the etherGatewayIp.
   */
  public void setEtherGatewayIp(String newEtherGatewayIp) {
    if (etherGatewayIp != null && etherGatewayIp.equals(newEtherGatewayIp))
      return;
    etherGatewayIp = newEtherGatewayIp;
    dataChanged = true;
  }

  /**
   * Get the EtherGatewayIp.
   */
  public String getEtherGatewayIp() {
    return etherGatewayIp;
  }

  /**
   * Set the domainId.
   */
  public void setDomainId(long newDomainId) {
    // Does not mark the data changed, so listeners are not notified.
    domainId = newDomainId;
  }

  /**
   * Get the Domain ID.
   */
  public long getDomainId() {
    return domainId;
  }

  /**
   *  Sets whether the switch is connected.
   *
   *  @param newConnected true if the switch is connected
   */
  public void setConnected(boolean newConnected) {
    if (connected == newConnected)
      return;
    connected = newConnected;
    dataChanged = true;
  }

  /**
   *  Gets whether the switch is connected.
   *
   *  @return true if the switch is connected
   */
  public boolean isConnected() {
    return connected;
  }

  /**
   *  Updates the connected state from the switch alert model. A disconnect
   *  caused by a missing license is not reflected here.
   *
   *  @param e  Contains information about switchAlert
   */
  @Override
public void modelChanged(SwitchAlertEvent e) {
    SwitchAlertModel model = (SwitchAlertModel) e.getSource();
    // A disconnect for a missing license leaves connected unchanged; any other alert copies the
    // alert model's state.
    if(!model.isConnected() &&
        model.getDisconnectedReason() == SwitchAlertModel.NO_LICENSE) {
      return;
    }
    setConnected(model.isConnected());
  }

  /**
   * Set the serial No.
   */
  public void setSerialNo(String newSerialNo) {
    if (serialNo != null && serialNo.equals(newSerialNo))
      return;
    serialNo = newSerialNo;
    dataChanged = true;
  }

  /**
   * Get the serial No
   */
  public String getSerialNo() {
    return serialNo;
  }

  /**
   * Set the supp Serial No.
   */
  public void setSuppSN(String newSN) {
    if (suppSN != null && suppSN.equals(newSN))
      return;
    suppSN = newSN;
    dataChanged = true;
  }

  /**
   * Get the supp serial No
   */
  public String getSuppSN() {
    return suppSN;
  }

  /**
   * Set the bay ID
   */
  public void setBayId(String newBayId) {
    if (bayId != null && bayId.equals(newBayId))
      return;
    bayId = newBayId;
    dataChanged = true;
  }

  /**
   * Get the bay ID
   */
  public String getBayId() {
    // Null is shown as "NOT_AVAILABLE"; any other value is returned trimmed.
    if (bayId == null) {
      return "NOT_AVAILABLE";

    } else {
      return bayId.trim();
    }
  }

  /**
   * Set the chassis service tag
   */
  public void setChassisServiceTag(String newChassisServiceTag) {
    if (chassisServiceTag != null &&
        chassisServiceTag.equals(newChassisServiceTag))
      return;
    chassisServiceTag = newChassisServiceTag;
    dataChanged = true;
  }

  /**
   * Get the chassis service tag
   */
  public String getChassisServiceTag() {
    if (chassisServiceTag == null) {
      return "NOT_AVAILABLE";

    } else {
      return chassisServiceTag.trim();
    }
  }

  /**
   * Sets the index of the active CP
   * @see #getActiveCPIndex
   */
  public void setActiveCPIndex(int cpIndex) {
    if (activeCP == cpIndex)
      return;
    activeCP = cpIndex;
    dataChanged = true;
  }

  /**
   * Get the index of the active CP
   * @see #setActiveCPIndex
   */
  public int getActiveCPIndex() {
    return activeCP;
  }

  public void setPowerLedState(int newPowerLedState) {
      if (powerLedState == newPowerLedState) {
          return;
      }
      // Only 0 through 8 are accepted; any other value is dropped silently and the old state is
      // kept.
      if(newPowerLedState == 8 ||
         newPowerLedState == 7 ||
         newPowerLedState == 6 ||
         newPowerLedState == 5 ||
         newPowerLedState == 3 ||
         newPowerLedState == 2 ||
         newPowerLedState == 1 ||
         newPowerLedState == 0 ||
         newPowerLedState == 4) {
          powerLedState = newPowerLedState;
          dataChanged = true;
      }
  }

  public int getPowerLedState() {
      return powerLedState;
  }

  public String getPowerStatus() {
      String statusText = "Unmonitored";
      // Any value outside the four states also reads "Unmonitored".
      switch (powerStatus ) {
          case PowerIconModel.STATE_NORMAL:
              statusText = "Normal";
          break;
          case PowerIconModel.STATE_WARNING:
              statusText = "Warning";
          break;
          case PowerIconModel.STATE_ALERT:
              statusText = "Alert";
          break;
          case PowerIconModel.STATE_UNMONITORED:
              statusText = "Unmonitored";
          break;
      }
      return statusText;
  }

  /**
   * Does not mark the data changed, so the new text shows only after some other change repaints
   * the view.
   */
  public void setPowerStatus(int status) {
      powerStatus = status;
  }

  public void setStatusLedState(int newStatusLedState) {
      if (statusLedState == newStatusLedState) {
          return;
      }
      if(newStatusLedState == 8 ||
         newStatusLedState == 7 ||
         newStatusLedState == 6 ||
         newStatusLedState == 5 ||
         newStatusLedState == 3 ||
         newStatusLedState == 2 ||
         newStatusLedState == 1 ||
         newStatusLedState == 0 ||
         newStatusLedState == 4) {
          statusLedState = newStatusLedState;
          dataChanged = true;
      }
  }

  public int getStatusLedState() {
      return statusLedState;
  }

}
