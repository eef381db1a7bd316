/*
 * Supplies the cylon-style LED images, one model per calling thread: getInstance keys instances by
 * the current thread's hash code, so a later call on the same thread returns the existing model
 * and ignores its URL. Each getter loads its image lazily from the model's URL on first use and
 * caches it in a field. cleanUp drops the current thread's model from the table and clears its
 * cached images.
 */
package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

/**
 * This is used for Pizza Box to draw the port images as cylon head images
 */
public class PortLedImageModel implements LedImageModelIntf {
    private URL imageUrl;

    /**
     * Order matters: each getter reads a fixed index, and for 0 to 7 the index equals the LED
     * state that PortLedView maps to that getter, for example state 5 is fast amber; 8 is the
     * fallback black and 9 is blue.
     */
    private static final String[] imageNames = {
        "cylon_led_flick_green.gif",
        "cylon_led_fast_green.gif",
        "cylon_led_slow_green.gif",
        "cylon_led_solid_green.gif",
        "cylon_led_yellow_green.gif",
        "cylon_led_fast_amber.gif",
        "cylon_led_slow_amber.gif",
        "cylon_led_solid_amber.gif",
        "cylon_led_solid_black.gif",
        "cylon_led_solid_blue.gif"
    };

    // Declare Image objects to be used in drawing
    private Image flickGreen      ;
    private Image fastGreen       ;
    private Image yellowGreen     ;
    private Image slowGreen       ;
    private Image solidGreen      ;
    private Image fastAmber       ;
    private Image slowAmber       ;
    private Image solidAmber      ;
    private Image solidBlack      ;
    private Image solidBlue       ;
    private static int gid = 0;
    /**
     * Hands out ids 0, 1, 2 and so on in creation order; synchronized so two threads never get the
     * same id.
     */
    private static synchronized int getID() {
		int rid = gid;
		gid++;
		return rid;
	}
	private int id = getID();

	// one instance per thread, keyed by the thread's hash code
	private static transient Hashtable instances = new Hashtable();

    private final static String MODELNAME = "Port Led Image Model";

    private PortLedImageModel(URL url) {
        imageUrl = url;
        Debug.print("created PortLedImageModel " + id);
    }

    /**
     * The key is the thread's hash code, not the thread, so a model stays in the table until
     * cleanUp runs on a thread with that hash code.
     */
    public static synchronized PortLedImageModel getInstance(URL url) {
    	Integer key = new Integer(Thread.currentThread().hashCode());
        if (instances.containsKey(key)) {
        	return (PortLedImageModel)instances.get(key);
        } else {
        	PortLedImageModel instance = new PortLedImageModel(url);
            instances.put(key, instance);
            return instance;
        }
    }
    
    /**
     * Returns at once when the current thread has no model; otherwise removes it and nulls its
     * images, so a view still holding the model reloads them on next use.
     */
    public static synchronized void cleanUp() {
    	Integer key = new Integer(Thread.currentThread().hashCode());
        if (!instances.containsKey(key)) {
        	return;
        }
    	PortLedImageModel instance = (PortLedImageModel)instances.get(key);
    	instances.remove(key);
    	if (instance != null) {
    		instance.flickGreen      = null;
    		instance.fastGreen       = null;
    		instance.yellowGreen     = null;
    		instance.slowGreen       = null;
    		instance.solidGreen      = null;
    		instance.fastAmber       = null;
    		instance.slowAmber       = null;
    		instance.solidAmber      = null;
    		instance.solidBlack      = null;
    		instance.solidBlue       = null;
    	}
    }

    /**
     * Each getter loads on first call and caches; with a null URL the load returns null and the
     * field stays null, so every call tries again.
     */
    public Image getFastAmber() {
        if (fastAmber == null)
            fastAmber = loadSingleImage(imageNames[5]);

        return fastAmber;
    }
    public Image getFastGreen() {
        if (fastGreen == null)
            fastGreen = loadSingleImage(imageNames[1]);

        return fastGreen;
    }
    public Image getFlickGreen() {
        if (flickGreen == null)
            flickGreen = loadSingleImage(imageNames[0]);

        return flickGreen;
    }
    public Image getSlowAmber() {
        if (slowAmber == null)
            slowAmber = loadSingleImage(imageNames[6]);

        return slowAmber;
    }
    public Image getSlowGreen() {
        if (slowGreen == null)
            slowGreen = loadSingleImage(imageNames[2]);

        return slowGreen;
    }
    public Image getSolidAmber() {
        if (solidAmber == null)
            solidAmber = loadSingleImage(imageNames[7]);

        return solidAmber;
    }
    public Image getSolidBlack() {
        if (solidBlack  == null)
            solidBlack = loadSingleImage(imageNames[8]);

        return solidBlack;
    }
    public Image getSolidBlue() {
        if (solidBlue == null)
            solidBlue = loadSingleImage(imageNames[9]);

        return solidBlue;
    }
    public Image getSolidGreen() {
        if (solidGreen == null)
            solidGreen = loadSingleImage(imageNames[3]);

        return solidGreen;
    }
    public Image getYellowGreen() {
        if (yellowGreen == null)
            yellowGreen = loadSingleImage(imageNames[4]);

        return yellowGreen;
    }

   /**
    * This method loads an image that lives at the model's url.
    * @param imageName The name of the image we want to get.
    */
    private synchronized Image loadSingleImage(String imageName) {
        if (imageUrl != null && imageName != null) {
            return ImageDownLoader.getSingleImage(imageUrl, imageName);
        }
        else
            return null;
    }

    protected String getName() {
      return MODELNAME;
    }
}
