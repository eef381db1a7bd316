package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

/**
 * Provides the Ethernet LED images. Each image is loaded from the
 * image URL the first time it is requested.
 * <br><br>
 * There is only one instance of this model class per thread.
 */
public class RectEthernetLedImageModel implements LedImageModelIntf{
	
	// the URL
	private URL imageUrl;
	
	/**
	 * The file names of the Ethernet LED images.
	 */
	private static final String[] imageNames = {
 			"ethernet_led_flick_green.gif",
			"ethernet_led_fast_green.gif",
			"ethernet_led_slow_green.gif",
			"ethernet_led_solid_green.gif",
			"ethernet_led_yellow_green.gif",
			"ethernet_led_fast_amber.gif",
			"ethernet_led_slow_amber.gif",
			"ethernet_led_solid_amber.gif",
			"ethernet_led_solid_black.gif",
			"ethernet_led_solid_blue.gif"
	};
	
    // The images 
	private Image flickGreen;
	/**
	 * Each image starts null and is loaded on first request by its getter.
	 */
	private Image fastGreen;
	private Image yellowGreen;
	private Image slowGreen; 
	private Image solidGreen;
	private Image fastAmber;
	private Image slowAmber;
	private Image solidAmber;
	private Image solidBlack;
	private Image solidBlue;
	
	/**
	 * Tracks number of Ethernet LED image models created. Helps verify
	 * implementation correctness.
	 */
	private static int gid = 0;
	private int id = 0;
	{
		// Runs before the constructor body, so the id is ready for the creation message.
		id = getID();
	}
	
	private static synchronized int getID() {
		int rid = gid;
		++gid;
		return rid;
	}
    
    // the instances per thread
    private static transient Hashtable instances = new Hashtable();
	
	private static final String MODELNAME = "Ethernet Led Image Model";
	
	/**
	 * Private so instances come only from getInstance, one per thread.
	 */
	private RectEthernetLedImageModel(URL url) {
		this.imageUrl = url;
		Debug.print("created RectEthernetLedImageModel " + id);
	}


	/**
     * Static Singleton method for retrieving an instance of this class.
     */
    public static synchronized RectEthernetLedImageModel getInstance(URL url) {
		// The url is used only when the thread's instance is first created; later calls with a
		// different url get the existing instance.
		Integer currentThreadID = new Integer(Thread.currentThread().hashCode());

		// if this model exists, return it
		if (instances.containsKey(currentThreadID)) {
			return (RectEthernetLedImageModel) instances.get(currentThreadID);
		} else {
			// create a new instance
			RectEthernetLedImageModel imageModel = new RectEthernetLedImageModel(url);

			// add the model to the instances for this thread
			instances.put(currentThreadID, imageModel);

			return imageModel;
		}
    }

	/**
     * Remove the current thread's instance from the instances
     * hashtable and release its images.
     */
    public static synchronized void cleanUp() {
		Integer currentThreadID = new Integer(Thread.currentThread().hashCode());
		
    	// Returning early avoids touching the table when this thread never asked for an instance.
    	if (!instances.containsKey(currentThreadID)) {
    		return;
    	}
    	
    	RectEthernetLedImageModel instance = 
    		(RectEthernetLedImageModel) instances.get(currentThreadID);
    	
		// Removed before clearing fields so the next getInstance on this thread builds a fresh
		// model; any caller still holding the old one reloads images lazily.
		instances.remove(currentThreadID);
		
		if ( instance != null ) {
			instance.flickGreen = null;
			instance.fastGreen = null;
			instance.yellowGreen = null;
			instance.slowGreen = null;
			instance.solidGreen = null;
			instance.fastAmber = null;
			instance.slowAmber = null;
			instance.solidAmber = null;
			instance.solidBlack = null;	
			instance.solidBlue = null;
		}
		
    }

	/**
	 * Get the image for the fast amber
	 * @return The image for the fast amber
	 */
	public Image getFastAmber() {
		if ( fastAmber == null ) {
			// Index 5 is the fast amber name; each getter's index must match its entry in
			// imageNames.
			fastAmber = loadSingleImage(imageNames[5]); }
		return fastAmber;
	}

	/**
	 * Get the image for the fast green
	 * @return The image for the fast green
	 */
	public Image getFastGreen() {
		if ( fastGreen == null ) {
			fastGreen = loadSingleImage(imageNames[1]); }
		return fastGreen;
	}

	/**
	 * Get the image for the flick green
	 * @return The image for the flick green
	 */
	public Image getFlickGreen() {
		if ( flickGreen == null ) {
			flickGreen = loadSingleImage(imageNames[0]); }
		return flickGreen;
	}

	/**
	 * Get the image for the slow amber
	 * @return The image for the slow amber
	 */
	public Image getSlowAmber() {
		if ( slowAmber == null ) {
			slowAmber = loadSingleImage(imageNames[6]); }
		return slowAmber;
	}

	/**
	 * Get the image for the slow green
	 * @return The image for the slow green
	 */
	public Image getSlowGreen() {
		if ( slowGreen == null ) {
			slowGreen = loadSingleImage(imageNames[2]); }
		return slowGreen;
	}

	/**
	 * Get the image for the solid amber
	 * @return The image for the solid amber
	 */
	public Image getSolidAmber() {
		if ( solidAmber == null ) {
			solidAmber = loadSingleImage(imageNames[7]); }
		return solidAmber;
	}


	/**
	 * Get the image for the black
	 * @return The image for the black
	 */
	public Image getSolidBlack() {
		if ( solidBlack == null ) {
			solidBlack = loadSingleImage(imageNames[8]); }
		return solidBlack;
	}	

	/**
	 * Get the image for the blue
	 * @return The image for the blue
	 */
	public Image getSolidBlue() {
		if ( solidBlue == null ) {
			solidBlue = loadSingleImage(imageNames[9]); }
		return solidBlue;
	}			
	
	/**
	 * Get the image for the solid green
	 * @return The image for the solid green
	 */
	public Image getSolidGreen() {
		if ( solidGreen == null ) {
			solidGreen = loadSingleImage(imageNames[3]); }
		return solidGreen;
	}

	/**
	 * Get the image for the yellow green
	 * @return The image for the yellow green
	 */
	public Image getYellowGreen() {
		if ( yellowGreen == null ) {
			yellowGreen = loadSingleImage(imageNames[4]); }
		return yellowGreen;
	}	

	/**
	 * A synchronous call to load a single image from the image URL
	 * @param imageName The name of the image file to be loaded
	 * @return The image that is loaded, or null if the image URL or
	 * the image name is null.
	 * @see ImageDownLoader#getSingleImage(URL, String)
	 */	
	private synchronized Image loadSingleImage(String imageName) { 
		// Synchronized so concurrent getters on the same instance do not load at the same time.
		return (imageUrl == null || imageName == null) ? null : ImageDownLoader.getSingleImage(imageUrl, imageName);
	}
	
	protected String getName() {
		return MODELNAME;
	}

}
