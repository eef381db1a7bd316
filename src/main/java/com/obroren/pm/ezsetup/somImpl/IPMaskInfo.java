/*
 * Plain holder that pairs an IP address string with a netmask string, both set and read with no
 * checks or parsing.
 */
package com.obroren.pm.ezsetup.somImpl;

public class IPMaskInfo {
    protected String _IpAddress;
    protected String _NetMask;
    
    public String getIpAddress() {
        return _IpAddress;
    }
    
    public void setIpAddress(String value) {
        _IpAddress = value;
    }
    
    public String getNetMask() {
        return _NetMask;
    }
    
    public void setNetMask(String value) {
        _NetMask = value;
    }
}
