package com.obroren.som.fcns;

/**
 * A device logged in to the switch's name server.
 */
public interface Device
{
    /**
     * Matching in WrapFCNS uses both the port's and the node's WWN.
     */
    DeviceNode getNode();

    DevicePort getPort();

    /** the node's WWN */
    String getSystemName();
}
