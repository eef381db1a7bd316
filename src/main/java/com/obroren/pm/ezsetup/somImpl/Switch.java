/*
 * Mirrors the switch's identity, clock, enabled state, network settings and ports as read from
 * switch.html, and sends changes back. updateFromPeer fetches the page through HttpTransport,
 * fills the fields from the information block, rebuilds the port list from the port blocks and
 * clears the pending changes. The setters for name, domain, time and enabled state each add a
 * key=value line to one shared buffer, which updateToPeer wraps and posts. Calling updateFromPeer
 * after a setter discards that setter's pending change.
 */
package com.obroren.pm.ezsetup.somImpl;

import com.obroren.pm.ezsetup.comm.HttpTransport;
import com.obroren.pm.ezsetup.comm.KVHtmlParser;

import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The switch as switch.html gives it: its SWITCH INFORMATION block and one PORT STATUS block a
 * port. updateToPeer posts the name, time, domain and enabled state set since the last update.
 */
public class Switch {
    private static final String SW_PAGE = "switch.html";
    private static final String SW_POST_KEY = "Switch";
    private static final String KEY_SW_INFOBLK = "SWITCH_INFORMATION";
    private static final String KEY_SW_PORTBLK = "PORT_STATUS_";
    private static final String YES = "Yes";

    protected String _Name;
    protected String _WWN;
    protected short _Domain;
    protected short _Type;
    protected String _FirmwareVersion;
    protected long _Time;
    protected String _TimeZone;
    protected boolean _EnabledStatus = true;
    protected NetworkConfig _NetworkConfig = new NetworkConfig();
    protected Ports _Ports = new Ports();

    // what was set since the last update, as lines of the post
    private final StringBuffer changes = new StringBuffer();

    public String getName() {
        return _Name;
    }

    public void setName(String value) {
        _Name = value;
        // Each call appends a line, so setting the name twice sends both lines in the order set,
        // the latest last.
        changes.append("swName=" + value + "\n");
    }

    public String getWWN() {
        return _WWN;
    }

    public short getDomain() {
        return _Domain;
    }

    public void setDomain(short value) {
        _Domain = value;
        changes.append("swDomain=" + value + "\n");
    }

    public short getType() {
        return _Type;
    }

    public void setType(short value) {
        _Type = value;
    }

    public String getFirmwareVersion() {
        return _FirmwareVersion;
    }

    /**
     * Seconds since the epoch, UTC.
     */
    public long getTime() {
        return _Time;
    }

    public void setTime(long value) {
        _Time = value;
        changes.append("swTime=" + value + "\n");
    }

    /**
     * As the switch names it, e.g. "Localtime+5".
     */
    public String getTimeZone() {
        return _TimeZone;
    }

    public void setEnabledStatus(boolean value) {
        _EnabledStatus = value;
        // Booleans go out as 1 or 0, so false gives swEnabled=0.
        changes.append("swEnabled=" + (value ? 1 : 0) + "\n");
    }

    public NetworkConfig getNetworkConfig() {
        return _NetworkConfig;
    }

    public Ports getPorts() {
        return _Ports;
    }

    public void setPorts(Ports value) {
        _Ports = value;
    }

    /**
     * Counts the ports whose licensed flag is set; with no ports loaded it gives 0.
     */
    public int getNumOfLicensedPorts() {
        int n = 0;
        for (int i = 0; i < _Ports.size(); i++) {
            if (_Ports.getPort(i).getLicensed()) n++;
        }
        return n;
    }

