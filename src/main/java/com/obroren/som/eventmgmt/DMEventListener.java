package com.obroren.som.eventmgmt;

/**
 * Told by the workspace that one of its objects has changed; the event is the object's number.
 */
public interface DMEventListener
{
    /**
     * Called on the polling thread; eventType is the workspace number, such as 7 for the chassis.
     */
    void handleEvent(int eventType);
}
