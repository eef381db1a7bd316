/*
 * Stand-in for the Fibre Channel switch (not the switch's own code): the state of one switch,
 * which the stand-in's pages read and write.
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class SwitchState
{
    /** One device logged in to the name server. */
    public static class Device
    {
        public final int port;

        /** 1 initiator, 2 target, 3 both, 0 unknown */
        public final int hostVsTarget;

        public final String nodeWwn;

        public final String portWwn;

        public final String name;

        public Device(int port, int hostVsTarget, String nodeWwn, String portWwn, String name)
        {
            this.port = port;
            this.hostVsTarget = hostVsTarget;
            this.nodeWwn = nodeWwn;
            this.portWwn = portWwn;
            this.name = name;
        }
    }

    public String name = "sw0";

    public int domain = 1;

    public int type = 66;

    public String wwn = "10:00:00:05:1e:00:00:01";

    public String firmware = "v6.1.0";

    public String timeZone = "Localtime+0";

    /** the switch clock less the machine's, in seconds */
    public long clockOffset;

    public boolean enabled = true;

    public String ethIp = "127.0.0.1";

    public String ethMask = "255.0.0.0";

    public String gateway = "127.0.0.1";

    public String fcIp = "0.0.0.0";

    public String fcMask = "0.0.0.0";

    /** features licensed on the switch, as switch.html lists them */
    public String licensedFeatures = "Web,Zoning";

    public boolean fabricSecured;

    public boolean primaryFcs;

    public int portCount = 16;

    public int licensedPorts = 8;

    /** account name to password; the role of each account is its name */
    public final Map passwords = new LinkedHashMap();

    /** account name to factory default password */
    public final Map defaultPasswords = new LinkedHashMap();

    public int minPasswordLength = 8;

    public int requiredDigits = 1;

    public boolean outOfBox = true;

    public boolean basicUser = true;

    public boolean upfrontLogin;

    public String initiatorPorts = "1,2,3,5,6,7";

    public String targetPorts = "0,4";

    /** domains of the other switches in the fabric */
    public final TreeSet otherDomains = new TreeSet();

    public final List devices = new ArrayList();

    /** the switch's health: 1 healthy, 2 marginal, 3 down */
    public int switchStatus = 1;

    public String role = "Principal";

    public String ethIpv6 = "";

    /** fans, thermo sensors and power supplies, each a state: 1 ok, 2 warning, 3 alert, 4 unmonitored */
    public final int[] fanStates = {1, 1, 1};

    public final int[] fanSpeeds = {7000, 7100, 6900};

    public final int[] sensorStates = {1, 1, 1};

    public final int[] sensorCentigrade = {38, 40, 36};

    public final int[] powerStates = {1, 1};

    /** port number to its health as switch.html words it; a port not listed is Healthy */
    public final Map portHealth = new HashMap();

    /** port number to its counters (a Map of PortDetail.html key to value); a counter not set is 0 */
    public final Map portCounters = new HashMap();

    /** the zone database as last saved, in the switch's zone text (records led by control characters, ended by \u0005) */
    public String zoneDb = "\u0005";

    /** the zone database in force */
    public String activeZoneDb = "\u0005";

    /** default zone mode: devices outside any zone see each other (all access) or not (no access) */
    public boolean defZoneAllAccess = true;

    /** zone transactions: id to the error message of its result, "" when it succeeded */
    public final Map zoneTxns = new LinkedHashMap();

    public SwitchState()
    {
        String[] accounts = {"root", "factory", "admin", "user"};
        for (int i = 0; i < accounts.length; i++)
        {
            passwords.put(accounts[i], "password");
            defaultPasswords.put(accounts[i], "password");
        }
    }

    public long time()
    {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    public Device deviceOn(int port)
    {
        for (int i = 0; i < devices.size(); i++)
        {
            Device d = (Device) devices.get(i);
            if (d.port == port) return d;
        }
        return null;
    }
}
