/*
 * Serves the ten LED state images for Blazer internal ports, loading each GIF through ImageUtil on
 * first request and keeping it in a field. Models live in a static Hashtable keyed by the calling
 * thread's hash code. getInstance returns the calling thread's model, building one if there is
 * none. cleanUp removes that thread's entry and drops its cached images.
 */
package com.obroren.pm.switchview;

import com.obroren.util.ImageUtil;
import com.obroren.wtcommon.debug.Debug;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

public class BlazerIntPortLedImageModel implements LedImageModelIntf
{
    private URL imageUrl;
    /**
     * The positions here are the contract with the getters: flicker green at 0 through solid blue
     * at 9. Each getter hard-codes its index, so any reordering must be matched in the getter
     * bodies.
     */
    private static final String[] imageNames = {
        "blazer_int_led_flick_green.gif",	/* Flicker green */
        "blazer_int_led_fast_green.gif",    /* Fast green   */
        "blazer_int_led_slow_green.gif",    /* Slow green */
        "blazer_int_led_solid_green.gif",   /* Solid green */
        "blazer_int_led_yellow_green.gif",  /* Yellow green */
        "blazer_int_led_fast_amber.gif",    /* Fast amber */
        "blazer_int_led_slow_amber.gif",    /* Slow amber */
        "blazer_int_led_solid_amber.gif",   /* Solid amber */
        "blazer_int_led_solid_black.gif",   /* Solid black */
	"blazer_int_led_solid_blue.gif",   /* Solid blue */
    };
  
    /**
     * Each cache field stays null until its getter first loads the image, and cleanUp sets it back
     * to null.
     */
    private Image flickGreen;
    private Image fastGreen;
    private Image yellowGreen;
    private Image slowGreen;
    private Image solidGreen;
    private Image fastAmber;
    private Image slowAmber;
    private Image solidAmber;
    private Image solidBlack;
    private Image solidBlue;

    // A unique ID for each LedImageModel
    private static int gid = 0;
    /**
     * Hands out 0, 1, 2 and so on to successive models. The class lock stops two concurrent
     * constructions from reading the same counter value.
     */
    private static synchronized int  getID() { int rid = gid; gid++; return rid;}
    private int id = getID();

    private static transient Hashtable instances = new Hashtable();
    private	static final String	MODELNAME = "Port Led Image Model";

	/**
	 * Constructor
	 * @param imageUrl URL of the images
	 */
    private BlazerIntPortLedImageModel(URL imageUrl) 
    {
	this.imageUrl = imageUrl;
    }

    // one instance per calling thread
    public static synchronized BlazerIntPortLedImageModel getInstance(URL imageUrl) 
    {
	// Within one thread the imageUrl argument matters only on the first call. A second call
	// returns the same object even if it passes a different URL.
	Integer id = new Integer(Thread.currentThread().hashCode());
	if (instances.containsKey(id)) 
	    {
		return ((BlazerIntPortLedImageModel)instances.get(id));
	    }
	BlazerIntPortLedImageModel model = 
	    new BlazerIntPortLedImageModel(imageUrl);
	instances.put(id, model);
	return model;
    }

    public static synchronized void cleanUp()
    {
		// Looks up the caller's own entry, and returns early when this thread never called
		// getInstance.
		Integer id = new Integer(Thread.currentThread().hashCode());
		if (!instances.containsKey(id)) {
			return;
		}
		BlazerIntPortLedImageModel model =
			(BlazerIntPortLedImageModel) instances.get(id);
		instances.remove(id);
		if (model != null) {
			// The model is already out of the table. Clearing its images means a stale reference
			// held elsewhere reloads them on its next getter call.
			model.flickGreen = null;
			model.fastGreen = null;
			model.yellowGreen = null;
			model.slowGreen = null;
			model.solidGreen = null;
			model.fastAmber = null;
			model.slowAmber = null;
			model.solidAmber = null;
			model.solidBlack = null;
			model.solidBlue = null;
		}
    }

    public Image getFastAmber() 
    {
	if (fastAmber == null) {
	    fastAmber = loadSingleImage(imageNames[5]);
	}
	return fastAmber;
    }
  
    public Image getFastGreen() 
    {
	if (fastGreen == null) {
	    fastGreen = loadSingleImage(imageNames[1]);
	}
	return fastGreen;
    }
  
    public Image getFlickGreen() 
    {
	if (flickGreen == null) {
	    flickGreen = loadSingleImage(imageNames[0]);
	}
	return flickGreen;
    }
  
    public Image getSlowAmber() 
    {
	// If the load fails the field stays null, so each later call retries the load.
	if (slowAmber == null) {
	    slowAmber = loadSingleImage(imageNames[6]);
	}
	return slowAmber;
    }
  
    public Image getSlowGreen() 
    {
	if (slowGreen == null) {
	    slowGreen = loadSingleImage(imageNames[2]);
	}
	return slowGreen;
    }
  
    public Image getSolidAmber() 
    {
	if (solidAmber == null) {
	    solidAmber = loadSingleImage(imageNames[7]);
	}
	return solidAmber;
    }
  
    public Image getSolidBlack() 
    {
	if (solidBlack == null) {
	    solidBlack = loadSingleImage(imageNames[8]);
	}
	return solidBlack;
    }

    public Image getSolidBlue() 
    {
	if (solidBlue == null) {
	    solidBlue = loadSingleImage(imageNames[9]);
	}
	return solidBlue;
    }
  
    public Image getSolidGreen() 
    {
	if (solidGreen == null) {
	    solidGreen = loadSingleImage(imageNames[3]);
	}
	return solidGreen;
    }
  
    public Image getYellowGreen() 
    {
	if (yellowGreen == null) {
	    yellowGreen = loadSingleImage(imageNames[4]);
	}
	return yellowGreen;
    }
  
    private synchronized Image loadSingleImage(String name)
    {
	// Failures are reported on standard output and come back as null rather than as an exception,
	// so callers must allow a null image.
	Debug.print("SwitchView", "Loading Port Led Image Model image:" + name);
	if (name == null) {
	    System.out.println("System error:Missing image " + name);
	    return null;
	}
	Image image = ImageUtil.createImage(name);
	if (image == null) {
	    System.out.println("System error:Missing image " + name);
	}
	return image;
    }

	/**
	 * Get the model name
	 * @return String Model name
	 */
    protected String getName()
    {
		// Returns the fixed MODELNAME string.
		return MODELNAME;
    }
}
