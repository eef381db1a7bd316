package com.obroren.som.zoning;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

/**
 * The zone database text: read into records, and written back with the name alias wizard's and
 * the zone validation's changes.
 */
public class WrapZoneServerTest
{
    private static final String HOST = "21:00:00:e0:8b:00:00:01";

    private static final String ARRAY = "50:06:01:61:00:00:00:01";

    private static final String OLD = "10:00:00:00:c9:99:99:99";

    private final WrapZoneServer zones = new WrapZoneServer();

    @Test
    public void aliasChangesCarryIntoTheZonesAndConfigurationThatNameThem()
    {
        zones.parse("DefZoneMode=allaccess\n--BEGIN ZONE INFO\n\u0001cfg z_host_array;z_old \u0002z_host_array host;array "
            + "\u0002z_old old;1,7 \u0003host " + HOST + " \u0003array " + ARRAY + " \u0003old " + OLD + " \u0007cfg null \u0005\n--END ZONE INFO\n");
        assertEquals("cfg", zones.findEnabledConfig().getName());
        assertEquals("[old, 1,7]", zones.findZone("z_old").getMembers().toString());

        // renamed, removed and new aliases, as the name alias wizard commits them
        String named = zones.formatZoneDataWithDeviceAliasChange(Collections.singletonMap("10:00:00:00:c9:00:00:02", "PORT_2"),
            Collections.singleton("old"), null, Collections.singletonMap("host", "hba_one")).toString();
        assertEquals("\u0001cfg z_host_array;z_old \u0002z_host_array hba_one;array \u0002z_old 1,7 \u0003hba_one " + HOST
            + " \u0003array " + ARRAY + " \u0003PORT_2 10:00:00:00:c9:00:00:02 ", named);

        // an offline WWN taken out, in any case: its alias is left empty and goes, and so does the zone it empties
        zones.parse("--BEGIN ZONE INFO\n\u0001cfg z_host_array;z_old \u0002z_host_array host;array \u0002z_old old "
            + "\u0003host " + HOST + " \u0003array " + ARRAY + " \u0003old " + OLD + " \u0005");
        String validated = zones.formatZoneDataWithDeviceAliasChange(null, Collections.emptySet(), Collections.singleton(OLD.toUpperCase())).toString();
        assertEquals("\u0001cfg z_host_array \u0002z_host_array host;array \u0003host " + HOST + " \u0003array " + ARRAY + " ", validated);
    }
}
