/*
 * Supplies the Cylon port-module image data to the PortModuleImageModel base: a table of image
 * names and four mask rectangles. Instances are kept one per calling thread in a static table
 * keyed by the thread's hash code. getInstance creates the entry lazily, and cleanUp removes the
 * current thread's entry and purges its images. An instance number from a static counter appears
 * only in debug output.
 */
package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * Loads up and manages portmodule images.
 *
 */
public class CylonPortModuleImageModel extends  PortModuleImageModel {

    private static int gid = 0;
    private int id = getID ();

    /**
     * Synchronized so ids stay distinct across threads; it returns the pre-increment value,
     * starting at 0.
     */
    private static synchronized int getID () {
        int rid = gid;
        gid++;
        return rid;
    }

    private static transient Hashtable instances = new Hashtable();
    private static final String MODELNAME = "Cylon Port Module Image Model";


    private CylonPortModuleImageModel() {
        Debug.print ("created CylonPortModuleImageModel " + id);
    }

    /**
     * Returns the instance bound to the current thread, creating it if needed.
     */
    public static synchronized CylonPortModuleImageModel getInstance () {


        // The same thread maps to the same entry until cleanUp removes it.
        Integer key = new Integer (Thread.currentThread().hashCode());

        if (instances.containsKey(key)) {
            return (CylonPortModuleImageModel) instances.get(key);

        } else {
            CylonPortModuleImageModel instance = new CylonPortModuleImageModel ();
            instances.put (key, instance);

            return instance;
        }
    }

    public static synchronized void cleanUp () {

        Integer key = new Integer (Thread.currentThread().hashCode());

        // getInstance creates an instance if none exists, so cleanUp on a thread with no entry
        // builds one and purges it immediately.
        CylonPortModuleImageModel instance = getInstance ();

        instances.remove(key);

        if (instance != null)
            instance.purgeImages();
    }

     /**
      * Twenty-four entries. Indices 0-10 are the plain port images. Indices 11-21 are their sfp
      * counterparts in the same order, each at the plain index plus 11 (for example, 2 maps to
      * 13). Index 22 is an extra sfp image, and index 23 is the usb image.
      */
     private static final String[] moduleImageNames =
     {
         "blank_h.gif",
         "f_port_h.gif",
         "e_port_h.gif",
         "l_port_h.gif",
         "u_port_h.gif",
         "f_port_e_port_h.gif",
         "ex_port_h.gif",
         "e_port_l_port_h.gif",
         "fl_port_h.gif",
         "f_port_l_port_h.gif",
         "gige_port_h.gif",
         //sfp ports
         "sfp_blank_h.gif",
         "sfp_f_port_h.gif",
         "sfp_e_port_h.gif",
         "sfp_l_port_h.gif",
         "sfp_u_port_h.gif",
         "sfp_f_port_e_port_h.gif",
         "sfp_ex_port_h.gif",
         "sfp_e_port_l_port_h.gif",
         "sfp_fl_port_h.gif",
         "sfp_f_port_l_port_h.gif",
         "sfp_gige_port_h.gif",
         "sfp_LB_port_h.gif",
         // usb device led
         "usb_pizzabox.gif"
     };

     private static final Rectangle[] moduleMaskBounds =
     {
         new Rectangle(1,1,19,1),
         new Rectangle(1,2,1,9),
         new Rectangle(1,11,19,1),
         new Rectangle(19,2,1,9)
     };

    /**
     * Returns the shared static array, not a copy, so a caller's change affects every instance.
     */
    public String[] getModuleImageNames() {
        return moduleImageNames;
    }

    public Rectangle[] getModuleMaskBounds() {
        return moduleMaskBounds;
    }

    protected String getName() {
        return MODELNAME;
    }
}
