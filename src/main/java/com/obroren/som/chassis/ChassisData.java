/*
 * Sorts the blocks of a parsed page into fans, thermo sensors, power supplies and ports by the
 * first word of each block's header, keyed by the block's number. Blocks of any other kind are
 * ignored. Each getter returns a new list.
 */
package com.obroren.som.chassis;

import com.obroren.pm.ezsetup.comm.KVHtmlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The fans, thermo sensors, power supplies and ports of switch.html, each list in the order of
 * the blocks' numbers.
 */
public class ChassisData
{
    private final TreeMap fans = new TreeMap();

    private final TreeMap temps = new TreeMap();

    private final TreeMap powers = new TreeMap();

    private final TreeMap ports = new TreeMap();

    ChassisData(Map blocks)
    {
        for (Iterator it = blocks.values().iterator(); it.hasNext();)
        {
            HashMap block = (HashMap) it.next();
            List argv = (List) block.get(KVHtmlParser.ARGV);
            String kind = (String) argv.get(0);
            // Two blocks of one kind with the same number keep only the one iterated last. A
            // header whose last word is not an integer throws NumberFormatException, and the whole
            // construction fails.
            if (kind.equals("FAN")) fans.put(number(argv), new Fan(block));
            else if (kind.equals("THERMOSENSOR")) temps.put(number(argv), new Temp(block));
            else if (kind.equals("PS")) powers.put(number(argv), new Power(block));
            else if (kind.equals("PORT")) ports.put(number(argv), new Port(number(argv), block));
        }
    }

    /** the number of a block: the last word of its header */
    private static Integer number(List argv)
    {
        return Integer.valueOf((String) argv.get(argv.size() - 1));
    }

    public List getFanList()
    {
        return new ArrayList(fans.values());
    }

    public List getTempList()
    {
        return new ArrayList(temps.values());
    }

    public List getPowerList()
    {
        return new ArrayList(powers.values());
    }

    public List getPortList()
    {
        return new ArrayList(ports.values());
    }
}
