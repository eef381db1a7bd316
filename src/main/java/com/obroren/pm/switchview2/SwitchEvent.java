package com.obroren.pm.switchview2;

import java.util.EventObject;

/**
 * Fired by a SwitchModel, its source, when it has changed.
 */
public class SwitchEvent extends EventObject
{
    /**
     * Typed to SwitchModel, which SwitchInfoPanel relies on when casting getSource back.
     */
    public SwitchEvent(SwitchModel source)
    {
        super(source);
    }
}
