package com.obroren.wtcommon.util;

import com.obroren.pm.ezsetup.comm.KVHtmlParser;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the switch's --BEGIN/--END replies as one HashMap a block, with safe reads of their values.
 */
public class ParserUtil
{
    /**
     * The blocks of a reply, each a HashMap of its keys (and BLOCK_ID, as KVHtmlParser gives it).
     */
    public static Iterator parseInputStream(String data)
    {
        Map blocks = KVHtmlParser.parseString(data);
        // A null parse gives an empty iterator, so callers can loop without checking.
        return blocks == null ? Collections.emptyIterator() : blocks.values().iterator();
    }

    /**
     * The trimmed number, or 0 when there is none.
     */
    public static int getInt(String value)
    {
        try
        {
            // " 12 " gives 12; null, "", "abc" or a number beyond int range give 0.
            return Integer.parseInt(value.trim());
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    public static int getSafeIntValue(HashMap map, String key)
    {
        // A missing key gives "" and so 0, which cannot be told from a real 0.
        return getInt(getSafeStringValue(map, key));
    }

    /**
     * The trimmed value, or "" when the key is missing.
     */
    public static String getSafeStringValue(HashMap map, String key)
    {
        Object value = map == null ? null : map.get(key);
        // A null map, a missing key and a null value all give "".
        return value == null ? "" : value.toString().trim();
    }
}
