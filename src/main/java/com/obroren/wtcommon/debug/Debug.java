/*
 * Static console logging and timing behind one shared flag: every print path checks it, and timers
 * keep start times by name in a shared map. Call startTimer before stopTimer for the same name.
 */
package com.obroren.wtcommon.debug;

import java.util.HashMap;
import java.util.Map;

/**
 * Debug output to the console, off unless set on or the system property "debug" is "true".
 */
public class Debug
{
    /**
     * The property is read once, when the class loads; after that only setDebug changes the flag.
     */
    private static boolean debug = Boolean.getBoolean("debug");

    /**
     * Maps a timer name to its start time in milliseconds; guarded by locking the map itself.
     */
    private static final Map timers = new HashMap();

    public static void setDebug(boolean on)
    {
        debug = on;
    }

    public static boolean isDebugEnabled()
    {
        return debug;
    }

    public static void print(String msg)
    {
        if (debug) System.out.println(msg);
    }

    public static void print(String category, String msg)
    {
        if (debug) System.out.println("[" + category + "] " + msg);
    }

    public static void print(String category, Map map)
    {
        print(category, String.valueOf(map));
    }

    public static void print(Exception e)
    {
        printTrace(e);
    }

    public static void printTrace(Throwable t)
    {
        if (debug && t != null) t.printStackTrace(System.out);
    }

    public static void startTimer(String name)
    {
        synchronized (timers)
        {
            // Starting a running name again overwrites its earlier start.
            timers.put(name, Long.valueOf(System.currentTimeMillis()));
        }
    }

    public static void stopTimer(String name)
    {
        Long start;
        synchronized (timers)
        {
            start = (Long) timers.remove(name);
        }
        // A name never started, or already stopped, prints nothing. Started at 1000 and stopped at
        // 1250, it prints "[Timer] name: 250 ms" when debug is on.
        if (start != null) print("Timer", name + ": " + (System.currentTimeMillis() - start.longValue()) + " ms");
    }
}
