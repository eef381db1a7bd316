package com.obroren.pm.switchview2;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * The <code>SwitchViewModel</code> implements the EventListener model for
 * helping the models to have a generic implementation to add/remove
 * EventListeners and also be able to fire the events to those.
 * Note: It is mendatory for the subclass to implement the 
 * abstract methods to fire event.    
 * 
 */

public abstract class SwitchViewModel {

	/**
	 * Maps each key to a set of listeners. The sets never keep duplicates, and a key's entry is
	 * dropped when its set becomes empty.
	 */
	private HashMap m_listeners = new HashMap();

	protected SwitchViewModel() {
	}

	/**
	 * Adds an <code>EventListener</code> to the model.
	 * 
	 * @param listener
	 *            The <code>EventListener</code> to add.
	 * @param key
	 *            The key of the <code>EventListener</code> to add.
	 */
	public synchronized void addListener(EventListener listener, Object key) {
		validateListener(listener);
		
		// The set for a key is created lazily on first add; a null key is allowed by HashMap.
		if (!m_listeners.containsKey(key)) {
			m_listeners.put(key, new HashSet());
		}

		HashSet s = (HashSet) m_listeners.get(key);

		s.add(listener);
	}

	/**
	 * Removes an <code>EventListener</code> from the model.
	 * 
	 * @param listener
	 *            The <code>EventListener</code> to remove.
	 * @param key
	 *            The key of the <code>EventListener</code> to remove.
	 */
	public synchronized void removeListener(EventListener listener, Object key) {
		validateListener(listener);
		
		HashSet s = (HashSet) m_listeners.get(key);

		// Removing from an unknown key does nothing.
		if (s != null) {
			s.remove(listener);

			if (s.isEmpty()) {
				m_listeners.remove(key);
			}
		}
	}

  protected synchronized void clean(Object key){
    m_listeners.remove(key);
	}

	/**
	 * Runs while holding the model lock, so a listener's fireEvent runs synchronized on this
	 * model. One listener's exception is printed and does not stop the rest.
	 */
	protected synchronized void fireModelChanged(EventObject e) {
		Iterator it = new ArrayList(m_listeners.values()).iterator();

		while (it.hasNext()) {
			try {
				HashSet s = (HashSet) it.next();

				Iterator sit = new HashSet(s).iterator();

				while (sit.hasNext()) {
					try {
						EventListener l = (EventListener) sit.next();
						fireEvent(l, e);
					}
					catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the name of this model.
	 * 
	 * @return The name of this model.
	 */
	protected abstract String getName();
	
	/**
	 * Checks if a listener if valid.
	 * 
	 * @param listener
	 *            The listener to be checked.
	 * @return true if listener is valid.
	 */
	protected boolean isValidListener(EventListener listener) {
		// Subclasses override this to reject listener types. Rejected listeners make add and
		// remove throw IllegalArgumentException with an empty message.
		return true;
	}
	
	private void validateListener(EventListener listener) {
		if (!isValidListener(listener)) {
			throw new IllegalArgumentException("");
		}
	}
	
	/**
	 * Checks if the set of listeners is Empty.
	 * 
	 */
	protected boolean isListenerEmpty() {
		return m_listeners.isEmpty();
	}
	
	

	protected abstract void fireEvent(EventListener l, EventObject e);
}
