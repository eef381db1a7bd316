/*
 * Holds one name-server device node's attributes as the strings they were set with. Only the
 * host-versus-target value is converted: it is parsed to a short when read. The capability can be
 * set but has no getter here.
 */
package com.obroren.pm.ezsetup.somImpl;

/**
 * The node of a name-server device.
 */
public class DeviceNode implements com.obroren.som.fcns.DeviceNode {
    protected String _WWN;
    protected String _HostVsTarget;
    protected String _VirtVsPhysical;
    protected String _SymbolicName;
    protected String _FDMIHostName;
    protected String _Capability;

    public void setWWN(String value) {
        _WWN = value;
    }

    public String getWWN() {
        return _WWN;
    }

    /**
     * "1" initiator, "2" target, "3" both, "0" unknown.
     */
    public void setHostVsTarget(String value) {
        _HostVsTarget = value;
    }

    /**
     * A null field or text such as "x" throws inside the try and yields 0, so unknown and
     * unparsable values read alike. Surrounding spaces are trimmed first, so " 2 " gives 2.
     */
    public short getHostVsTarget() {
        try {
            return Short.parseShort(_HostVsTarget.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public void setVirtVsPhysical(String value) {
        _VirtVsPhysical = value;
    }

    public String getVirtVsPhysical() {
        return _VirtVsPhysical;
    }

    public void setSymbolicName(String value) {
        _SymbolicName = value;
    }

    public String getSymbolicName() {
        return _SymbolicName;
    }

    public void setFDMIHostName(String value) {
        _FDMIHostName = value;
    }

    public String getFDMIHostName() {
        return _FDMIHostName;
    }

    public void setCapability(String value) {
        _Capability = value;
    }
}
