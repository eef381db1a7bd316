package com.obroren.som.zoning;

import com.obroren.som.Workspace;
import com.obroren.som.WrapObject;
import com.obroren.som.fcns.Device;
import com.obroren.som.fcns.WrapFCNS;
import com.obroren.wtcommon.license.LicenseHandler;
import com.obroren.wtcommon.net.Response;
import com.obroren.wtcommon.secsan.SecureRequest;
import com.obroren.wtcommon.secsan.SecureSANManager;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The switch's zone database as gzoneinfo.htm gives it: between "--BEGIN ZONE INFO" and the end
 * mark 0x05, records of a kind character (0x01 configuration, 0x02 zone, 0x03 alias, 0x04
 * QuickLoop, 0x06 fabric assist, 0x07 the enabled configuration), a name, a space, the members
 * separated by ';', and a space.
 */
public class WrapZoneServer extends WrapObject
{
    /**
     * The record kind characters; each record starts with one of these.
     */
    public static final char CFG = 0x01;

    public static final char ZONE = 0x02;

    public static final char ALIAS = 0x03;

    public static final char QL = 0x04;

    public static final char END = 0x05;

    public static final char FA = 0x06;

    public static final char ENABLE = 0x07;

    private static final String ZONE_PAGE = "gzoneinfo.htm";

    private static final String ZONE_INFO = "--BEGIN ZONE INFO";

    /** the records in the order the switch gave them, each {Character kind, ZoneObject} */
    private final List records = new ArrayList();

    private String enabledConfig;

    private String text;

    protected String getPage()
    {
        return ZONE_PAGE;
    }

    /**
     * Nothing is taken from the page blocks; refresh() reads and parses the zone page itself.
     */
    protected void load(Map blocks)
    {
    }

    /**
     * Reads the zone database, which is not in blocks; true when its text changed.
     */
    protected synchronized boolean refresh() throws Exception
    {
        Response resp = new SecureRequest(getPage(), null).sendWithRetry(new URL(SecureSANManager.getInstance().getPeerName()));
        if (resp.getStatus() != 200) throw new IOException("Cannot read the zone database: " + resp.getStatus());
        // Without a web licence the refresh ends here with InterruptedException, before the text
        // is compared or parsed.
        if (!LicenseHandler.getInstance().hasWebLicense(resp)) throw new InterruptedException("Switch does not have web license.");
        // Unchanged text keeps the parsed records and reports no change. Text is stored only after
        // parse returns, so it always matches what was parsed.
        if (resp.getData().equals(text)) return false;
        parse(resp.getData());
        text = resp.getData();
        return true;
    }

    /**
     * Replaces all records and the enabled configuration. Text without the start mark leaves both
     * empty; without an end mark the database runs to the end of the text.
     */
    synchronized void parse(String text)
    {
        records.clear();
        enabledConfig = null;
        int start = text.indexOf(ZONE_INFO);
        if (start < 0) return;
        // The end mark is searched for only after the start mark, so an earlier 0x05 in the page
        // is ignored.
        int end = text.indexOf(END, start);
        String db = text.substring(start + ZONE_INFO.length(), end < 0 ? text.length() : end);
        int i = 0;
        while (i < db.length())
        {
            char kind = db.charAt(i);
            int next = i + 1;
            while (next < db.length() && db.charAt(next) > ENABLE)
            {
                next++;
            }
            // Text before the first kind character, and a character outside 0x01..0x07, starts no
            // record; it is skipped along with everything up to the next kind character.
            if (kind >= CFG && kind <= ENABLE)
            {
                // The name runs up to the first space and the rest is members: "z1 a;b " gives
                // name z1 and members [a, b]. A record with no space has no members.
                String[] rec = db.substring(i + 1, next).trim().split(" ", 2);
                List members = new ArrayList();
                // split drops trailing empty strings but keeps inner ones, so "a;;b" gives [a, "",
                // b].
                if (rec.length > 1 && rec[1].trim().length() > 0) members.addAll(Arrays.asList(rec[1].trim().split(";")));
                // The enabled configuration is kept only by name, not as a record; a later ENABLE
                // record replaces an earlier one. QL and FA records become plain ZoneObjects.
                if (kind == ENABLE) enabledConfig = rec[0];
                else records.add(new Object[] {Character.valueOf(kind), kind == CFG ? new Config(rec[0], members)
                    : kind == ZONE ? new Zone(rec[0], members) : kind == ALIAS ? new Alias(rec[0], members) : new ZoneObject(rec[0], members)});
            }
            i = next;
        }
    }

