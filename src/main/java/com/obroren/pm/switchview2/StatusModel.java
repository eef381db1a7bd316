package com.obroren.pm.switchview2;

import javax.swing.SwingUtilities;

/**
 * This class models switch selected status.
 *
 */
public class StatusModel extends ModelChangeBase implements ParseModel {

    /**
     *  Status has changed.
     */
    private transient boolean      dataChanged = false;

    /**
     * Starts healthy, not unknown, so a model with no parsed data reports healthy.
     */
    private int                 status = StatusModel.STATUS_HEALTHY;
    private String              reason = "";

    private String              statusName;
    public static final int      STATUS_UNKNOWN   = 0;
    public static final int      STATUS_HEALTHY   = 1;
    public static final int      STATUS_MARGINAL  = 2;
    public static final int      STATUS_DOWN      = 3;
    public static final int      STATUS_UNMONITORED = 4;
    public static final String   swStatusStatement = "The overall switch status is ";
    /**
     *  Cause when parse data changed do we dispatch "status changed" data events.
     */
    @Override
	public void dataChanged(ParseEvent e) {
        // Setters only raise the flag; events are sent once per parse pass, so several field
        // changes in one pass produce a single notification.
        if (dataChanged) {
            // The flag is cleared before queuing so a later parse pass can raise a new event while
            // this one is still pending.
            dataChanged = false;
            // Listeners are notified on the Swing event thread, not the parse thread, so they may
            // touch components directly.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
				public void run() {
                    fireModelChanged(new ModelChangeEvent(StatusModel.this));
                }
            });
        }
    }

    /**
     * Sets switch selected status.
     * @see #getStatus
     */
    public void setStatus(int newStatus) {
        if (status == newStatus)
            return;
        status = newStatus;
        dataChanged = true;
    }

    /**
     * Gets switch selected status.
     *
     * @return switch select status.
     * @see #setStatus
     */
    public int getStatus() {
        return status;
    }

    /**
     * Sets name of the selcted switch's status.
     * @see #getStatus
     */
    public void setStatusText(String newStatusName) {
        // A null current name never matches, so setting null over null still marks the data
        // changed.
        if (statusName != null && statusName.equals(newStatusName))
            return;
        statusName = newStatusName;
        dataChanged = true;
    }

    /**
     * Gets the string description of the selected switch's status.
     *
     * @return A human readable status representation for the selected switch.
     * @see #setStatus
     */
    public String getStatusText() {
        return statusName;
    }


    /**
     * Sets reason for selected status.
     * @see #getReason
     */
    public void setReason(String newReason) {
        // Starts as an empty string, so the first null passed in counts as a change.
        if (reason != null && reason.equals(newReason))
            return;
        reason = newReason;
        dataChanged = true;
    }

    /**
     * Gets reason for selected status.
     *
     * @return reason select switch reason.
     * @see #setReason
     */
    public String getReason() {
        return reason;
    }

}
