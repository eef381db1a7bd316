/*
 * Keeps one Ulysses port module image model per calling thread, held in a static table keyed by
 * the thread's hashCode, and supplies the GBIC image resource names, mask rectangles and debug
 * name to the PortModuleImageModel base. Callers obtain the model through getInstance and release
 * it through cleanUp on the same thread.
 */
package com.obroren.pm.switchview;

import java.awt.Rectangle;
import java.util.Hashtable;

/** Ulysses Port Module Image Model
 */

public class UlyssesPortModuleImageModel extends PortModuleImageModel {


    /**
     * Shared counter that gives each new instance the next sequence number in id, starting at 0;
     * synchronized so concurrent constructions never get the same number.
     */
    private static int gid = 0;
    private static synchronized int getID() {
        int rid = gid;
        gid++;
        return rid;
    };
    private int id = getID();

    private static transient Hashtable instances = new Hashtable();

    private static final String MODELNAME ="Ulysses Port Module Image Model";
    private UlyssesPortModuleImageModel() {};

    /**
     * @return the per-thread instance of this class.
     */
    public synchronized static  UlyssesPortModuleImageModel getInstance() {
        // Lookups and inserts use the same thread hashCode key, so repeated calls on one thread
        // return the same object.
        Integer key= new Integer(Thread.currentThread().hashCode());
        if (instances.containsKey(key)) return (UlyssesPortModuleImageModel)instances.get(key);
        else {
            UlyssesPortModuleImageModel instance = new UlyssesPortModuleImageModel();
            instances.put(key, instance);
            return instance;
        }

    }

    public synchronized static void cleanUp() {
        Integer key = new Integer(Thread.currentThread().hashCode());
        // Going through getInstance means a thread without an entry gets one created, then removed
        // and purged in the next steps.
        UlyssesPortModuleImageModel instance = getInstance();
        instances.remove(key);
        if (instance != null){
            instance.purgeImages();
        }
    }

    /**
     * The first two entries and the last all name the same blank GBIC image.
     */
    private static final String[] moduleImageNames = {
      "ulysses_gbic_blank.gif",       // BLANK
      "ulysses_gbic_blank.gif",       // ERROR
      "ulysses_gbic_cu.gif",          // CU - 0
	  "ulysses_gbic_sw.gif",          // SW - 1
	  "ulysses_gbic_lw.gif",          // LW - 2
      "ulysses_gbic_cu_id.gif",       // CU - 0 - disabled
      "ulysses_gbic_sw_id.gif",       // SW - 1 - disabled
      "ulysses_gbic_lw_id.gif",       // LW - 2 - disabled
      "ulysses_gbic_blank.gif"        // NO_LICENSE
    };
    /**
     * These four rectangles outline a one-pixel frame: the top row at y=1 and bottom row at y=19
     * span x 1 to 11, and the columns at x=1 and x=11 span y 2 to 19.
     */
    private static final Rectangle[] moduleMaskBounds = {
        new Rectangle(1,1,11,1),
        new Rectangle(1,2,1,18),
        new Rectangle(1,19,11,1),
        new Rectangle(11,2,1,18)
    };

    /**
     * @return resource names of the gbic images
     */
    public String[] getModuleImageNames() {
        return moduleImageNames;
    }

    /**
     * @return gbic image mask bounds
     */
    public Rectangle[] getModuleMaskBounds() {
        return moduleMaskBounds;
    }

    /**
     * @return the name of this class, useful for debugging
     */
    protected String getName() {
        return MODELNAME;
    }
}
