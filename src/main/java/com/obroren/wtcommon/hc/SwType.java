/*
 * Hardware type numbers are interned through a synchronized factory, so equal numbers always share
 * one instance and can be compared with ==.
 */
package com.obroren.wtcommon.hc;

import java.util.HashMap;
import java.util.Map;

/**
 * A switch's hardware type number, one instance a number.
 */
public class SwType
{
    /**
     * Type numbers mapped to their instances; entries are never removed.
     */
    private static final Map types = new HashMap();

    private final int type;

    private SwType(int type)
    {
        this.type = type;
    }

    public static synchronized SwType getInstance(int type)
    {
        SwType t = (SwType) types.get(Integer.valueOf(type));
        if (t == null)
        {
            t = new SwType(type);
            types.put(Integer.valueOf(type), t);
        }
        return t;
    }

    public int getType()
    {
        return type;
    }
}
