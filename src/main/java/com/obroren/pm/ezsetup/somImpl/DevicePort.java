/*
 * Stores the fabric attributes of the port a name-server device logs in by, as plain values set
 * one at a time. The identifying and protocol fields are strings. The domain ID and port number
 * are shorts that stay 0 until set. IP port and hard address can be set but are not readable here.
 */
package com.obroren.pm.ezsetup.somImpl;

/**
 * The port by which a name-server device is logged in: its domain and port number on the fabric.
 */
public class DevicePort implements com.obroren.som.fcns.DevicePort {
    protected String _WWN;
    protected String _FabricWWN;
    protected String _PortID;
    protected String _PortType;
    protected String _FC4;
    protected String _COS;
    protected String _IPPort;
    protected String _HardAddress;
    /**
     * Stays 0 until setDomainID is called, so a domain of 0 cannot be told apart from one never
     * set.
     */
    protected short _DomainID;
    protected short _PortNumber;

    public void setWWN(String value) {
        _WWN = value;
    }

    public String getWWN() {
        return _WWN;
    }

    public void setFabricWWN(String value) {
        _FabricWWN = value;
    }

    public String getFabricWWN() {
        return _FabricWWN;
    }

    public void setPortID(String value) {
        _PortID = value;
    }

    public String getPortID() {
        return _PortID;
    }

    public void setPortType(String value) {
        _PortType = value;
    }

    public String getPortType() {
        return _PortType;
    }

    public void setFC4(String value) {
        _FC4 = value;
    }

    public String getFC4() {
        return _FC4;
    }

    public void setCOS(String value) {
        _COS = value;
    }

    public String getCOS() {
        return _COS;
    }

    public void setIPPort(String value) {
        _IPPort = value;
    }

    public void setHardAddress(String value) {
        _HardAddress = value;
    }

    public void setDomainID(short value) {
        _DomainID = value;
    }

    public short getDomainID() {
        return _DomainID;
    }

    public void setPortNumber(short value) {
        _PortNumber = value;
    }

    public short getPortNumber() {
        return _PortNumber;
    }
}
