/*
 * Plain bean for one port, with every field set and read directly and no checks. Ports indexes
 * each Port by its blade and port number, so those two values need to be set before the Port is
 * added there.
 */
package com.obroren.pm.ezsetup.somImpl;

public class Port {
    protected String _WWN;
    protected String _Status;
    protected String _Type;
    protected String _Name;
    protected String _ID;
    /**
     * Both flags start false until set.
     */
    protected boolean _Licensed;
    protected boolean _Degraded;
    /**
     * Blade and port number form the Ports lookup key. Changing either after the Port is in Ports
     * leaves it under its old key.
     */
    protected int _BladeNumber;
    protected int _PortNumber;
    /**
     * Stored apart from _PortNumber; nothing here derives one from the other.
     */
    protected int _UserPortNumber;
    
    public void setWWN(String value) {
        _WWN = value;
    }
    
    public String getWWN() {
        return _WWN;
    }
    
    public void setStatus(String value) {
        _Status = value;
    }
    
    public String getStatus() {
        return _Status;
    }
    
    public void setType(String value) {
        _Type = value;
    }
    
    public String getType() {
        return _Type;
    }
    
    public void setName(String value) {
        _Name = value;
    }
    
    public String getName() {
        return _Name;
    }
    
    public void setID(String value) {
        _ID = value;
    }
    
    public String getID() {
        return _ID;
    }
    
    public void setLicensed(boolean value) {
        _Licensed = value;
    }
    
    public boolean getLicensed() {
        return _Licensed;
    }
    
    public void setDegraded(boolean value) {
        _Degraded = value;
    }
    
    public boolean getDegraded() {
        return _Degraded;
    }
    
    public void setBladeNumber(int value) {
        _BladeNumber = value;
    }
    
    public int getBladeNumber() {
        return _BladeNumber;
    }
    
    public void setPortNumber(int value) {
        _PortNumber = value;
    }
    
    public int getPortNumber() {
        return _PortNumber;
    }
    
    public void setUserPortNumber(int value) {
        _UserPortNumber = value;
    }
    
    public int getUserPortNumber() {
        return _UserPortNumber;
    }
    
}
