/*
 * Stand-in for the Fibre Channel switch (not the switch's own code): the pages of its hardware,
 * NewSwitch.html and PortDetail.html, and the fan, thermo sensor and power supply sections of
 * switch.html, each read from the SwitchState.
 */
package standin;

import java.util.Map;

class ChassisPages
{
    /** the counters of PortDetail.html */
    private static final String[] COUNTERS = {"PortStat_Wtx", "PortStat_Wrx", "PortStat_Ftx", "PortStat_Frx", "PortStat_C2_Frx",
        "PortStat_C3_Frx", "PortStat_Lc_Rx", "PortStat_Mc_Rx", "PortStat_Mc_To", "PortStat_Mc_Tx", "PortTim_Rdy_Pri", "PortTim_Txcrd_Z",
        "PortEr_Enc_In", "PortEr_Crc", "PortEr_Trunc", "PortEr_Toolong", "PortEr_Bad_Eof", "PortEr_Disc_C3", "PortEr_Enc_Out",
        "PortLip_Outs", "PortLip_Ins", "PortLip_Rxs", "PortFrjt", "PortFbsy", "PortLink_Failure", "PortLoss_of_sync", "PortLoss_of_Sig"};

    private final SwitchState s;

    ChassisPages(SwitchState state)
    {
        s = state;
    }

    /** The reply to a page, or null when there is no such page. */
    String reply(String page, Map query)
    {
        if (page.equals("NewSwitch.html")) return Pages.block("NEWSWITCH", "swType=" + s.type + "\nmaxPort=" + s.portCount);
        if (page.equals("PortDetail.html")) return portDetail(query);
        return null;
    }

    /** The worst of some states, the higher being the worse; unmonitored (4) only when all are. */
    static int worst(int[] states)
    {
        int w = 0;
        for (int i = 0; i < states.length; i++)
        {
            if (states[i] < 4) w = Math.max(w, states[i]);
        }
        return w == 0 ? 4 : w;
    }

    /** The switch information lines on the switch's health and its LEDs. */
    String healthLines()
    {
        String led = s.switchStatus == 1 ? "STEADY_GREEN" : "STEADY_YELLOW";
        return "\nswRole=" + s.role
            + "\nswEtherIPv6=" + s.ethIpv6
            + "\ncheckFan=" + worst(s.fanStates)
            + "\ncheckTemp=" + worst(s.sensorStates)
            + "\ncheckPower=" + worst(s.powerStates)
            + "\nSwitchStatus=" + s.switchStatus
            + "\nSwitchStatusState=" + led
            + "\nSwitchPowerState=" + (worst(s.powerStates) == 1 ? "STEADY_GREEN" : "STEADY_YELLOW")
            + "\nEthernetPortState=STEADY_GREEN"
            + "\nEthernetPortSpeed=100"
            + "\nstatusReason=STATUS_END";
    }

    /** The FAN, THERMOSENSOR and PS sections. */
    String sensorSections()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.fanStates.length; i++)
        {
            sb.append(Pages.section("FAN " + (i + 1), "Index=" + (i + 1) + "\nState=" + s.fanStates[i] + "\nSpeed=" + s.fanSpeeds[i]));
        }
        for (int i = 0; i < s.sensorStates.length; i++)
        {
            int c = s.sensorCentigrade[i];
            sb.append(Pages.section("THERMOSENSOR " + (i + 1),
                "Index=" + (i + 1) + "\nState=" + s.sensorStates[i] + "\nCentigrade=" + c + "\nFahrenheit=" + (c * 9 / 5 + 32)));
        }
        for (int i = 0; i < s.powerStates.length; i++)
        {
            sb.append(Pages.section("PS " + (i + 1), "Index=" + (i + 1) + "\nState=" + s.powerStates[i]));
        }
        return sb.toString();
    }

    /** The PORT STATUS lines on a port's lights, module, speed and health. */
    String portLines(int p, boolean online)
    {
        String health = (String) s.portHealth.get(Integer.valueOf(p));
        return "\njlightState=" + (online ? "STEADY_GREEN" : "STEADY_BLACK")
            + "\njPortSpeedLedState=" + (online ? "STEADY_GREEN" : "STEADY_BLACK")
            + "\njLockedPortType=G-Port"
            + "\nePortDisabled=0"
            + "\njPortMod=sw"
            + "\njPortSpeed=" + (online ? 4 : 0)
            + "\njFwHealth=" + (health == null ? "Healthy" : health);
    }

    /** PortDetail.html?port=P, or ?slot=B,port=P: the counters of port P. */
    private String portDetail(Map query)
    {
        String port = (String) query.get("port");
        String slot = (String) query.get("slot");
        if (port == null && slot != null && slot.indexOf("port=") >= 0) port = slot.substring(slot.indexOf("port=") + 5);
        int p;
        try
        {
            p = Integer.parseInt(port);
        }
        catch (RuntimeException e)
        {
            return Pages.error("No port " + port);
        }
        if (p < 0 || p >= s.portCount) return Pages.error("No port " + p);
        Map counters = (Map) s.portCounters.get(Integer.valueOf(p));
        StringBuffer lines = new StringBuffer();
        for (int i = 0; i < COUNTERS.length; i++)
        {
            Object v = counters == null ? null : counters.get(COUNTERS[i]);
            lines.append(COUNTERS[i] + "=" + (v == null ? "0" : v) + "\n");
        }
        boolean online = s.enabled && s.deviceOn(p) != null;
        lines.append("PortSpeed=" + (online ? "4G" : "N/A") + "\nPortTrunked=No");
        return Pages.block("PORTSTATS " + p, lines.toString());
    }
}
