package com.obroren.pm.switchview2;

import java.util.EventListener;

/**
 * Told when the connection to the switch is lost or comes back.
 */
public interface SwitchAlertListener extends EventListener
{
    /**
     * SwitchModel implements this to keep its connected flag in step with alerts.
     */
    void modelChanged(SwitchAlertEvent e);
}
