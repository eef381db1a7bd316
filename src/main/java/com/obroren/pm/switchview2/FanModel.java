/*
 * Holds the state of one fan for a parser and tells listeners when it changes. setState and
 * setDetailedStates raise a pending-change flag only when the value actually differs, while
 * setNormal and setStatus change their values without raising it. On each parse event, dataChanged
 * checks the flag, clears it, and queues one model-change notification on the Swing event thread.
 */
package com.obroren.pm.switchview2;

import java.util.Vector;

import javax.swing.SwingUtilities;

public class FanModel extends ModelChangeBase implements ParseModel {

    private transient boolean dataChanged = false;
    private boolean normal = false;
    private int state = STATE_OK;
    private int status = STATUS_NORMAL;
    private int fanNumber;
    private Vector detailedStates = null;

    public final static int STATUS_NORMAL = 0;
    public final static int STATUS_UNKNOWN = -1;

    public final static int STATE_OK = 1;
    public final static int STATE_WARNING = 2;
    public final static int STATE_ALERT = 3;
    public final static int STATE_UNMONITORED = 4;


    public FanModel (int fanNumber) {

        this.fanNumber = fanNumber;

    }

    public void dataChanged(ParseEvent e) {
        // The flag is cleared before queuing, so several changes between parse events produce one
        // notification; with no pending change, nothing is fired.
        if (dataChanged) {
            this.dataChanged = false;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fireModelChanged(new ModelChangeEvent(FanModel.this));
                }
            });
        }
    }
    public int getFanNumber() {
        return fanNumber;
    }
    public boolean isNormal() {
        return normal;
    }

    public void setNormal(boolean normal) {
        this.normal = normal;
    }

    public void setState(int newState) {
        // Setting the same state again is ignored, so it does not trigger a notification.
        if (this.state == newState) {
            return;
        }
        this.state = newState;
        dataChanged = true;
    }

    public int getState() {
        return state;
    }

    public void setStatus(int newStatus) {
        status = newStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setDetailedStates(Vector newDetailedStates) {

        // A null vector is ignored, as is one that Vector.equals finds element-wise equal to the
        // current one; the new vector is kept by reference.
        if (newDetailedStates != null && !newDetailedStates.equals(detailedStates)) {
            detailedStates = newDetailedStates;
            dataChanged = true;
        }
    }

    public Vector getDetailedStates() {
        return detailedStates;
    }

}
