/*
 * Reads the web tools settings from wtsyscfg.html and keeps them as three flags and two port-list
 * strings. updateFromPeer fetches the page and throws SwitchOpException on a transport error;
 * otherwise it sets every field from each block in the reply. getInitiatorPorts and getTargetPorts
 * build new Port objects from the stored lists on each call, setting only their port and user port
 * numbers.
 */
package com.obroren.pm.ezsetup.somImpl;

import com.obroren.pm.ezsetup.comm.HttpTransport;

import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * The web tools configuration that wtsyscfg.html gives: out-of-box, basic user and upfront login
 * flags, and the ports fixed for initiators and for targets as comma lists of port numbers.
 */
public class WTConfig {
    private static final String WT_PAGE = "wtsyscfg.html";

    protected boolean _OutOfBox;
    protected boolean _BasicUserEnabled;
    protected boolean _UpfrontLoginEnabled;
    /**
     * Starts empty, which toPorts reads as no ports, so both port getters return an empty array
     * before any update.
     */
    protected String _InitiatorPortsString = "";
    protected String _TargetPortsString = "";

    public boolean getOutOfBox() {
        return _OutOfBox;
    }

    public void setOutOfBox(boolean value) {
        _OutOfBox = value;
    }

    public boolean getBasicUserEnabled() {
        return _BasicUserEnabled;
    }

    public void setBasicUserEnabled(boolean value) {
        _BasicUserEnabled = value;
    }

    public void setUpfrontLoginEnabled(boolean value) {
        _UpfrontLoginEnabled = value;
    }

    public String getInitiatorPortsString() {
        return _InitiatorPortsString;
    }

    public void setInitiatorPortsString(String value) {
        _InitiatorPortsString = value;
    }

    public String getTargetPortsString() {
        return _TargetPortsString;
    }

    public void setTargetPortsString(String value) {
        _TargetPortsString = value;
    }

    public Port[] getInitiatorPorts() {
        return toPorts(_InitiatorPortsString);
    }

    public Port[] getTargetPorts() {
        return toPorts(_TargetPortsString);
    }

    /**
     * One port for each number of the list; "" or "none" gives none.
     */
    private static Port[] toPorts(String list) {
        // Null, blank, or none in any case gives an empty array. For example " 3, 7 " gives two
        // ports numbered 3 and 7, while a non-numeric or empty entry, as in "3,,7", throws
        // NumberFormatException.
        if (list == null || list.trim().length() == 0 || "none".equalsIgnoreCase(list.trim())) return new Port[0];
        String[] nums = list.split(",");
        Port[] ports = new Port[nums.length];
        for (int i = 0; i < nums.length; i++) {
            ports[i] = new Port();
            ports[i].setPortNumber(Integer.parseInt(nums[i].trim()));
            ports[i].setUserPortNumber(ports[i].getPortNumber());
        }
        return ports;
    }

    public void updateFromPeer(URL peer) throws Exception {
        Map retm = HttpTransport.doGetHtml(peer, WT_PAGE);
        if (HttpTransport.hasError(retm)) {
            throw new SwitchOpException(HttpTransport.getErrorCode(retm), HttpTransport.getErrorMessage(retm), 0, WT_PAGE);
        }
        // Every block of the reply is read for the same keys, so with several blocks the last one
        // iterated wins, and a block lacking any key throws on trim.
        for (Iterator it = retm.values().iterator(); it.hasNext(); ) {
            Map m = (Map) it.next();
            setOutOfBox(!"0".equals(((String) m.get("webtools.outofbox")).trim()));
            setBasicUserEnabled(!"0".equals(((String) m.get("webtools.basicuser.enabled")).trim()));
            setUpfrontLoginEnabled(!"0".equals(((String) m.get("webtools.upfrontlogin.enabled")).trim()));
            setInitiatorPortsString(((String) m.get("webtools.initiatorports")).trim());
            setTargetPortsString(((String) m.get("webtools.targetports")).trim());
        }
    }
}
