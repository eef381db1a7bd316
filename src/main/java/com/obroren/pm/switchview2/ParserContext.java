package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;

import java.util.LinkedList;

/**
 * This class polls its ParseListeners on a background thread, and is used by
 * the Parser class. On each poll every listener is told that its data has
 * expired and then that it has changed.
 *
 * @see Parser
 */
public class ParserContext implements Runnable
{
	//generate a unique id for createing a parserContext/thread/runnable
    private static int gid=0;
        private int id;
        private static synchronized int getID()
        {
                int rid = gid;
                gid++;
                return rid;
        }


    /**
     * Switch polling interval; also the smallest delay accepted by setDelay.
     */
    public static final int LONG_DELAY = 15000;
    /**
     * Static, so a new delay applies to every context from its next sleep.
     */
    private static int delay = LONG_DELAY;
    private String creator;
    private Object key;
    private LinkedList list = new LinkedList();
    private Thread thread = null;
    private boolean stopRequested = false;
    public static synchronized void setDelay(int newDelay)
    {
        // Values below 15000 ms are ignored silently.
        if(newDelay >= LONG_DELAY)
        {
            delay = newDelay;
            Debug.print("setting new delay to " + delay);
        }
    }
    public synchronized boolean getStopRequested()
    {
        return stopRequested;
    }
    public synchronized void requestStop()
    {
        stopRequested = true;
    }
    public ParserContext(Object key,String creator)
    {
        id = getID();
        Debug.print("created ParserContext " + id);
        Debug.print("created new ParserContext for " + key + " by creator " + creator);
        this.key = key;
        this.creator = creator;
    }
/**
 * This method starts the thread which polls for the data from the switch.
 */
    public synchronized void startPoll()
    {
        if(thread == null)
        {
            thread = new Thread(this,"SwitchApplet polling thread " + key + " creator " + creator);
            thread.start();
        }
    }
	// starts a daemon polling thread, or wakes the existing one to poll at once
    public synchronized void restartPoll()
    {
        if(thread == null) {
            thread = new Thread(this,"SwitchApplet polling thread " + key + " creator " + creator);
			// Only restartPoll makes the thread a daemon; startPoll leaves it non-daemon.
			thread.setDaemon(true);
            thread.start();
        } else {
			// Interrupting a sleep makes run() poll again immediately.
			thread.interrupt();
		}
    }
    public synchronized void stopPoll()
    {
        // nothing to stop when startPoll was never called
        if(thread != null && thread.isAlive())
		{
            requestStop();
            thread.interrupt();
		}
        else if(thread == null)
        {
        }
    }
    public void run()
    {
        while(getStopRequested() == false)
        {
            poll();
            try
            {
                // An interrupt just ends the sleep early; the loop then checks the stop flag.
                Thread.sleep(delay);
            }
            catch(InterruptedException e)
            {
            }
        }
    }
    private void poll()
    {
        Object[] array = null;
        synchronized(this)
        {
            if(list.size() > 0)
            {
                // Copy taken under the lock so listeners run without it and may change the list.
                array = list.toArray();
            }
        }
        if(array == null)
            return;
        ParseEvent e = new ParseEvent(this);
        for(int i = 0; i < array.length && getStopRequested() == false; i++)
        {
            ParseListener l = (ParseListener)(array[i]);
            l.dataExpired(e);
            // Checked between the two calls so a stop issued during dataExpired skips dataChanged.
            if(getStopRequested())
                break;
            l.dataChanged(e);
        }
    }
/**
 * This method adds a listener to the linked list of ParserListeners
 * @param l The listener to be added to the linked list.
 */
    public synchronized void addParseListener(ParseListener l)
    {
        // No duplicate check: a listener added twice is polled twice per cycle.
        list.add(l);
    }
/**
 * This method removes a listener from the linked list of ParserListeners.
 * @param l The listerner to be removed from the linked list.
 */
    public synchronized void removeParseListener(ParseListener l)
    {
        list.remove(l);
    }
    public synchronized void removeAllParseListeners()
    {
        list.clear();
    }
}
