/*
 * Holds one thermal sensor's temperature, status text, state code and detailed states for a
 * ThermoView. Each setter raises a dirty flag only when the value really differs. dataChanged,
 * called after each parse pass, clears the flag and queues one change event on the Swing event
 * thread, so several changes in one pass produce a single notification.
 */
package com.obroren.pm.switchview2;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * This class encapsulates the data that is rendered by the ThermoView class.
 */
public class ThermoModel extends ModelChangeBase implements ParseModel
{

	/**
	 * Set by any setter that changes a value and cleared only by dataChanged.
	 */
	private transient boolean dataChanged = false;

	private int thermoNumber;
	private int temperature = 20;
	// e.g. "ok"
	private String status = "OK";
	private Vector detailedStates = null;

	// possible states
	public static final int STATE_NORMAL = 1;
	public static final int STATE_WARNING = 2;
	public static final int STATE_ALERT = 3;
	public static final int STATE_UNMONITORED = 4;

	private int state = STATE_NORMAL;

	public ThermoModel( int thermoNumber )
	{
		this.thermoNumber = thermoNumber;
	}

	/**
	 * Signals that data was read; notifies listeners if anything changed
	 */
	public void dataChanged( ParseEvent e )
	{
		if( dataChanged )
		{
			// The flag is cleared before the event is queued, so changes made afterwards are
			// reported on the next pass.
			dataChanged = false;
			SwingUtilities.invokeLater( new Runnable()
			{
				public void run()
				{
					fireModelChanged( new ModelChangeEvent( ThermoModel.this ) );
				}
			} );
		}
	}

	public void setTemperature( int newTemperature )
	{
		// A repeated value leaves the flag untouched, so no event fires for it.
		if( temperature == newTemperature )
		{
			return;
		} else
		{
			temperature = newTemperature;
			dataChanged = true;
			return;
		}
	}

	/**
	 * returns the Temperature
	 */
	public int getTemperature()
	{
		return temperature;
	}

	public void setStatus( String newStatus )
	{
		// When the current status is null, any new value, null included, counts as a change.
		if( status != null )
			if( status.equals( newStatus ) )
			{
				return;
			}
		status = newStatus;
		dataChanged = true;
	}

	public String getStatus()
	{
		return status;
	}

	/**
	 * returns the thermoNumber
	 */
	public int getThermoNumber()
	{
		return thermoNumber;
	}

	public void setState( int newState )
	{
		if( state != newState )
		{
			state = newState;
			dataChanged = true;
		}
	}

	public int getState()
	{
		return state;
	}

	/**
	 * @param newDetailedStates
	 */
	public void setDetailedStates( Vector newDetailedStates )
	{
		// Null is ignored, so the states can be replaced but never cleared; the comparison uses
		// Vector.equals, which compares the elements.
		if( newDetailedStates != null && !newDetailedStates.equals( detailedStates ) )
		{
			detailedStates = newDetailedStates;
			dataChanged = true;
		}
	}

	public Vector getDetailedStates()
	{
		return detailedStates;
	}
}
