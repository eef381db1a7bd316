package com.obroren.pm.ezsetup.graphview;

/**
 * Told each time the device connection model changes.
 */
public interface DeviceConnListener
{
    /**
     * Called on the thread that changed the model, while the model lock is held.
     */
    void modelChanged(DeviceConnEvent e);
}
