/*
 * Serves the ten LED state images for Blazer external ports. Each GIF is loaded through ImageUtil
 * the first time its getter is called, then cached in a field. A static table keyed by the calling
 * thread's hash code gives each thread its own model through getInstance. cleanUp removes that
 * thread's entry and clears the model's cached images.
 */
package com.obroren.pm.switchview;

import com.obroren.util.ImageUtil;
import com.obroren.wtcommon.debug.Debug;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

public class BlazerExtPortLedImageModel implements LedImageModelIntf
{
    private URL imageUrl;
    /**
     * Getters read this array by fixed index, so getYellowGreen takes index 4 and getSolidBlue
     * index 9. Inserting or removing a name shifts every later getter onto the wrong file.
     */
    private static final String[] imageNames = {
        "blazer_ext_led_flick_green.gif",	/* Flicker green */
        "blazer_ext_led_fast_green.gif",    /* Fast green   */
        "blazer_ext_led_slow_green.gif",    /* Slow green */
        "blazer_ext_led_solid_green.gif",   /* Solid green */
        "blazer_ext_led_yellow_green.gif",  /* Yellow green */
        "blazer_ext_led_fast_amber.gif",    /* Fast amber */
        "blazer_ext_led_slow_amber.gif",    /* Slow amber */
        "blazer_ext_led_solid_amber.gif",   /* Solid amber */
        "blazer_ext_led_solid_black.gif",   /* Solid black */
	"blazer_ext_led_solid_blue.gif",   /* Solid blue */
    };
  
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
     * Returns the counter's value, then advances it, all under the class lock. The first model
     * built gets 0 and the next gets 1, and two threads cannot draw the same number.
     */
    private static synchronized int  getID() { int rid = gid; gid++; return rid;}
    private int id = getID();

    private static transient Hashtable instances = new Hashtable();
    private	static final String	MODELNAME = "Port Led Image Model";

	/**
	 * Constructor
	 * @param imageUrl URL of the images
	 */
    private BlazerExtPortLedImageModel(URL imageUrl) 
    {
	this.imageUrl = imageUrl;
    }

    // one instance per calling thread
    public static synchronized BlazerExtPortLedImageModel getInstance(URL imageUrl) 
    {
	// The thread's hash code is the key, so only a thread's first call builds a model with the URL
	// it passes. Later calls from that thread return the stored model, whatever URL they give.
	Integer id = new Integer(Thread.currentThread().hashCode());
	if (instances.containsKey(id)) 
	    {
		return ((BlazerExtPortLedImageModel)instances.get(id));
	    }
	BlazerExtPortLedImageModel model = 
	    new BlazerExtPortLedImageModel(imageUrl);
	instances.put(id, model);
	return model;
    }

    /**
     * Drops the calling thread's instance and its images.
     */
    public static synchronized void cleanUp()
    {
		// Uses the same thread key as getInstance, so only the calling thread's model is removed.
		// A thread that has no model returns at once.
		Integer id = new Integer(Thread.currentThread().hashCode());
		if (!instances.containsKey(id)) {
			return;
		}
		BlazerExtPortLedImageModel model =
			(BlazerExtPortLedImageModel) instances.get(id);
		instances.remove(id);
		if (model != null) {
			// Nulling the cache does not break a caller that still holds this model, because each
			// getter reloads its image when the field is null.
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
	// A null result from loading leaves the field null, so the next call tries again instead of
	// caching the failure.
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
	// A null name, or a null image from ImageUtil, is reported on standard output and returned as
	// null, not thrown.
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
	 * Get the LedImageModel name
	 * @return String LedImageModel name
	 */
    protected String getName()
    {
		return MODELNAME;
    }
}
