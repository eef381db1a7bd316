package com.obroren.pm.switchview2;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * This models the status of a single power icon.  
 * The parsing of the report will change the attributes of the class 
 * instance as appropriate.  When one or more attributes change the ModelChanged
 * event will be fired -- but only after the dataChanged routine has been called.
 * This will prevent a repaint every time an attribute changes, useful because 
 * more than one attribute changes at a time.
 */
public class PowerIconModel extends ModelChangeBase 
    implements ParseModel
{
    /**
     * Set when something has changed since the modelChanged event was last fired
     */
    private transient boolean dataChanged = false;
    
    /**
     * Detailed states
     */
    private Vector detailedStates = null;
    
    /**
     * These values are 1-based; PowerIconView subtracts 1 to index its status strings and images.
     */
    public static final int STATE_NORMAL = 1;
    public static final int STATE_WARNING = 2;
    public static final int STATE_ALERT = 3;
    public static final int STATE_UNMONITORED = 4;
    
    // The state
    private int state = STATE_NORMAL;


    /**
     * The default constructor.
     */
    public PowerIconModel() {
        // The field already starts at STATE_NORMAL, so this call returns early and leaves the
        // model unflagged.
        setState(STATE_NORMAL);
    }
            
    
    /**
     * Fire the modelChanged event on the event thread if any attribute has 
     * changed since the last call.
     */
    public void dataChanged(ParseEvent parseEvent) {
        // The flag is cleared before the event is queued, so only changes made after this call
        // fire again.
        if (dataChanged) {
	        dataChanged = false;
    		SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fireModelChanged(new ModelChangeEvent(PowerIconModel.this));
    			}
    		});
        }
    }


    /**
     * Set the state, normally one of the STATE_ constants of this class:
 	 * <br> STATE_NORMAL = 1;
 	 * <br> STATE_WARNING = 2;
 	 * <br> STATE_ALERT = 3;
 	 * <br> STATE_UNMONITORED = 4;
     */
    public void setState(int newState) {
        // Any int is accepted; callers must keep it in 1 to 4 or the view's state-based array
        // lookups go out of range.
        if (state == newState) return;
        
        state = newState;
        dataChanged = true;
    }


    /**
     * Get the current state
     */
    public int getState() {
        return state;
    }
    
    
    /**
     * Set the detailed states appropriately
     */
    public void setDetailedStates(Vector newDetailedStates) {
        // A null argument is ignored, so detailed states can never be cleared once set; equal
        // content counts as no change.
        if (newDetailedStates == null || newDetailedStates.equals(detailedStates)) return;
        
        detailedStates = newDetailedStates;
        dataChanged = true;
    }
    
    /**
     * Get the detailed states
     */
    public Vector getDetailedStates() {
        return detailedStates;
    }
    
}
