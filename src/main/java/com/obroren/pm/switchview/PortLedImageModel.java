/*
 * Serves the ten port LED state images. Each GIF is loaded by name through ImageUtil on first use
 * and kept in a field for later calls. A static Hashtable keyed by the calling thread's hash code
 * holds one model per thread. getInstance creates or returns the caller's model, and cleanUp
 * discards it and clears its cached images.
 */
package com.obroren.pm.switchview;

import com.obroren.util.ImageUtil;
import com.obroren.wtcommon.debug.Debug;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

public class PortLedImageModel implements LedImageModelIntf
{
    private URL imageUrl;
    /**
     * Each getter reads this array at a hard-coded index: flicker green 0, fast green 1, solid
     * green 3, solid blue 9. The names must stay in this order or the getters return the wrong
     * image.
     */
    private static final String[] imageNames = {
        "cylon_led_flick_green.gif",	/* Flicker green */
        "cylon_led_fast_green.gif",     /* Fast green   */
        "cylon_led_slow_green.gif",     /* Slow green */
        "cylon_led_solid_green.gif",    /* Solid green */
        "cylon_led_yellow_green.gif",   /* Yellow green */
        "cylon_led_fast_amber.gif",    /* Fast amber */
        "cylon_led_slow_amber.gif",     /* Slow amber */
        "cylon_led_solid_amber.gif",    /* Solid amber */
        "cylon_led_solid_black.gif",    /* Solid black */
	"cylon_led_solid_blue.gif",    /* Solid blue */
    };

    /**
     * Each cache field is null until first requested, and cleanUp resets it to null.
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
     * Returns the current count and then increments it under the class lock, so successive models
     * get 0, 1, 2 and so on without repeats.
     */
    private static synchronized int  getID() { int rid = gid; gid++; return rid;}
    private int id = getID();

    private static transient Hashtable instances = new Hashtable();
    private	static final String	MODELNAME = "Port Led Image Model";

    private PortLedImageModel(URL imageUrl) 
    {
	this.imageUrl = imageUrl;
    }

    // one instance per calling thread
    public static synchronized PortLedImageModel getInstance(URL imageUrl) 
    {
	// Models are looked up by thread hash code. The URL passed here is used only when this thread
	// has no model yet, and it is ignored on later calls.
	Integer id = new Integer(Thread.currentThread().hashCode());
	if (instances.containsKey(id)) 
	    {
		return ((PortLedImageModel)instances.get(id));
	    }
	PortLedImageModel model = 
	    new PortLedImageModel(imageUrl);
	instances.put(id, model);
	return model;
    }

    public static synchronized void cleanUp()
    {
		// Does nothing if the calling thread has no entry. Otherwise it removes only that thread's
		// model.
		Integer id = new Integer(Thread.currentThread().hashCode());
		if (!instances.containsKey(id)) {
			return;
		}
		PortLedImageModel model =
			(PortLedImageModel) instances.get(id);
		instances.remove(id);
		if (model != null) {
			// After removal the images are cleared, so anyone still holding this model reloads
			// each image when its getter next runs.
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
	// A failed load leaves the field null, so the next call retries instead of holding on to the
	// failure.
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
	// A null name or a missing image is printed to standard output and comes back as null. Callers
	// get no exception and must handle a null image.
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

    protected String getName()
    {
		// Returns the fixed MODELNAME string.
		return MODELNAME;
    }
}
