package com.obroren.pm.switchview;

import com.obroren.util.ImageUtil;

import java.awt.Image;
import java.util.Hashtable;

/**
 * One instance per thread, with each LED image loaded lazily on first request.
 */
public class PortLedImageModel implements com.obroren.pm.switchview.LedImageModelIntf {
    private java.net.URL imageUrl;
    /**
     * Getters pick images by index into this list, so inserting or reordering names changes which
     * image every getter returns.
     */
    private static final String [] imageNames={
        "cylon_led_flick_green.gif",
        "cylon_led_fast_green.gif",
        "cylon_led_slow_green.gif",
        "cylon_led_solid_green.gif",
        "cylon_led_yellow_green.gif",
        "cylon_led_fast_amber.gif",
        "cylon_led_slow_amber.gif",
        "cylon_led_solid_amber.gif",
        "cylon_led_solid_black.gif",
        "cylon_led_solid_blue.gif",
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

    private static int gid=0;
    
    /**
     * Serial number taken from a synchronized counter, so concurrent constructions never share
     * one.
     */
    private int id = getID();        

    private static synchronized int getID()
    {
        int g=gid;
        gid++;
        return g;
    }
    
    private static transient Hashtable instances = new Hashtable();

    /**  class name define */
    private static final String MODELNAME = "Port Led Image Model";

    /** 
     * Make sure that the private constructor can never be called from outside 
     * this class.
     * 
     * @param url java.net.URL
     */
    private PortLedImageModel(java.net.URL url) {
        this.imageUrl = url;
    }

    // This method returns a PortLedImageModel instance for each thread.
    public static synchronized PortLedImageModel getInstance(java.net.URL url) {
        Integer key=new Integer(Thread.currentThread().hashCode());
        if(instances.containsKey(key))
            return (PortLedImageModel)instances.get(key);
        else {
            PortLedImageModel model=new PortLedImageModel(url);
            instances.put(key, model);
            return model;
        }            
    }

    /**
     * Drops this thread's instance and clears its images; the next getInstance on this thread
     * builds a fresh model.
     */
    public static synchronized void cleanUp()
    {
        Integer key=new Integer(Thread.currentThread().hashCode());
        if(!instances.containsKey(key))
            return;
        PortLedImageModel model=(PortLedImageModel)instances.get(key);
        instances.remove(key);
        if(model!=null) {
                model.flickGreen=null;
                model.fastGreen=null;
                model.yellowGreen=null;
                model.slowGreen=null;
                model.solidGreen=null;
                model.fastAmber=null;
                model.slowAmber=null;
                model.solidAmber=null;
                model.solidBlack=null;
                model.solidBlue=null;
        }
    }
    /**
     * Gets the FastAmber image of this model
     * 
     * @return The FastAmber value
     */
    public Image getFastAmber() {
        if (fastAmber == null) {
            fastAmber = loadSingleImage(imageNames[5]);
        }
        return fastAmber;
    }

    /**
     * Gets the FastGreen image of this model
     * 
     * @return The FastGreen value
     */
    public Image getFastGreen() {
   		if (fastGreen == null) {
            fastGreen = loadSingleImage(imageNames[1]);
    	}
        return fastGreen;
    }

    /**
     * Gets the FlickGreen image of this model
     * 
     * @return The FlickGreen value
     */
    public Image getFlickGreen() {
    	if (flickGreen == null) {
        	flickGreen = loadSingleImage(imageNames[0]);
        }
        return flickGreen;
    }

    /**
     * Gets the SlowAmber image of this model
     * 
     * @return The SlowAmber value
     */
    public Image getSlowAmber() {
    	if (slowAmber == null) {
        	slowAmber = loadSingleImage(imageNames[6]);
        }
        return slowAmber;
    }

    /**
     * Gets the SlowGreen image of this model
     * 
     * @return The SlowGreen value
     */
    public Image getSlowGreen() {
    	if (slowGreen == null) {
        	slowGreen = loadSingleImage(imageNames[2]);
        }
        return slowGreen;
    }

    /**
     * Gets the SolidAmber image of this model
     * 
     * @return The SolidAmber value
     */
    public Image getSolidAmber() {
    	if (solidAmber == null) {
        	solidAmber = loadSingleImage(imageNames[7]);
        }
        return solidAmber;
    }

    /**
     * Gets the SolidBlack image of this model
     * 
     * @return The SolidBlack value
     */
    public Image getSolidBlack() {
    	if (solidBlack == null) {
        	solidBlack = loadSingleImage(imageNames[8]);
        }
        return solidBlack;
    }

    /**
     * Gets the SolidBlue image of this model
     * 
     * @return The SolidBlue value
     */
    public Image getSolidBlue() {
    	if (solidBlue == null) {
        	solidBlue = loadSingleImage(imageNames[9]);
        }
        return solidBlue;
    }

    /**
     * Gets the SolidGreen image of this model
     * 
     * @return The SolidGreen value
     */
    public Image getSolidGreen() {
    	if (solidGreen == null) {
        	solidGreen = loadSingleImage(imageNames[3]);
        }
        return solidGreen;
    }

    /**
     * Gets the YellowGreen image of this model
     * 
     * @return The YellowGreen value
     */
    public Image getYellowGreen() {
    	if (yellowGreen == null) {
        	yellowGreen = loadSingleImage(imageNames[4]);
        }
        return yellowGreen;
    }

   /** load Image */
   private synchronized Image loadSingleImage (String imageName) {
	    com.obroren.wtcommon.debug.Debug.print("SwitchView","Loading Port Led Image Model image:"+imageName);
        if (imageName == null) {
            System.out.println("System error:Missing image " + imageName);
            return null;
        }
        java.awt.Image image = ImageUtil.createImage(imageName);
		if (image == null) {
			System.out.println("System error:Missing image " + imageName);
		}
		return image;
	}

    protected String getName() {
        return MODELNAME;
    }
}
