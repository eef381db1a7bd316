package com.obroren.pm.ezsetup.graphview;

import java.util.EventObject;

/**
 * A change of the device connection model, of the kind given by its number.
 */
public class DeviceConnEvent extends EventObject
{
    public DeviceConnEvent(int kind)
    {
        // The kind becomes the event source, so getSource() returns it as an Integer. The model
        // only fires kind 2.
        super(Integer.valueOf(kind));
    }
}
