package com.obroren.som.fabric;

import com.obroren.pm.switchview2.SwitchModel;
import com.obroren.som.WrapObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Workspace object 0, the fabric, read from FabricInfo.html: one block a switch.
 */
public class WrapFabric extends WrapObject
{
    private Map switches;

    protected String getPage()
    {
        return "FabricInfo.html";
    }

    protected void load(Map blocks)
    {
        // Keeps the page's map as it is; switches is null until the first refresh, so the getters
        // need a refresh first.
        switches = blocks;
    }

    public int getSwitchCount()
    {
        return switches.size();
    }

    /**
     * The fabric's switch of the domain, or null.
     */
    public LocalSwitchData findSwitch(short domain)
    {
        // Keys are "SWITCH_" plus the domain: domain 5 looks up "SWITCH_5". A new LocalSwitchData
        // is made on each call.
        HashMap block = (HashMap) switches.get("SWITCH_" + domain);
        return block == null ? null : new LocalSwitchData(block);
    }

    /**
     * The words for a switch's operational status (LocalSwitchData.getOperationalStatus).
     */
    public static String getStatusString(Object status)
    {
        // status must be an Integer, or the cast throws.
        return SwitchModel.getSwitchStateDesc(((Integer) status).intValue());
    }

    public static String getRoleString(Object role)
    {
        return String.valueOf(role);
    }
}
