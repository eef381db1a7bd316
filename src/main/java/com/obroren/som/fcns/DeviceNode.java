package com.obroren.som.fcns;

/**
 * The node of a name-server device.
 */
public interface DeviceNode
{
    String getWWN();

    /** 1 initiator, 2 target, 3 both, 0 unknown */
    short getHostVsTarget();

    /**
     * "1" is read as virtual by WrapFCNS.getDeviceTypeString; anything else as physical.
     */
    String getVirtVsPhysical();

    String getSymbolicName();

    String getFDMIHostName();
}
