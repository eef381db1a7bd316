package com.obroren.som.fcns;

/**
 * The switch port by which a name-server device is logged in.
 */
public interface DevicePort
{
    String getWWN();

    short getDomainID();

    /**
     * With getDomainID, this forms the "domain,port" zone member, such as "1,4".
     */
    short getPortNumber();

    String getPortID();

    String getPortType();

    String getFC4();

    String getCOS();

    String getFabricWWN();
}
