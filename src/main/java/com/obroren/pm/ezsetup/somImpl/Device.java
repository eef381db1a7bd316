package com.obroren.pm.ezsetup.somImpl;

/**
 * A device in the switch's name server: its node and the port it is logged in by.
 */
public class Device implements com.obroren.som.fcns.Device {
    protected DeviceNode _Node;
    protected DevicePort _Port;

    public void setNode(DeviceNode value) {
        _Node = value;
    }

    public DeviceNode getNode() {
        return _Node;
    }

    public void setPort(DevicePort value) {
        _Port = value;
    }

    public DevicePort getPort() {
        return _Port;
    }

    /**
     * The node's WWN.
     */
    public String getSystemName() {
        // Throws NullPointerException if no node has been set. FCNS.updateFromPeer always sets
        // one.
        return _Node.getWWN();
    }
}
