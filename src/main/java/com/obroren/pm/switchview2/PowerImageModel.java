package com.obroren.pm.switchview2;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

/**
 * This listens for image load events, and when loading is complete,
 * it loads up the correct images. The images are determined based
 * upon the current DrawModel used by the application.
 * There is one instance of this class per thread.
 */
public class PowerImageModel implements ImageListener{

	private ImageDownLoader imageLoader;
	
	private boolean loaded =  false;
	
	private boolean loading = false;
	
	/**
	 * These values index the loaded images array and must match the order returned by
	 * getPowerImageNames.
	 */
	public static final int POWER_ABSENT = 0;
	public static final int POWER_FAULTY = 1;
	public static final int POWER_NOMINAL = 2;
	public static final int POWER_ELEMENT_COUNT = 3;
	
    // The images for the power supply states  
	private Image absent; 
	private Image faulty;
	private Image nominal;
	
	/**
	 * Static so we only ever have one instance per thread.
	 */
	private static Hashtable instances = new Hashtable();
	
	private static final String MODELNAME = "Power Image Model";
	
    /**
     * Static Singleton method for retrieving an instance of this class.
     */
    private static synchronized PowerImageModel getInstance() {
		// Keys use the thread's hashCode, so two threads with equal hash codes would share one
		// instance.
		Integer currentThreadID = new Integer(Thread.currentThread().hashCode());

		// if this model exists, return it
		if (instances.containsKey(currentThreadID))
			return (PowerImageModel) instances.get(currentThreadID);
		else {
			// create a new instance
			PowerImageModel imageModel = new PowerImageModel();

			// add the model to the instances for this thread
			instances.put(currentThreadID, imageModel);

			return imageModel;
		}
    }

    public static synchronized void cleanUp() {
		Integer currentThreadID = new Integer(Thread.currentThread().hashCode());
		instances.remove(currentThreadID);
    }
    
	/**
	 * Get the image for the absent state
	 * @return The image for the absent state
	 */
	public Image getAbsent() {
		return absent;
	}

	/**
	 * Get the image for the faulty state
	 * @return The image for the faulty state
	 */
	public Image getFaulty() {
		return faulty;
	}

	/**
	 * Get the image for the nominal state
	 * @return The image for the nominal state
	 */
	public Image getNominal() {
		return nominal;
	}

	/**
	 * Load the power images synchronously
	 */
	public synchronized void loadImages(URL url, DrawModel drawModel) {
		// The loading flag is never reset, so only the first call per instance starts a load.
		if (!loading) {
			String[] imageNames = drawModel.getPowerImageNames();
			// Loading is skipped unless the draw model supplies exactly three image names.
			if (imageNames != null && imageNames.length == POWER_ELEMENT_COUNT) {
				loading = true;
				imageLoader = new ImageDownLoader(url, this);
				imageLoader.addImageNames(imageNames);
				imageLoader.loadImagesSync();
				
			}
		}
	}
	
	/**
	 * Notification that all required images are loaded
	 * and it is safe to reference them.  You should
	 * make sure this all succeeded before calling.
	 */
	public void imageFullyLoaded(ImageEvent e) {
		// The images array is assumed to hold at least three entries in POWER_ constant order.
		loaded = true;
		Image[] images = e.getImages();
		absent = images[POWER_ABSENT];
		faulty = images[POWER_FAULTY];
		nominal = images[POWER_NOMINAL];
	}
	
	protected String getName() {
		return MODELNAME;
	}

}
