/*
 * Gives the local switch's name, domain, WWN, firmware, role, IPv6 address and status from its
 * SWITCH INFORMATION block. The constructor builds one network configuration (Ethernet and FC
 * address with mask, and gateway) from the same block, and getNetworkConfig returns that one
 * object. The other getters read the block on each call.
 */
package com.obroren.som.fabric;

import com.obroren.pm.ezsetup.somImpl.IPMaskInfo;
import com.obroren.pm.ezsetup.somImpl.NetworkConfig;
import com.obroren.wtcommon.util.ParserUtil;

import java.util.HashMap;

/**
 * The local switch as the SWITCH INFORMATION block of switch.html gives it.
 */
public class LocalSwitchData
{
    private final HashMap info;

    private final NetworkConfig networkConfig = new NetworkConfig();

    LocalSwitchData(HashMap info)
    {
        // info must be set first, because ipMask and get below read it.
        this.info = info;
        networkConfig.setEthIPMask(ipMask("swEtherIP", "swEtherMsk"));
        networkConfig.setFcIPMask(ipMask("swFCIP", "swFCMsk"));
        networkConfig.setGatewayAddress(get("swEtherGwIP"));
    }

    private IPMaskInfo ipMask(String ipKey, String maskKey)
    {
        IPMaskInfo m = new IPMaskInfo();
        m.setIpAddress(get(ipKey));
        m.setNetMask(get(maskKey));
        return m;
    }

    /**
     * Package-private so WrapLocalSwitch can read keys that have no getter here, such as swType
     * and swState.
     */
    String get(String key)
    {
        return ParserUtil.getSafeStringValue(info, key);
    }

    public String getElementName()
    {
        return get("swName");
    }

    public Integer getDomain()
    {
        return Integer.valueOf(ParserUtil.getSafeIntValue(info, "swDomain"));
    }

    public String getWWN()
    {
        return get("swWwn");
    }

    public String getFirmwareVersion()
    {
        return get("swFWVersion");
    }

    /**
     * The switch's health, as the SwitchModel numbers it.
     */
    public Integer getOperationalStatus()
    {
        return Integer.valueOf(ParserUtil.getSafeIntValue(info, "SwitchStatus"));
    }

    public String getSwitchRole()
    {
        return get("swRole");
    }

    public String getIPV6Address()
    {
        return get("swEtherIPv6");
    }

    /**
     * Always the same instance, so a change a caller makes to it is seen by every later caller.
     */
    public NetworkConfig getNetworkConfig()
    {
        return networkConfig;
    }
}
