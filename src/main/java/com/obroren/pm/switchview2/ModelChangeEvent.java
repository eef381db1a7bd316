package com.obroren.pm.switchview2;

import java.util.EventObject;

/**
 * The model change event is fired when the model has been changed in some
 * manner.
 */
public class ModelChangeEvent extends EventObject
{
/**
 * This class is created with a reference to the Object that changed.
 * @param source The Object that changed.
 */
    public ModelChangeEvent(Object source)
    {
        // Carries only the changed object; listeners query it for the new state.
        super(source);
    }
}
