package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

/**
 * This class contains images related to the active CP.
 * The image names are supplied by the DrawModel class. Images are loaded on-demand.
 */
public class ActiveCpIndImageModel {

    /**
     * Index constants into the image-name array. Its length must equal ACTIVE_ELEMENT_COUNT, or
     * the images are never marked as loaded.
     */
    public static final int ACTIVE_LEFT = 0;
    public static final int ACTIVE_RIGHT = 1;
    public static final int ACTIVE_NONE = 2;
    public static final int ACTIVE_ELEMENT_COUNT   = 3;
    private URL        imageUrl;
    private String[]   imageNames;
    private boolean    loaded = false;

    private Image      left;
    private Image      right;
    private Image      none;

    private static int gid = 0;
    private int id = getID();


    private static synchronized int getID() {
       int rid = gid;
       gid++;
       return rid;
    }
    
    /**
     * One model per thread, keyed by the hash code of the current thread.
     */
    private static transient Hashtable instances = new Hashtable();

    private ActiveCpIndImageModel() {
       Debug.print("created ActiveCpIndImageModel "+id);
    }

    private static final String  MODELNAME = "Active CP Image Model";

    /**
     * Returns the calling thread's model, creating it on first use.
     */
    public static synchronized ActiveCpIndImageModel getInstance() {
       Integer key = new Integer( Thread.currentThread().hashCode());
       if (instances.containsKey(key)) {
           return (ActiveCpIndImageModel) instances.get(key);
       } else {
           ActiveCpIndImageModel instance = new ActiveCpIndImageModel();
           instances.put(key, instance);
           return instance;
       }
    }

    public static synchronized void cleanUp() {
       Integer key = new Integer( Thread.currentThread().hashCode());
       // Calling getInstance first guarantees that an instance exists, creating one if needed, so
       // the instance is never null at this point.
       ActiveCpIndImageModel instance = getInstance();
       instances.remove(key);
       if (instance != null) {
          instance.loaded = false;
          instance.left   = null;
          instance.right  = null;
          instance.none   = null;
       }
    }

    protected String getName() { return MODELNAME; }

    /**
     * If Images of this model have not been loaded, this returns null.
     */
    public Image getLeft() {
        // make sure images have been loaded
        if (loaded && left == null) {
           // This is a lazy load: the first call after loadImages fetches the image, and later
           // calls return the cached one. A failed fetch stays null and is retried on the next
           // call.
           left = loadSingleImage(imageNames[ACTIVE_LEFT]);
        }
        return left;
    }

    /**
     * If Images of this model have not been loaded, this returns null.
     */
    public Image getRight() {
        // make sure images have been loaded
        if (loaded && right == null) {
           right = loadSingleImage(imageNames[ACTIVE_RIGHT]);
        }
        return right;
    }

    /**
     * If Images of this model have not been loaded, this returns null.
     */
    public Image getNone() {
        // make sure images have been loaded
        if (loaded && none== null) {
           none = loadSingleImage(imageNames[ACTIVE_NONE]);
        }
        return none;
    }

    //loading images on demand
    private synchronized Image loadSingleImage(String imageName) {
       if (  imageUrl == null || imageName == null )
           return null;
       return ImageDownLoader.getSingleImage(  imageUrl, imageName );
    }

    /**
     * This runs only until it succeeds. A null draw model, or an array with the wrong number of
     * names, leaves loaded false, so a later call can try again. The URL is stored even if the
     * names are rejected.
     */
    public synchronized void loadImages(URL url, DrawModel drawModel) {
        if (!loaded) {
    	   imageUrl = url;
    	   if (drawModel != null) {
              imageNames = drawModel.getActiveCPIndImageNames();
    	      if ((imageNames != null) && (imageNames.length == ACTIVE_ELEMENT_COUNT))
    		     loaded = true;
    	   }
        }
    }
}
