package com.obroren.tm;

/**
 * Told when a request to the switch starts and when it is done.
 */
public interface ProgressListener
{
    /**
     * Queued on the event thread before the request is sent. It may run after the request is
     * already done.
     */
    void started();

    /**
     * Always follows the matching started(), even when the request fails.
     */
    void completed();
}
