/*
 * Reads a thermo sensor's index, state and temperatures from the key-value block it was built
 * with, looking each value up in the block on every call.
 */
package com.obroren.som.chassis;

import com.obroren.wtcommon.util.ParserUtil;

import java.util.HashMap;

/**
 * A thermo sensor, as its THERMOSENSOR block gives it.
 */
public class Temp
{
    private final HashMap block;

    Temp(HashMap block)
    {
        this.block = block;
    }

    public String getIndex()
    {
        return ParserUtil.getSafeStringValue(block, "Index");
    }

    /**
     * 1 ok, 2 warning, 3 alert, 4 unmonitored.
     */
    public int getStatus()
    {
        return ParserUtil.getSafeIntValue(block, "State");
    }

    /**
     * The temperatures are returned as the block's text, with no conversion between the two
     * scales.
     */
    public String getCentigrade()
    {
        return ParserUtil.getSafeStringValue(block, "Centigrade");
    }

    public String getFahrenheit()
    {
        return ParserUtil.getSafeStringValue(block, "Fahrenheit");
    }
}
