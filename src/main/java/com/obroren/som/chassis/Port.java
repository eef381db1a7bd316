package com.obroren.som.chassis;

import com.obroren.wtcommon.util.ParserUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * A port, as its PORT STATUS block gives it.
 */
public class Port
{
    /** the health words of jFwHealth, in the order of getHealth */
    static final List HEALTH = Arrays.asList(new String[] {"Healthy", "Marginal", "Faulty", "Offline", "Unmonitored"});

    private final Integer index;

    private final HashMap block;

    Port(Integer index, HashMap block)
    {
        this.index = index;
        // The index is the number from the block's header.
        this.block = block;
    }

    public Integer getIndex()
    {
        return index;
    }

    public String getName()
    {
        return ParserUtil.getSafeStringValue(block, "jPortName");
    }

    public String getStatus()
    {
        return ParserUtil.getSafeStringValue(block, "jPortStatus");
    }

    public String getType()
    {
        return ParserUtil.getSafeStringValue(block, "jPortType");
    }

    /**
     * The index of the port's health in HEALTH; a health the switch does not monitor counts as
     * unmonitored.
     */
    public int getHealth()
    {
        // HEALTH must stay in the order of WrapChassis.PORT_HEALTH_DESCR.
        int h = HEALTH.indexOf(ParserUtil.getSafeStringValue(block, "jFwHealth"));
        // indexOf is exact and case-sensitive, so "healthy" or a missing value gives 4,
        // Unmonitored.
        return h < 0 ? HEALTH.indexOf("Unmonitored") : h;
    }

    public boolean isLicensed()
    {
        // Case-insensitive: "yes" counts; any other value counts as unlicensed.
        return "Yes".equalsIgnoreCase(ParserUtil.getSafeStringValue(block, "jLicensedPort"));
    }
}
