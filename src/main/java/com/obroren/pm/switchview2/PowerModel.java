package com.obroren.pm.switchview2;

import javax.swing.SwingUtilities;

/**
 * This models the status of a single Power icon.
 * The parsing of the report will change the attributes of the class
 * instance as appropriate. When one or more attributes change the ModelChanged
 * event will be fired -- but only after the dataChanged routine has been
 * called. This will prevent a repaint every time an attribute changes, useful
 * because more than one attribute changes at a time.
 */
public class PowerModel extends ModelChangeBase implements ParseModel{

	// Set when the model changes; dataChanged needs to be called after every
	// parse event on which the model changes.  If not, model changes may not be
	// reflected in the representation of the object.
	private transient boolean dataChanged = false;

	/**
	 * State values are even and not contiguous; setState accepts only these three.
	 */
	public static final int STATE_FAULTY = 2;
	public static final int STATE_NOMINAL = 4;
	public static final int STATE_ABSENT = 6;

	// The power number
	private int powerNumber;

	// The state of this power supply
	private int state = STATE_ABSENT;

	public PowerModel(int powerNumber) {
		this.powerNumber = powerNumber;
	}

	/**
	 * Fire the modelChanged event on the event thread if the state has
	 * changed since the last call.
	 */
	public void dataChanged(ParseEvent parseEvent) {
		if (dataChanged) {
			dataChanged = false;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					fireModelChanged(new ModelChangeEvent(PowerModel.this));
				}
			});
		}
	}

	/**
	 * Set the state appropriately. Accepts the following constant values
	 * defined in this class; other values are ignored. <br>
	 * STATE_FAULTY = 2; <br>
	 * STATE_NOMINAL = 4; <br>
	 * STATE_ABSENT = 6;
	 */
	public void setState(int newState) {
		if (state == newState)
			return;

		// Any other value is ignored and leaves the state and changed flag as they were.
		switch (newState) {
		case STATE_FAULTY:
		case STATE_NOMINAL:
		case STATE_ABSENT:
			this.state = newState;
			dataChanged = true;
			break;
		}
	}

	/**
	 * Get the current state
	 */
	public int getState() {
		return state;
	}

	/**
	 * Get the power supply number
	 */
	public int getPowerNumber() {
		return this.powerNumber;
	}
}
