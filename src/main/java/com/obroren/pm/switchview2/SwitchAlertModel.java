package com.obroren.pm.switchview2;

import java.awt.Color;
import java.awt.Font;
import java.util.EventListener;
import java.util.EventObject;

/**
 * This class models switch alerts.
 *
 */
public class SwitchAlertModel extends SwitchViewModel {

    private static transient SwitchAlertModel instance      = null;
    private static final String         MODELNAME        = "Switch Alert Model";

    private transient Runnable             runnable;

    private boolean                     connected               = true;
    private int                         disconnectedReason      = ILLEGAL;

    public static final int      ILLEGAL             = -1;
    public static final int      UNKNOWN             =  0;
    public static final int      NO_LICENSE          =  1;

    /**
     * Constructor
     */
    private SwitchAlertModel() {
        // Inside this anonymous class, "this" is the Runnable, so the event source is the Runnable
        // rather than the model.
        runnable = new Runnable() {
            @Override
			public void run() {
                fireModelChanged(new SwitchAlertEvent(this));
            }
        };
    }


    /**
     * Gets the single instance of this model.
     * @return The instance.
     */
    public static synchronized SwitchAlertModel  getInstance() {
        // Lazily created under the class lock; every caller shares this one instance.
        if (instance == null) {
            instance = new SwitchAlertModel();
        }
        return instance;
    }

    /**
     * The Model needs special clean up when its owning threads exit.
     */
    public static synchronized void cleanUp() {
        /* Only remove listeners added from this thread */
        getInstance().clean(new Integer(Thread.currentThread().hashCode()));
    }

    /**
     * Adds a listener for switch Alert Event.
     *
     * @param l SwitchAlertListener object.
     */
    public synchronized void addSwitchAlertListener(SwitchAlertListener l) {
        // Listeners are keyed by the hash code of the adding thread so cleanUp can remove just
        // that thread's listeners.
        addListener(l, new Integer(Thread.currentThread().hashCode()));
    }

    /**
     * Removes a listener for switch Alert Event.
     *
     * @param l SwitchAlertListener to remove.
     */
    public synchronized void removeSwitchAlertListener(SwitchAlertListener l) {
        removeListener(l, new Integer(Thread.currentThread().hashCode()));
    }

    /**
     * Helper method to insure our type of listener.
     * Subclasses should override.
     */
    @Override
	protected void fireEvent(EventListener l, EventObject e) {
        SwitchAlertListener listener = (SwitchAlertListener) l;
        SwitchAlertEvent  event = (SwitchAlertEvent) e;
        listener.modelChanged(event);
    }

    /**
     * Helper method to make sure a listener is OK to add.
     * Subclasses should override.
     */
    @Override
	protected boolean isValidListener(EventListener listener) {
        return (listener instanceof SwitchAlertListener);
    }

    /**
     * Gets the name of this model.
     * @return The model's name.
     */
    @Override
	protected String getName() {
        return MODELNAME;
    }

    /**
     * Get the background color for the alert panel. If overridden the background should
     * be opaque or the previous image will 'show through' any transparent areas.
     * @return Alert background color.
     */
    public Color getBackgroundColor() {
        return Color.yellow;
    }

    /**
     * Get the text color for the message text.
     * @return Alert text color.
     */
    public Color getForegroundColor() {
        return Color.red;
    }

    /**
     *  Gets the font for the alert statement.
     */
    public Font getFont() {
        return new Font("Dialog",Font.PLAIN,11);
    }

    /**
     * Gets Alert statement.
     * @return banner statement.
     */
    public String getProblemStatement() {
        // A new string on each call, so callers must compare with equals, not identity.
        return new String(" Lost connection to ");
    }

    /**
     * Gets solution statement.
     * @return banner statement.
     */
    public String getSolutionStatement() {
        return new String(" Contacting switch, please wait... ");
    }

    /**
     *  Sets whether switch is being monitored.
     *
     *  @param newConnected true if switch is being monitored.
     */
    public synchronized void setConnected (boolean newConnected) {
        // A disconnect through this overload records UNKNOWN as its reason.
        setConnected(newConnected, UNKNOWN);
    }

    /**
     *  Sets whether switch is being monitored.
     *
     *  @param newConnected true if switch is being monitored.
     *  @param reason Why the connection was lost.
     */
    public synchronized void setConnected (boolean newConnected, int reason) {
        // A change in reason alone also fires, even when the connected flag is unchanged.
        if (connected != newConnected || disconnectedReason != reason) {
            connected = newConnected;
            // The reason is kept only while disconnected; reconnecting resets it to ILLEGAL.
            if (!connected) {
                disconnectedReason = reason;
            } else {
                disconnectedReason = ILLEGAL;
            }
            // Fired synchronously on the caller's thread while the model lock is held, unlike the
            // parse models, which defer to the Swing thread.
            fireModelChanged(new SwitchAlertEvent(this));
        }
    }

    /**
     *  Gets whether switch is being monitored.
     *
     *  @return true if switch is being monitored.
     */
    public synchronized boolean isConnected () {
        return connected;
    }

    /**
     * Informs the reason for the disconnect.
     * @return -1 if valid
     *       0 if unknown disconnect
     *       1 if it was due to no license for web tools
     */
    public synchronized int getDisconnectedReason() {
        return disconnectedReason;
    }
}