    /**
     * The first record in database order with this kind and exactly this name, or null.
     */
    private synchronized ZoneObject find(char kind, String name)
    {
        for (int i = 0; i < records.size(); i++)
        {
            Object[] r = (Object[]) records.get(i);
            if (((Character) r[0]).charValue() == kind && ((ZoneObject) r[1]).getName().equals(name)) return (ZoneObject) r[1];
        }
        return null;
    }

    public Object findAlias(String name)
    {
        return find(ALIAS, name);
    }

    public Zone findZone(String name)
    {
        // parse always builds ZONE records as Zone, so this cast holds.
        return (Zone) find(ZONE, name);
    }

    public Object findConfig(String name)
    {
        return find(CFG, name);
    }

    public Object findQL(String name)
    {
        return find(QL, name);
    }

    public Object findFA(String name)
    {
        return find(FA, name);
    }

    public Config findEnabledConfig()
    {
        // Null when there is no ENABLE record, or when no configuration has its name.
        return enabledConfig == null ? null : (Config) find(CFG, enabledConfig);
    }

    /** The aliases, in the database's order. */
    synchronized List getAliases()
    {
        // A new list on each call, holding the live Alias records.
        List aliases = new ArrayList();
        for (int i = 0; i < records.size(); i++)
        {
            Object[] r = (Object[]) records.get(i);
            if (((Character) r[0]).charValue() == ALIAS) aliases.add(r[1]);
        }
        return aliases;
    }

    /** The first alias that has the device's port WWN as a member. */
    public Alias findAliasForDevice(Device device)
    {
        List aliases = getAliases();
        for (int i = 0; i < aliases.size(); i++)
        {
            Alias a = (Alias) aliases.get(i);
            // The WWN is compared ignoring case; the first alias in database order wins.
            if (contains(a.getMembers(), device.getPort().getWWN())) return a;
        }
        return null;
    }

    private static boolean contains(List members, String member)
    {
        for (int i = 0; i < members.size(); i++)
        {
            if (((String) members.get(i)).equalsIgnoreCase(member)) return true;
        }
        return false;
    }

    /** The WWNs that aliases and zones name and that no device logged in to the switch has. */
    public ArrayList findOfflineWWNs()
    {
        ArrayList offline = new ArrayList();
        WrapFCNS fcns = (WrapFCNS) Workspace.getInstance().getObject(3);
        synchronized (this)
        {
            for (int i = 0; i < records.size(); i++)
            {
                Object[] r = (Object[]) records.get(i);
                char kind = ((Character) r[0]).charValue();
                if (kind != ALIAS && kind != ZONE) continue;
                List members = ((ZoneObject) r[1]).getMembers();
                for (int j = 0; j < members.size(); j++)
                {
                    String m = (String) members.get(j);
                    // Only a member with ':' after its first character counts as a WWN. Each WWN
                    // is listed once, by exact match.
                    if (m.indexOf(':') > 0 && !offline.contains(m) && fcns.findDeviceForWWN(m) == null) offline.add(m);
                }
            }
        }
        return offline;
    }

    /** Offline WWN to the alias that names it. */
    public HashMap findOfflineWWNAliasMap()
    {
        HashMap map = new HashMap();
        // Members are matched exactly here. When two aliases name the same offline WWN, the later
        // alias wins.
        ArrayList offline = findOfflineWWNs();
        List aliases = getAliases();
        for (int i = 0; i < aliases.size(); i++)
        {
            Alias a = (Alias) aliases.get(i);
            for (int j = 0; j < a.getMembers().size(); j++)
            {
                if (offline.contains(a.getMembers().get(j))) map.put(a.getMembers().get(j), a);
            }
        }
        return map;
    }

    /** One record: kind, name, a space, the members separated by ';', a space. */
    public StringBuffer formatZoneComponent(String name, Iterator members, char kind)
    {
        // formatZoneComponent("z1", [a, b], ZONE) gives ZONE + "z1 a;b ". With no members the name
        // is followed by two spaces.
        StringBuffer sb = new StringBuffer().append(kind).append(name).append(' ');
        while (members.hasNext())
        {
            sb.append(members.next());
            if (members.hasNext()) sb.append(';');
        }
        return sb.append(' ');
    }

