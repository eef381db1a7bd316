package com.obroren.pm.ezsetup.somImpl;

/**
 * A licensed switch port with the device that should be on it (desired type: 0 any, 2 host,
 * 3 storage) and the device that is on it.
 */
public class DevicePortConn {
    protected Port _Port;
    protected Device _Device;
    protected int _DesiredDeviceType;
    /**
     * Set only through setMissingState and cleared by setDevice. getState reports it only while no
     * device is on the port.
     */
    protected boolean _Missing;

    public DevicePortConn(Port port, Device device, int desiredDeviceType) {
        _Port = port;
        _Device = device;
        _DesiredDeviceType = desiredDeviceType;
    }

    public Port getPort() {
        return _Port;
    }

    public int getPortNumber() {
        return _Port.getUserPortNumber();
    }

    public Device getDevice() {
        return _Device;
    }

    /**
     * A device put on or taken off the port; either way the port is no longer reported missing.
     */
    public void setDevice(Device device) {
        _Device = device;
        _Missing = false;
    }

    public int getDesiredDeviceType() {
        return _DesiredDeviceType;
    }

    public void setDesiredDeviceType(int value) {
        _DesiredDeviceType = value;
    }

    public void setMissingState(boolean value) {
        _Missing = value;
    }

    /**
     * The device on the port: 0 none, 1 unknown, 2 host (initiator), 3 storage (target).
     */
    public int getCurrentDeviceType() {
        if (_Device == null) return 0;
        // A device with no node is treated like host-vs-target 0, so it is reported as unknown
        // (1), not as none.
        int hvt = _Device.getNode() == null ? 0 : _Device.getNode().getHostVsTarget();
        if (hvt == 1) return 2;
        if (hvt == 2) return 3;
        return 1;
    }

    /**
     * 0 no device, 1 a device other than the desired one, 2 the desired device, 3 a device is
     * missing here, 4 a device where none is asked for.
     */
    public int getState() {
        if (_Device == null) return _Missing ? 3 : 0;
        // With a device present, the current type is always 1, 2 or 3, so only a desired type of
        // 1, 2 or 3 can give state 2.
        if (_DesiredDeviceType == 0) return 4;
        return getCurrentDeviceType() == _DesiredDeviceType ? 2 : 1;
    }
}
