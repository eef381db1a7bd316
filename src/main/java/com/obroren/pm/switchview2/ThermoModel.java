package com.obroren.pm.switchview2;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Represent the temperature meter in the picture
 */

public class ThermoModel extends ModelChangeBase implements ParseModel {
    
    //the data is changed, and need notify all listeners from ModelChangeBase
    private transient boolean dataChanged = false;
    private int thermoNumber;
  /**
   * The temperature.
   */
    private int temperature = 20;
    /**
     * The status description.
     */
    private String status = "OK";
    /**
     * The list of states
     */
    private Vector detailedStates = null; 

    /**
     * Normal state.
     * It is the default state.
     */
    public final static int STATE_NORMAL = 1;


    /**
     * Warning state.
     */
    public final static int STATE_WARNING = 2;
    /**
     * Alert state.
     */
    public final static int STATE_ALERT = 3;
    /**
     * Unmonitored state.
     */
    public final static int STATE_UNMONITORED = 4;
    /**
     * The state of the thermo meter. 
     */

    private int state = STATE_NORMAL;
    
    /**
     * Create an instance of the model
     * @param thermoNumber the number of the temperature meter
     */
    public ThermoModel(int thermoNumber) {
        this.thermoNumber = thermoNumber; 
    }

    /**
     * Notification the data is changed
     * @param e the notification event
     */
    public void dataChanged(ParseEvent e) {
        
        // Listeners are notified once per parse pass, and only if a setter changed something; the
        // flag is cleared before notifying so later changes start a new round.
        if (dataChanged) {
            dataChanged = false;
            // The notification is posted to the Swing event thread because listeners update
            // components and the parse callback may arrive on another thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fireModelChanged(new ModelChangeEvent(ThermoModel.this));
                }
            });
        }
        
    }
    /**
     * Set the temperature of the thermo meter
     * @param newTemperature
     */
    public void setTemperature(int newTemperature) {
        if (temperature == newTemperature) return;
        temperature = newTemperature;
        dataChanged = true;
    }
    /**
     * Get the temperature
     * @return the temperature
     */
    public int getTemperature() {
        return temperature;
    }
    public void setStatus(String newStatus) {
        // A null status always counts as a change, and setting null is allowed and also marks a
        // change.
        if (status != null && status.equals(newStatus)) return;
        status = newStatus;
        dataChanged = true;
    }
    public String getStatus() {
        return status;
    }
    public int getThermoNumber() {
        return thermoNumber;
    }
    /**
     * Set the state of the meter
     * Default is <tt>STATE_NORMAL</tt>
     * @param newState the state of the meter
     *  <ul>
     *  <li> <tt>STATE_NORMAL</tt>
     *  <li> <tt>STATE_WARNING</tt>
     *  <li> <tt>STATE_ALERT</tt>
     *  <li> <tt>STATE_UNMONITORED</tt>
     *  </ul>
     * @see #STATE_NORMAL
     * @see #STATE_WARNING
     * @see #STATE_ALERT
     * @see #STATE_UNMONITORED
     */
    public void setState(int newState) {
        if (state != newState) {
            state = newState;
            dataChanged = true;
        }
    }
    public int getState() {
        return state;
    }
    
    /**
     * Set the states list for the thermo meter
     * @param newDetailedStates
     */
    public void setDetailedStates(Vector newDetailedStates) {
    
        // A null list is ignored and the old list is kept. An equal list causes no notification,
        // and the stored list is the caller's object, not a copy.
        if (newDetailedStates != null &&
            !newDetailedStates.equals(detailedStates)) {
            detailedStates = newDetailedStates;
            dataChanged = true;
        }
    }
    /**
     * Get the list of the state
     * @return the list of the state
     */
    public Vector getDetailedStates() {
        return detailedStates;
    }
    
}
