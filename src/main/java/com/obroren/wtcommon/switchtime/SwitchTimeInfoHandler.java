package com.obroren.wtcommon.switchtime;

import com.obroren.wtcommon.secsan.SecureSANManager;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Reads the switch's clock once a minute, from init until stopService, and tells its listeners;
 * before the program has logged in it waits, rather than ask for a login of its own.
 */
public class SwitchTimeInfoHandler implements SwitchTimeInfoListener
{
    private static final long POLL_MS = 60000L;

    private static final SwitchTimeInfoHandler instance = new SwitchTimeInfoHandler();

    private final List listeners = new ArrayList();

    private URL peer;

    private Timer timer;

    private String switchTime;

    public static SwitchTimeInfoHandler getInstance()
    {
        return instance;
    }

    /**
     * Starts reading the clock of the switch at peer.
     */
    public static void init(URL peer)
    {
        synchronized (instance)
        {
            // Stops any earlier timer first, so a second init leaves only one poll running.
            instance.stopService();
            instance.peer = peer;
            // A daemon timer, so polling never keeps the JVM alive on its own.
            instance.timer = new Timer("SwitchTime", true);
            // Delay 0 reads the clock at once, then every POLL_MS (60000 ms, one minute).
            instance.timer.schedule(new TimerTask()
            {
                public void run()
                {
                    instance.getLatestSwitchTime();
                }
            }, 0, POLL_MS);
        }
    }

    public synchronized void stopService()
    {
        // timer is null before the first init and after a stop, so stopping twice does nothing.
        if (timer != null) timer.cancel();
        timer = null;
    }

    public synchronized void addSwitchTimeInfoListener(SwitchTimeInfoListener l)
    {
        listeners.add(l);
    }

    /**
     * The switch time as last read.
     */
    public synchronized String getSwitchTime()
    {
        return switchTime;
    }

    /**
     * Reads the switch time now.
     */
    public String getLatestSwitchTime()
    {
        // Without a peer or a login, no read is made and the last value is returned; that is null
        // before the first read.
        if (peer != null && SecureSANManager.getInstance().isAuthenticated()) new SwitchTimeInfo(peer, this).getCurrentTimeInfo();
        return getSwitchTime();
    }

    public void switchTimeInfoChanged(String time, long inSeconds, TimeZone timeZone)
    {
        Object[] ls;
        synchronized (this)
        {
            switchTime = time;
            // Listeners are copied under the lock and called outside it; one added meanwhile is
            // told on the next read.
            ls = listeners.toArray();
        }
        for (int i = 0; i < ls.length; i++)
        {
            ((SwitchTimeInfoListener) ls[i]).switchTimeInfoChanged(time, inSeconds, timeZone);
        }
    }
}
