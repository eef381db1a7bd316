package com.obroren.som.chassis;

import com.obroren.wtcommon.util.ParserUtil;

import java.util.HashMap;

/**
 * A power supply, as its PS block gives it.
 */
public class Power
{
    private final HashMap block;

    Power(HashMap block)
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
        // Indexes WrapChassis.PS_STATE_DESCR, where 0 is unknown.
        return ParserUtil.getSafeIntValue(block, "State");
    }
}
