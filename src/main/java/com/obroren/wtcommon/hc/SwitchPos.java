package com.obroren.wtcommon.hc;

import java.util.HashMap;
import java.util.Map;

/**
 * The position of a logical switch in its chassis, one instance a position.
 */
public class SwitchPos
{
    private static final Map positions = new HashMap();

    private final int pos;

    private SwitchPos(int pos)
    {
        this.pos = pos;
    }

    /**
     * Gives one instance per position, comparable with ==, and is synchronized so a first lookup
     * from two threads cannot make two. Instances are never dropped.
     */
    public static synchronized SwitchPos getInstance(int pos)
    {
        SwitchPos p = (SwitchPos) positions.get(Integer.valueOf(pos));
        if (p == null)
        {
            p = new SwitchPos(pos);
            positions.put(Integer.valueOf(pos), p);
        }
        return p;
    }
}