    public StringBuffer formatZoneDataWithDeviceAliasChange(Map newDeviceAliases, Set aliasesToRemove, Set wwnsToRemove)
    {
        // The same, with no renames.
        return formatZoneDataWithDeviceAliasChange(newDeviceAliases, aliasesToRemove, wwnsToRemove, null);
    }

    /**
     * The whole database, less its enabled configuration and end mark, with these changes: the
     * aliases to remove and the WWNs to remove are taken out of every record, aliases are renamed
     * (old name to new; a blank new name removes it), and a new alias is added for each
     * WWN-to-name entry. A record left without members is dropped, and so is its name from the
     * records that hold it.
     */
    public synchronized StringBuffer formatZoneDataWithDeviceAliasChange(Map newDeviceAliases, Set aliasesToRemove, Set wwnsToRemove, Map aliasRenames)
    {
        // Alias names go in as given and WWNs lowercased; members are tested both as they are and
        // lowercased, so WWN removal ignores case.
        Set dropped = new HashSet();
        if (aliasesToRemove != null) dropped.addAll(aliasesToRemove);
        if (wwnsToRemove != null)
        {
            for (Iterator it = wwnsToRemove.iterator(); it.hasNext();)
            {
                dropped.add(((String) it.next()).toLowerCase());
            }
        }
        if (aliasRenames != null)
        {
            for (Iterator it = aliasRenames.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry e = (Map.Entry) it.next();
                // A null or blank new name removes the alias rather than renaming it.
                if (e.getValue() == null || ((String) e.getValue()).trim().length() == 0) dropped.add(e.getKey());
            }
        }
        // a record emptied by the removals drops out, and with it its name where it is a member;
        // aliases before zones before configurations
        char[] order = {ALIAS, QL, FA, ZONE, CFG};
        // Keyed by record identity; ZoneObject does not override equals or hashCode.
        Map kept = new HashMap();
        // Aliases are scanned first, so an alias emptied here is already in dropped when zones are
        // scanned; zones come before configurations for the same reason. For example, an alias
        // holding only a removed WWN drops out, then a zone holding only that alias, then a
        // configuration holding only that zone.
        for (int k = 0; k < order.length; k++)
        {
            for (int i = 0; i < records.size(); i++)
            {
                Object[] r = (Object[]) records.get(i);
                if (((Character) r[0]).charValue() != order[k]) continue;
                ZoneObject o = (ZoneObject) r[1];
                List members = new ArrayList();
                for (int j = 0; j < o.getMembers().size(); j++)
                {
                    String m = (String) o.getMembers().get(j);
                    if (dropped.contains(m) || dropped.contains(m.toLowerCase())) continue;
                    // Renames apply to members by exact name.
                    String renamed = aliasRenames == null ? null : (String) aliasRenames.get(m);
                    members.add(renamed == null ? m : renamed);
                }
                // A record whose own name is being removed drops out even when members remain; its
                // name then filters the kinds scanned later.
                if (members.isEmpty() || dropped.contains(o.getName())) dropped.add(o.getName());
                else kept.put(o, members);
            }
        }
        StringBuffer data = new StringBuffer();
        // Output keeps the database order. The ENABLE record is not in records and no end mark is
        // appended, so neither is written.
        for (int i = 0; i < records.size(); i++)
        {
            Object[] r = (Object[]) records.get(i);
            ZoneObject o = (ZoneObject) r[1];
            List members = (List) kept.get(o);
            if (members == null) continue;
            // The rename is looked up by name, whatever the record's kind.
            String renamed = aliasRenames == null ? null : (String) aliasRenames.get(o.getName());
            data.append(formatZoneComponent(renamed == null ? o.getName() : renamed, members.iterator(), ((Character) r[0]).charValue()));
        }
        if (newDeviceAliases != null)
        {
            for (Iterator it = newDeviceAliases.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry e = (Map.Entry) it.next();
                // Each new alias is named by the entry's value and has one member, the WWN key.
                // These follow the map's iteration order.
                data.append(formatZoneComponent((String) e.getValue(), Arrays.asList(new Object[] {e.getKey()}).iterator(), ALIAS));
            }
        }
        return data;
    }
}
