/*
 * Stand-in for the Fibre Channel switch (not the switch's own code): the pages of the stand-in,
 * each read from or written to the SwitchState.
 */
package standin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Pages
{
    private final SwitchState s;

    Pages(SwitchState state)
    {
        s = state;
    }

    /** A reply of one block. */
    static String block(String header, String lines)
    {
        return wrap(section(header, lines));
    }

    static String section(String header, String lines)
    {
        return "--BEGIN " + header + "\n" + lines + "\n--END " + header + "\n";
    }

    static String wrap(String sections)
    {
        return "<HTML><BODY><PRE>\n" + sections + "</PRE></BODY></HTML>\n";
    }

    /** The fabric's security as the login, session and switch replies tell it. */
    static String securityLines(SwitchState state)
    {
        return "\nisFabricSecured=" + (state.fabricSecured ? 1 : 0) + "\nisPrimaryFcs=" + (state.primaryFcs ? 1 : 0);
    }

    static String ok()
    {
        return block("RESULT", "ErrorCode=0\nErrorMessage=");
    }

    static String error(String message)
    {
        return block("RESULT", "ErrorCode=1\nErrorMessage=" + message);
    }

    /** The blocks of a posted --BEGIN/--END text: header to its keys, a value running to the line's end. */
    static Map blocks(String text)
    {
        Map blocks = new LinkedHashMap();
        Map current = null;
        String[] lines = text == null ? new String[0] : text.split("\n");
        for (int i = 0; i < lines.length; i++)
        {
            String line = lines[i];
            if (line.startsWith("--BEGIN "))
            {
                current = new LinkedHashMap();
                blocks.put(line.substring(8).trim(), current);
            }
            else if (line.startsWith("--END"))
            {
                current = null;
            }
            else if (current != null && line.indexOf('=') > 0)
            {
                current.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
            }
        }
        return blocks;
    }

    /** The reply to a page, or null when there is no such page. */
    String reply(String page, Map query, Map post)
    {
        if (page.equals("FabricInfo.html")) return fabric();
        if (page.equals("nsinfo.htm")) return nameServer();
        if (page.equals("switch.html")) return post == null ? switchInfo() : setSwitch(blocks((String) post.get("Switch")));
        if (page.equals("wtsyscfg.html")) return wtConfig();
        if (page.equals("accounts.html")) return post == null ? accounts() : setAccounts(blocks((String) post.get("Accounts")));
        if (page.equals("addLicense.html")) return error("The license key is not valid.");
        String zone = new ZonePages(s).reply(page, query, post);
        return zone != null ? zone : new ChassisPages(s).reply(page, query);
    }

    private String fabric()
    {
        StringBuffer sb = new StringBuffer(section("SWITCH " + s.domain, "swDomain=" + s.domain + "\nswName=" + s.name));
        for (Iterator it = s.otherDomains.iterator(); it.hasNext();)
        {
            Object d = it.next();
            sb.append(section("SWITCH " + d, "swDomain=" + d + "\nswName=sw" + d));
        }
        return wrap(sb.toString());
    }

    private String nameServer()
    {
        StringBuffer sb = new StringBuffer(section("NS_INFO", "ErrorCode=0\ncount=" + s.devices.size()));
        for (int i = 0; i < s.devices.size(); i++)
        {
            SwitchState.Device d = (SwitchState.Device) s.devices.get(i);
            sb.append(section("DEVICEPORT " + i,
                "node.wwn=" + d.nodeWwn
                + "\nnode.hostVsTarget=" + d.hostVsTarget
                + "\nnode.phycialVsVirtural=0"
                + "\nnode.inqname=" + d.name
                + "\nnode.fdmihostname=" + d.name
                + "\nnode.Capability="
                + "\ndeviceport.domain=" + s.domain
                + "\ndeviceport.portnum=" + d.port
                + "\ndeviceport.portid=" + portId(d.port)
                + "\ndeviceport.porttype=N"
                + "\ndeviceport.portwwn=" + d.portWwn
                + "\ndeviceport.fc4type=FCP"
                + "\ndeviceport.cos=3"
                + "\ndeviceport.fxpname=" + portWwn(d.port)
                + "\ndeviceport.ipport="
                + "\ndeviceport.hardaddr="));
        }
        return wrap(sb.toString());
    }

    private String portId(int port)
    {
        return String.format("%02x%02x00", s.domain, port);
    }

    private String portWwn(int port)
    {
        return String.format("20:%02x:00:05:1e:00:00:01", port);
    }

    private String switchInfo()
    {
        ChassisPages chassis = new ChassisPages(s);
        StringBuffer sb = new StringBuffer(section("SWITCH INFORMATION",
            "ErrorCode=0"
            + "\nswName=" + s.name
            + "\nswDomain=" + s.domain
            + "\nswType=" + s.type
            + "\nswWwn=" + s.wwn
            + "\nswFWVersion=" + s.firmware
            + "\nswTime=" + s.time()
            + "\nswTimeZone=" + s.timeZone
            + "\nswEtherIP=" + s.ethIp
            + "\nswEtherMsk=" + s.ethMask
            + "\nswEtherGwIP=" + s.gateway
            + "\nswFCIP=" + s.fcIp
            + "\nswFCMsk=" + s.fcMask
            + "\nswState=" + (s.enabled ? "Online" : "Offline")
            + "\nlicensedFeature=" + s.licensedFeatures
            + securityLines(s)
            + chassis.healthLines()));
        sb.append(chassis.sensorSections());
        for (int p = 0; p < s.portCount; p++)
        {
            boolean online = s.enabled && s.deviceOn(p) != null;
            sb.append(section("PORT STATUS " + p,
                "jPortState=" + (online ? "online" : "offline")
                + "\njPortType=" + (online ? "F-Port" : "U-Port")
                + "\njPortStatus=" + (online ? "Online" : "No_Light")
                + "\njPortWwn=" + portWwn(p)
                + "\njPortName=port" + p
                + "\njPortID=" + portId(p)
                + "\njLicensedPort=" + (p < s.licensedPorts ? "Yes" : "No")
                + "\njDegradedPort=No"
                + chassis.portLines(p, online)));
        }
        return wrap(sb.toString());
    }

    private String setSwitch(Map blocks)
    {
        Map m = (Map) blocks.get("SWITCH");
        if (m == null) return error("No switch settings");
        String name = (String) m.get("swName");
        if (name != null && !name.matches("[A-Za-z][A-Za-z0-9_-]{0,14}")) return error("Invalid switch name: " + name);
        long time = 0;
        int domain = s.domain;
        try
        {
            if (m.get("swTime") != null) time = Long.parseLong((String) m.get("swTime"));
        }
        catch (NumberFormatException e)
        {
            return error("Invalid switch time: " + m.get("swTime"));
        }
        try
        {
            if (m.get("swDomain") != null) domain = Integer.parseInt((String) m.get("swDomain"));
        }
        catch (NumberFormatException e)
        {
            domain = 0;
        }
        if (domain < 1 || domain > 239) return error("Invalid domain: " + m.get("swDomain"));
        if (name != null) s.name = name;
        if (m.get("swTime") != null) s.clockOffset = time - System.currentTimeMillis() / 1000;
        s.domain = domain;
        if (m.get("swEnabled") != null) s.enabled = !"0".equals(m.get("swEnabled"));
        return ok();
    }

    private String wtConfig()
    {
        return block("WTSYSCFG",
            "webtools.outofbox=" + (s.outOfBox ? 1 : 0)
            + "\nwebtools.upfrontlogin.enabled=" + (s.upfrontLogin ? 1 : 0)
            + "\nwebtools.basicuser.enabled=" + (s.basicUser ? 1 : 0)
            + "\nwebtools.initiatorports=" + s.initiatorPorts
            + "\nwebtools.targetports=" + s.targetPorts);
    }

    private String accounts()
    {
        StringBuffer sb = new StringBuffer();
        for (Iterator it = s.defaultPasswords.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry) it.next();
            sb.append(section("ACCOUNT " + e.getKey(), "name=" + e.getKey() + "\ndefaultPassword=" + e.getValue()));
        }
        sb.append(section("PASSWORD POLICY", "minLength=" + s.minPasswordLength + "\nupperCase=0\nlowerCase=0\ndigits="
            + s.requiredDigits + "\npunctuation=0"));
        return wrap(sb.toString());
    }

    /** Every account is checked before any is changed. */
    private String setAccounts(Map blocks)
    {
        List changes = new ArrayList();
        for (Iterator it = blocks.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry) it.next();
            String account = ((String) e.getKey()).substring("ACCOUNT ".length()).trim();
            Map m = (Map) e.getValue();
            String newPassword = (String) m.get("newPassword");
            if (!s.passwords.containsKey(account)) return error("No account " + account);
            if (!s.outOfBox && !s.passwords.get(account).equals(m.get("password"))) return error(account + ": the current password is wrong.");
            if (newPassword == null || !newPassword.equals(m.get("confirmedPassword"))) return error(account + ": the passwords do not match.");
            if (newPassword.length() < s.minPasswordLength || newPassword.replaceAll("[^0-9]", "").length() < s.requiredDigits)
            {
                return error(account + ": the password needs " + s.minPasswordLength + " characters and " + s.requiredDigits + " digit(s).");
            }
            changes.add(new String[] {account, newPassword});
        }
        for (int i = 0; i < changes.size(); i++)
        {
            String[] c = (String[]) changes.get(i);
            s.passwords.put(c[0], c[1]);
        }
        // set passwords take the switch out of its factory state
        if (!changes.isEmpty()) s.outOfBox = false;
        return ok();
    }
}
