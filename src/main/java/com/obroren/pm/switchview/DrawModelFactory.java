/*
 * Builds a DrawModelAdapter from a resource name composed from a switch type or a blade type. It
 * returns null instead of throwing when loading fails.
 */
package com.obroren.pm.switchview;

import com.obroren.wtcommon.hc.SwType;

public class DrawModelFactory {
    private DrawModelFactory()
    {
        
    }

    public static DrawModel createDrawModelForSwitch(SwType swType, boolean isChassis,
        int numPorts) {
        DrawModelAdapter adapter;
        // If getType() returned 12, a chassis with 32 ports loads /platform_12_32.properties, and
        // a non-chassis loads /platform_12.properties.
        String propName = "platform_" + swType.getType();
        if (isChassis) {
            propName = propName + "_" + numPorts;
        }
        DrawModel model = null;
        try {
            adapter=new DrawModelAdapter();       
            adapter.load(propName); 
            model=adapter;
        } catch (Exception e) {
            System.out.println("Fails to instantiate DrawModel: " + e);
        }
        return model;
    }
    
    public static DrawModel createDrawModelForBlade(int bladeType) {
        DrawModelAdapter adapter;
        String propName = "bladeid_" + bladeType;
        DrawModel model = null;
        try {
            adapter=new DrawModelAdapter();       
            adapter.load(propName); 
            model=adapter;
        } catch (Exception e) {
            System.out.println("Fails to instantiate DrawModel: " + e);
            e.printStackTrace();
        }
        return model;
    }    
}
