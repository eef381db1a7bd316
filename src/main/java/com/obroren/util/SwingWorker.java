/*
 * Each start() runs construct() on a new thread and stores its result under the object's lock,
 * then queues finished() on the event thread. getValue() is null until construct() returns.
 * interrupt() only signals the running thread, so construct() must check for it.
 */
package com.obroren.util;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a worker thread of its own, then finished() on the event
 * dispatch thread; getValue() is what construct() returned.
 */
public abstract class SwingWorker
{
    private Object value;

    private Thread thread;

    public abstract Object construct();

    public void finished()
    {
    }

    public synchronized Object getValue()
    {
        return value;
    }

    private synchronized void setValue(Object v)
    {
        value = v;
    }

    public void interrupt()
    {
        Thread t = thread;
        if (t != null) t.interrupt();
        thread = null;
    }

    public void start()
    {
        thread = new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    setValue(construct());
                }
                finally
                {
                    // Clearing thread here makes a later interrupt() do nothing. If construct()
                    // throws, the invokeLater below is skipped, so finished() never runs.
                    thread = null;
                }
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        finished();
                    }
                });
            }
        });
        thread.start();
    }
}
