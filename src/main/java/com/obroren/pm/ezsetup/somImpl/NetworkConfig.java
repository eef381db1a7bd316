/*
 * Groups two IPMaskInfo settings, named for Fibre Channel and Ethernet, with a gateway address
 * string. The setters store what they are given and apply no checks.
 */
package com.obroren.pm.ezsetup.somImpl;

public class NetworkConfig {
    protected IPMaskInfo _FcIPMask;
    protected IPMaskInfo _EthIPMask;
    protected String _GatewayAddress;
    
    public IPMaskInfo getFcIPMask() {
        return _FcIPMask;
    }
    
    public void setFcIPMask(IPMaskInfo value) {
        _FcIPMask = value;
    }
    
    public IPMaskInfo getEthIPMask() {
        return _EthIPMask;
    }
    
    public void setEthIPMask(IPMaskInfo value) {
        _EthIPMask = value;
    }
    
    public String getGatewayAddress() {
        return _GatewayAddress;
    }
    
    public void setGatewayAddress(String value) {
        _GatewayAddress = value;
    }
}
