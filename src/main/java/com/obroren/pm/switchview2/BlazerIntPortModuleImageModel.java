/*
 * Supplies the BlazerInt port-module image data to the PortModuleImageModel base: a fixed list of
 * image names and a fixed set of mask rectangles. Instances are kept one per calling thread in a
 * static table keyed by the thread's hash code. getInstance creates the entry lazily, and cleanUp
 * removes the current thread's entry and purges its images, so a later getInstance on that thread
 * builds a fresh instance.
 */
package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * Loads up and manages portmodule images.
 *
 */
public class BlazerIntPortModuleImageModel extends  PortModuleImageModel {

    private static int gid = 0;
    /**
     * Taken from the static counter at construction and used only in the debug message.
     */
    private int id = getID ();

    /**
     * Synchronized so concurrent constructions get distinct ids; it returns the value before
     * incrementing, so the first instance is 0.
     */
    private static synchronized int getID () {
        int rid = gid;
        gid++;
        return rid;
    }

    private static transient Hashtable instances = new Hashtable();
    private static final String MODELNAME = "BlazerInt Port Module Image Model";

    private BlazerIntPortModuleImageModel() {
        Debug.print ("created BlazerIntPortModuleImageModel " + id);
    }

    /**
     * Returns the instance bound to the current thread, creating it if needed.
     */
    public static synchronized BlazerIntPortModuleImageModel getInstance () {

        Integer key = new Integer (Thread.currentThread().hashCode());

        if (instances.containsKey(key)) {
            return (BlazerIntPortModuleImageModel) instances.get(key);
        } else {
            BlazerIntPortModuleImageModel instance = new BlazerIntPortModuleImageModel ();
            instances.put (key, instance);
            return instance;
        }
    }

    public static synchronized void cleanUp () {

        Integer key = new Integer (Thread.currentThread().hashCode());

        // getInstance creates an instance when the thread has none, so cleanUp on such a thread
        // builds one and purges it at once.
        BlazerIntPortModuleImageModel instance = getInstance ();

        instances.remove(key);

        if (instance != null)
            instance.purgeImages();
    }

    private static final Rectangle[] moduleMaskBounds =
    {
        new Rectangle(1,1,22,2),
        new Rectangle(1,3,2,43),
        new Rectangle(1,46,22,2),
        new Rectangle(22,3,2,43)
    };

    /**
     * All nine entries name the same file, so every module index resolves to the same image.
     */
    private static final String[] moduleImageNames =
    {
        "blazer_gbic.gif",
        "blazer_gbic.gif",
        "blazer_gbic.gif",
        "blazer_gbic.gif",
        "blazer_gbic.gif",
        "blazer_gbic.gif",
        "blazer_gbic.gif",
        "blazer_gbic.gif",
        "blazer_gbic.gif"
    };

    /**
     * Returns the shared static array itself, so a caller that changes it changes it for every
     * instance.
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
