/*
 * Stand-in for the Fibre Channel switch (not the switch's own code): the pages of the port
 * configuration and of the zone database, read from and written to the SwitchState.
 */
package standin;

import java.util.Map;

class ZonePages
{
    private final SwitchState s;

    ZonePages(SwitchState state)
    {
        s = state;
    }

    /** The reply to a page, or null when there is no such page. */
    String reply(String page, Map query, Map post)
    {
        if (page.equals("configure.html") && post != null) return configure(Pages.blocks((String) post.get("Configure")));
        if (!page.equals("gzoneinfo.htm")) return null;
        if (post != null) return commit((String) post.get("zonecfginfo"), "true".equals(post.get("saveonly")));
        if (query.get("txnId") != null) return transaction((String) query.get("txnId"));
        return zoneInfo("getActiveZone".equals(query.get("cmd")) ? s.activeZoneDb : s.zoneDb);
    }

    /** Stores the ports set aside for initiators and for targets, which wtsyscfg.html then gives. */
    private String configure(Map blocks)
    {
        Map m = (Map) blocks.get("CONFIGURE");
        if (m == null || !"configEZManager".equals(m.get("action"))) return Pages.error("No configuration");
        String initiators = (String) m.get("initiatorports");
        String targets = (String) m.get("targetports");
        if (!ports(initiators) || !ports(targets)) return Pages.error("Invalid port list");
        s.initiatorPorts = initiators;
        s.targetPorts = targets;
        return Pages.ok();
    }

    /** "none", or a comma list of the switch's port numbers. */
    private boolean ports(String list)
    {
        if ("none".equals(list)) return true;
        if (list == null || !list.matches("\\d+(,\\d+)*")) return false;
        String[] nums = list.split(",");
        for (int i = 0; i < nums.length; i++)
        {
            if (Integer.parseInt(nums[i]) >= s.portCount) return false;
        }
        return true;
    }

    /** Saves the zone database and, unless saveonly, puts it in force; done at once, as a transaction. */
    private String commit(String zones, boolean saveOnly)
    {
        String txnId = String.valueOf(s.zoneTxns.size() + 1);
        String error = "";
        if (zones == null || !zones.endsWith("\u0005") || zones.charAt(0) > '\u0007')
        {
            error = "Invalid zone database";
        }
        else
        {
            s.zoneDb = zones;
            if (!saveOnly) s.activeZoneDb = zones;
        }
        s.zoneTxns.put(txnId, error);
        return Pages.block("ZONE_TXN_INFO", "txnId=" + txnId + "\nerrorCode=0\nerrorMessage=");
    }

    private String transaction(String txnId)
    {
        String error = (String) s.zoneTxns.get(txnId);
        if (error == null) error = "No transaction " + txnId;
        return Pages.block("ZONE_TXN_INFO", "txnId=" + txnId + "\nstatus=done\nerrorCode=" + (error.length() == 0 ? 0 : -1)
            + "\nerrorMessage=" + error);
    }

    private String zoneInfo(String zones)
    {
        return Pages.wrap(Pages.section("ZONE CHANGE", "transactions=" + s.zoneTxns.size())
            + "DefZoneMode=" + (s.defZoneAllAccess ? "allaccess" : "noaccess") + "\n"
            + Pages.section("ZONE INFO", zones));
    }
}
