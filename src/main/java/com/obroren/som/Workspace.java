/*
 * Keeps one shared instance holding five wrapped switch objects keyed 0, 1, 3, 6 and 7, and reads
 * them from the switch. preLoadMainObjects refreshes each in key order and stops at the first
 * failure. poll does the same but logs a failure and goes on, calling fire only for objects whose
 * refresh reports a change. A timer thread runs poll, and doManualRefresh runs it on the caller's
 * thread; each object's refresh is synchronized.
 */
package com.obroren.som;

import com.obroren.som.chassis.WrapChassis;
import com.obroren.som.eventmgmt.DMEventListener;
import com.obroren.som.fabric.WrapFabric;
import com.obroren.som.fabric.WrapLocalSwitch;
import com.obroren.som.fcns.WrapFCNS;
import com.obroren.som.zoning.WrapZoneServer;
import com.obroren.wtcommon.debug.Debug;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * The switch's managed objects, by number, read at preLoadMainObjects and again at every poll.
 * The registered listeners are told the number of each object whose data changed.
 */
public class Workspace
{
    private static final long POLL_MS = 15000L;

    private static final Workspace instance = new Workspace();

    /** number to object */
    private final Map objects = new TreeMap();

    private final List listeners = new ArrayList();

    private Timer timer;

    private Workspace()
    {
        objects.put(Integer.valueOf(0), new WrapFabric());
        objects.put(Integer.valueOf(1), new WrapLocalSwitch());
        objects.put(Integer.valueOf(3), new WrapFCNS());
        objects.put(Integer.valueOf(6), new WrapZoneServer());
        objects.put(Integer.valueOf(7), new WrapChassis());
    }

    public static Workspace getInstance()
    {
        return instance;
    }

    public Object getObject(int number)
    {
        return objects.get(Integer.valueOf(number));
    }

    /**
     * Reads every object from the switch.
     */
    public void preLoadMainObjects() throws Exception
    {
        for (Iterator it = objects.values().iterator(); it.hasNext();)
        {
            ((WrapObject) it.next()).refresh();
        }
    }

    public synchronized void registerForEvents(DMEventListener l)
    {
        listeners.add(l);
    }

    /**
     * Polls the switch every POLL_MS, the first time at once.
     */
    public synchronized void startEventPolling()
    {
        stopEventPolling();
        // A daemon thread, so polling never keeps the JVM alive. stopEventPolling runs first, so a
        // second start replaces the old timer instead of adding one.
        timer = new Timer("Workspace polling", true);
        timer.schedule(new TimerTask()
        {
            public void run()
            {
                poll();
            }
        }, 0, POLL_MS);
    }

    public synchronized void stopEventPolling()
    {
        if (timer != null) timer.cancel();
        timer = null;
    }

    public void doManualRefresh()
    {
        poll();
    }

    /**
     * Reads every object again; one that cannot be read keeps its data.
     */
    private void poll()
    {
        for (Iterator it = objects.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry) it.next();
            try
            {
                // An exception from one object is logged and the loop moves on, so one unreadable
                // page does not stop the others from being polled or reported.
                if (((WrapObject) e.getValue()).refresh()) fire(((Integer) e.getKey()).intValue());
            }
            catch (Exception ex)
            {
                Debug.printTrace(ex);
            }
        }
    }

    private void fire(int number)
    {
        Object[] ls;
        synchronized (this)
        {
            // Listeners are copied under the lock and called outside it, so a listener may
            // register another during handleEvent without blocking. The new listener is told from
            // the next change on.
            ls = listeners.toArray();
        }
        for (int i = 0; i < ls.length; i++)
        {
            ((DMEventListener) ls[i]).handleEvent(number);
        }
    }
}
