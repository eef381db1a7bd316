package com.obroren.pm.switchview2;

import com.obroren.wtcommon.hc.SwType;

/**
 * Used to instantiate platform specific
 * define gui bounds and images
 */
public class DrawModelFactory {

    private DrawModelFactory() { }

    /**
     * using the name of the switch type to instatiate concrete
     * DrawModel instances used for positioning and styling swtich
     * images and widgets
     */
    public static DrawModel createDrawModelForSwitch
        (SwType swType, boolean isChassis, int maxPort) {

        // Example: type 12 on a chassis with maxPort 128 gives bundle "platform_12_128".
        String bundleName = "platform_" + swType.getType();
        // chassis based switches append the max port count
        if (isChassis) {
            bundleName += "_" + maxPort;
        }

        DrawModel drawModel = null;

        // On any load failure the error is printed and null is returned, so callers must check for
        // null.
        try {
            DrawModelAdapter drawModelAdapter = new DrawModelAdapter();
            drawModelAdapter.load (bundleName);
            drawModel = drawModelAdapter;

        } catch (Exception e) {
            System.out.println ("Fails to instantiate DrawModel: " + e);
        }

        return drawModel;
    }

    /**
     * using the blade id to instatiate concrete
     * DrawModel instances used for positioning and styling blade
     * images and widgets
     */
    public static DrawModel createDrawModelForBlade (int bladeId) {

        // Example: blade id 5 loads "bladeid_5.properties"; failures return null with a stack
        // trace.
        String bundleName = "bladeid_" + bladeId;

        DrawModel drawModel = null;

        try {
            DrawModelAdapter drawModelAdapter = new DrawModelAdapter();
            drawModelAdapter.load (bundleName);
            drawModel = drawModelAdapter;

        } catch (Exception e) {
            System.out.println ("Fails to instantiate DrawModel: " + e);
            e.printStackTrace();
        }

        return drawModel;
    }
}
