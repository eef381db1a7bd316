/*
 * Keeps the name server's device list and answers lookups on it: by port WWN, by port or node WWN,
 * and by zone membership. Zone membership expands aliases through the zone server, workspace
 * object 6. Each refresh replaces the whole list with a fresh FCNS read from the peer switch, and
 * load leaves the page's blocks unused. Static helpers turn the host/target code, the virtual flag
 * and the port type into display text.
 */
package com.obroren.som.fcns;

import com.obroren.pm.ezsetup.somImpl.FCNS;
import com.obroren.som.Workspace;
import com.obroren.som.WrapObject;
import com.obroren.som.zoning.WrapZoneServer;
import com.obroren.som.zoning.Zone;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.secsan.SecureSANManager;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The switch's name server (nsinfo.htm): the devices logged in to the fabric.
 */
public class WrapFCNS extends WrapObject
{
    private static final String NS_PAGE = "nsinfo.htm?format=1";

    private FCNS fcns = new FCNS();

    protected String getPage()
    {
        return NS_PAGE;
    }

    protected void load(Map blocks)
    {
    }

    /**
     * Takes the device list anew from the switch; its readers are told at every poll.
     */
    protected boolean refresh() throws Exception
    {
        // The list is read into a new object outside the lock and swapped in under it, so getData
        // callers never get a half-filled list and are not held up by the fetch.
        FCNS read = new FCNS();
        read.updateFromPeer(new URL(SecureSANManager.getInstance().getPeerName()));
        synchronized (this)
        {
            fcns = read;
        }
        return true;
    }

    /** The devices, as a list: getDevicesList(). */
    public synchronized FCNS getData()
    {
        return fcns;
    }

    public Device findDeviceForPortWWN(String wwn)
    {
        // The current list is taken once, and a refresh meanwhile only replaces the field. The
        // first device whose port WWN matches, ignoring case, is returned, or null if none does.
        List devices = getData();
        for (int i = 0; i < devices.size(); i++)
        {
            Device d = (Device) devices.get(i);
            if (d.getPort().getWWN().equalsIgnoreCase(wwn)) return d;
        }
        return null;
    }

    /** The device whose port or node has the WWN. */
    public Device findDeviceForWWN(String wwn)
    {
        List devices = getData();
        for (int i = 0; i < devices.size(); i++)
        {
            Device d = (Device) devices.get(i);
            // Writing the node test as wwn.equalsIgnoreCase keeps a null node WWN from throwing,
            // because it just compares false.
            if (d.getPort().getWWN().equalsIgnoreCase(wwn) || wwn.equalsIgnoreCase(d.getNode().getWWN())) return d;
        }
        return null;
    }

    /**
     * The devices a zone holds: members that are a device's port or node WWN, its
     * "domain,port", or an alias of those.
     */
    public ArrayList getDevices(Zone zone)
    {
        WrapZoneServer zoneServer = (WrapZoneServer) Workspace.getInstance().getObject(6);
        // This is a copy, so appending alias members leaves the zone's own list untouched.
        List members = new ArrayList(zone.getMembers());
        // size() is read on every pass, so appended alias members are looked up in turn. For
        // example, zone {a1} with alias a1 = {w1} becomes {a1, w1}, and a w1 that is itself an
        // alias would expand further.
        for (int i = 0; i < members.size(); i++)
        {
            Object alias = zoneServer.findAlias((String) members.get(i));
            if (alias != null) members.addAll(((com.obroren.som.zoning.Alias) alias).getMembers());
        }
        ArrayList found = new ArrayList();
        List devices = getData();
        for (int i = 0; i < devices.size(); i++)
        {
            Device d = (Device) devices.get(i);
            // For domain 1, port 4 this gives "1,4", which is compared exactly, while the WWNs are
            // compared ignoring case.
            String place = d.getPort().getDomainID() + "," + d.getPort().getPortNumber();
            for (int j = 0; j < members.size(); j++)
            {
                String m = (String) members.get(j);
                if (m.equals(place) || m.equalsIgnoreCase(d.getPort().getWWN()) || m.equalsIgnoreCase(d.getNode().getWWN()))
                {
                    found.add(d);
                    // Stop at the first matching member so each device is added once, even when
                    // several members name it.
                    break;
                }
            }
        }
        return found;
    }

    /** 1 initiator, 2 target, 3 both, else unknown. */
    public static String getIsInitiatorString(int hostVsTarget)
    {
        // For example, 2 looks up the key "WrapFCNS.hostVsTarget.2", while 0, 5 or a negative code
        // looks up "WrapFCNS.hostVsTarget.0".
        return ResManager.getString("WrapFCNS.hostVsTarget." + (hostVsTarget >= 1 && hostVsTarget <= 3 ? hostVsTarget : 0));
    }

    public static String getDeviceTypeString(int hostVsTarget, Object virtVsPhysical)
    {
        // Only the exact string "1" counts as virtual; anything else, null included, reads as
        // physical.
        return getIsInitiatorString(hostVsTarget) + ", "
            + ResManager.getString("1".equals(virtVsPhysical) ? "WrapFCNS.virtual" : "WrapFCNS.physical");
    }

    /** "N" gives "N_Port". */
    public static String getPortTypeString(Object portType)
    {
        // A null or empty type gives "" rather than a bare "_Port".
        return portType == null || portType.toString().length() == 0 ? "" : portType + "_Port";
    }
}
