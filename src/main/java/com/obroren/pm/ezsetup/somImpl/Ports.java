/*
 * List of Port objects with a side map for lookup by blade and port number, kept in step through
 * add, remove(int) and clear.
 */
package com.obroren.pm.ezsetup.somImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Ports extends ArrayList {
    /**
     * Keys are "_blade_port", so blade 1, port 10 gives "_1_10". A later Port with the same pair
     * takes over the key.
     */
    private final Map indexMap = new HashMap();
    
    public Port getPort(int index) {
    	return (Port)get(index);
    }
    
    public Port getPort(int blade, int port) {
    	return (Port)indexMap.get("_" + blade + "_" + port);
    }
    
    public boolean add(Object obj) {
        if (super.add(obj)) {
	        Port p = (Port)obj;
	        indexMap.put("_" + p.getBladeNumber() + "_" + p.getPortNumber(), p);
	        return true;
        } else 
        	return false;
    }
    
    public Object remove(int index) {
    	Port p = (Port)super.remove(index);
        if (p != null) {
	        indexMap.remove("_" + p.getBladeNumber() + "_" + p.getPortNumber());
        }
        return p;
    }
    
    public void clear() {
    	super.clear();
    	indexMap.clear();
    }
}
