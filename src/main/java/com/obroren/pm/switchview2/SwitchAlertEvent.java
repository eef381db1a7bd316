package com.obroren.pm.switchview2;

import java.util.EventObject;

/**
 * Fired when the connection to the switch changes; its source is the SwitchAlertModel.
 */
public class SwitchAlertEvent extends EventObject
{
    /**
     * SwitchModel casts this source to SwitchAlertModel, so any other source fails there.
     */
    public SwitchAlertEvent(Object source)
    {
        super(source);
    }
}
