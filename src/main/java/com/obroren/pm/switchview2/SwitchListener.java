package com.obroren.pm.switchview2;

/**
 * Told when the SwitchModel has changed.
 */
public interface SwitchListener
{
    /**
     * Called on the Swing event thread when SwitchModel.dataChanged posts the change.
     */
    void modelChanged(SwitchEvent e);
}
