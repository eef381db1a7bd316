package com.obroren.pm.switchview2;

import java.util.Vector;

/**
 * This class supports the handling of model changes in the switch topology
 * applet. Changes to the model are reported to its attached
 * ModelChangeListeners.
 */
public class ModelChangeBase
{
    /**
     * Replaced wholesale on every change, so a reader holding the old reference sees a stable
     * list.
     */
    private transient Vector listeners;
/**
 * This method removes a ModelChangeListener from this class.
 * @param l The instance of ModelChangeListener to be removed
 * from this class.
 */
    public synchronized void removeModelChangeListener(ModelChangeListener l)
    {
        // Removing an absent listener leaves the vector untouched.
        if((listeners != null) && listeners.contains(l))
        {
            Vector v = (Vector)listeners.clone();
            v.removeElement(l);
            listeners = v;
        }
    }
/**
 * This method adds a ModelChangeListener to this class.
 * @param l The instance of ModelChangeListener to be added to
 * this class.
 */
    public synchronized void addModelChangeListener(ModelChangeListener l)
    {
        Vector v = (listeners == null) ? new Vector(2) : (Vector) listeners.clone();
        if(!v.contains(l))
        {
            v.addElement(l);
            listeners = v;
        }
    }
/**
 * Fires a model changed event to all the model change listeners attached
 * to this class.
 * @param e The event passed along with the indication of
 * the change.
 */
    protected void fireModelChanged(ModelChangeEvent e)
    {
        if(listeners != null)
        {
            // Unsynchronized read; copy-on-write keeps the captured vector unchanged while
            // iterating.
            Vector l = listeners;
            int count = l.size();
            for(int i = 0; i < count; i++)
            {
                ((ModelChangeListener)l.elementAt(i)).modelChanged(e);
            }
        }
    }
}
