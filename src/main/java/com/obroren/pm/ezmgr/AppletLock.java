package com.obroren.pm.ezmgr;

/**
 * A lock that one thread at a time holds from get() to release(), whichever thread releases it.
 */
class AppletLock
{
    private boolean held;

    synchronized void get()
    {
        while (held)
        {
            try
            {
                // Waiting in a loop rechecks held, since another waiter may take the lock first.
                wait();
            }
            catch (InterruptedException e)
            {
                // An interrupt ends the wait without taking the lock, and the interrupt status is
                // set again for the caller.
                Thread.currentThread().interrupt();
                return;
            }
        }
        held = true;
    }

    synchronized void release()
    {
        held = false;
        notifyAll();
    }
}