    public void updateFromPeer(URL peer) throws Exception {
        Map retm = HttpTransport.doGetHtml(peer, SW_PAGE);
        if (HttpTransport.hasError(retm)) {
            // Operation code 0 marks a failed read, while updateToPeer uses 1 for a failed post.
            throw new SwitchOpException(HttpTransport.getErrorCode(retm), HttpTransport.getErrorMessage(retm), 0, SW_PAGE);
        }
        Map info = (Map) retm.get(KEY_SW_INFOBLK);
        if (info == null) {
            throw new SwitchOpException(0, "No switch information from " + SW_PAGE, 0, SW_PAGE);
        }
        _Name = (String) info.get("swName");
        _WWN = (String) info.get("swWwn");
        // A missing swDomain, swType or swTime entry makes trim throw, and non-numeric text makes
        // the parse throw. Either way the fields read so far stay updated, while the ports and
        // pending changes are untouched.
        _Domain = Short.parseShort(((String) info.get("swDomain")).trim());
        _Type = Short.parseShort(((String) info.get("swType")).trim());
        _FirmwareVersion = (String) info.get("swFWVersion");
        _Time = Long.parseLong(((String) info.get("swTime")).trim());
        _TimeZone = (String) info.get("swTimeZone");
        // Any state other than Offline, in any case and including an absent one, counts as
        // enabled.
        _EnabledStatus = !"Offline".equalsIgnoreCase((String) info.get("swState"));
        IPMaskInfo eth = new IPMaskInfo();
        eth.setIpAddress((String) info.get("swEtherIP"));
        eth.setNetMask((String) info.get("swEtherMsk"));
        IPMaskInfo fc = new IPMaskInfo();
        fc.setIpAddress((String) info.get("swFCIP"));
        fc.setNetMask((String) info.get("swFCMsk"));
        _NetworkConfig.setEthIPMask(eth);
        _NetworkConfig.setFcIPMask(fc);
        _NetworkConfig.setGatewayAddress((String) info.get("swEtherGwIP"));

        // Ports are keyed by blade*1000+port, so the list comes out sorted by blade, then port:
        // blade 1 port 5 keys 1005 and precedes blade 2 port 0 at 2000. Two blocks with the same
        // blade and port keep only the one iterated later.
        TreeMap byNumber = new TreeMap();
        for (Iterator it = retm.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry ent = (Map.Entry) it.next();
            if (!((String) ent.getKey()).startsWith(KEY_SW_PORTBLK)) continue;
            Map m = (Map) ent.getValue();
            List argv = (List) m.get(KVHtmlParser.ARGV);
            Port p = new Port();
            p.setPortNumber(Integer.parseInt((String) argv.get(argv.size() - 1)));
            // The port number is the header's last word. Only a header of more than three words
            // carries a blade number, at its third word; shorter headers get blade 0.
            p.setBladeNumber(argv.size() > 3 ? Integer.parseInt((String) argv.get(2)) : 0);
            p.setUserPortNumber(p.getPortNumber());
            p.setWWN((String) m.get("jPortWwn"));
            p.setStatus((String) m.get("jPortStatus"));
            p.setType((String) m.get("jPortType"));
            p.setName((String) m.get("jPortName"));
            p.setID((String) m.get("jPortID"));
            p.setLicensed(YES.equalsIgnoreCase((String) m.get("jLicensedPort")));
            p.setDegraded(YES.equalsIgnoreCase((String) m.get("jDegradedPort")));
            byNumber.put(Integer.valueOf(p.getBladeNumber() * 1000 + p.getPortNumber()), p);
        }
        // The list is cleared only after every block has parsed, so a parse error leaves the old
        // ports in place.
        _Ports.clear();
        for (Iterator it = byNumber.values().iterator(); it.hasNext(); ) {
            _Ports.add(it.next());
        }
        // The values just read replace any unsent settings, so pending changes are dropped.
        changes.setLength(0);
    }

    /**
     * Posts what was set since the last update; nothing when nothing was.
     */
    public void updateToPeer(URL peer) throws Exception {
        if (changes.length() == 0) return;
        String block = "--BEGIN SWITCH\n" + changes + "--END SWITCH";
        Map retm = HttpTransport.doPostHtml(peer, SW_PAGE, SW_POST_KEY, block);
        if (HttpTransport.hasError(retm)) {
            throw new SwitchOpException(HttpTransport.getErrorCode(retm), HttpTransport.getErrorMessage(retm), 1, SW_PAGE);
        }
        // Cleared only after a successful post; on error the changes stay queued for the next try.
        changes.setLength(0);
    }
}
