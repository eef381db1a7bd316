/*
 * Loads the SWITCH_INFORMATION block of switch.html into a LocalSwitchData and exposes it, along
 * with the switch's type and enabled-state text, which are read raw by key.
 */
package com.obroren.som.fabric;

import com.obroren.som.WrapObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Workspace object 1, the switch the session is bound to, read from switch.html.
 */
public class WrapLocalSwitch extends WrapObject
{
    private LocalSwitchData data;

    protected String getPage()
    {
        return "switch.html";
    }

    protected void load(Map blocks) throws Exception
    {
        HashMap info = (HashMap) blocks.get("SWITCH_INFORMATION");
        // Failing here means data is never built from a null block.
        if (info == null) throw new Exception("switch.html has no switch information");
        data = new LocalSwitchData(info);
    }

    public LocalSwitchData getData()
    {
        return data;
    }

    /**
     * This getter and getEnabledStateString dereference data, so they need a load that succeeded.
     */
    public String getTypeString()
    {
        return data.get("swType");
    }

    public String getEnabledStateString()
    {
        return data.get("swState");
    }
}
