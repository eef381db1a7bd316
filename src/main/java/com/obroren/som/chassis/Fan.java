package com.obroren.som.chassis;

import com.obroren.wtcommon.util.ParserUtil;

import java.util.HashMap;

/**
 * A fan, as its FAN block gives it.
 */
public class Fan
{
    private final HashMap block;

    Fan(HashMap block)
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
        // Indexes WrapChassis.FAN_TEMP_STATE_DESCR, where 0 is unknown.
        return ParserUtil.getSafeIntValue(block, "State");
    }

    public String getSpeed()
    {
        return ParserUtil.getSafeStringValue(block, "Speed");
    }
}
