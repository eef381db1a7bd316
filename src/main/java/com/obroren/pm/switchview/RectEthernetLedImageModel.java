/*
 * Supplies the images for an Ethernet LED in its green, amber, black and blue states, with one
 * model per calling thread. getInstance hands out the calling thread's model from a shared static
 * table. Each getter loads its image on first use and caches it in a field. cleanUp removes the
 * calling thread's model and drops its cached images. Images are loaded by file name alone through
 * ImageUtil.
 */
package com.obroren.pm.switchview;

import com.obroren.util.ImageUtil;
import com.obroren.wtcommon.debug.Debug;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

public class RectEthernetLedImageModel implements com.obroren.pm.switchview.LedImageModelIntf {
    
    private URL imageUrl = null;
    /**
     * Order matters because each getter reads a fixed index: getFastAmber reads index 5,
     * "ethernet_led_fast_amber.gif", so inserting or reordering entries changes which image a
     * getter returns.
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
        "ethernet_led_solid_blue.gif"};

    /**
     * Cached images, where null means not loaded yet; while a load keeps returning null, the
     * getter retries it on every call.
     */
    private Image flickGreen = null;
    private Image fastGreen = null;
    private Image yellowGreen = null;
    private Image slowGreen = null;
    private Image solidGreen = null;
    private Image fastAmber = null;
    private Image slowAmber = null;
    private Image solidAmber = null;
    private Image solidBlack = null;
    private Image solidBlue = null;

    private static int gid = 0;
    /**
     * Synchronized on the class so no two instances share an id; ids start at 0 and rise by one
     * per instance created.
     */
    private synchronized static int getID(){
	int rid = gid;
	gid ++;
	return rid;
    }

    private int id = getID();
    
    /**
     * Maps an Integer built from a thread's hash code to that thread's model; both static methods
     * lock the class around their check-then-act steps.
     */
    private static transient Hashtable instances = new Hashtable();
    private static final String MODELNAME = "Ethernet Led Image Model";
    

    private RectEthernetLedImageModel(URL url){
	this.imageUrl = url;
    }
    
    // One instance per calling thread, keyed by the thread's hash code.
    public synchronized static RectEthernetLedImageModel getInstance(URL url){
	int currentHashCode = Thread.currentThread().hashCode();	
	Integer key = new Integer(currentHashCode);
	
	// A thread that calls again gets its existing model, and the url passed this time is ignored.
	if(instances.containsKey(key)){
	    return((RectEthernetLedImageModel)instances.get(key));
	} else {
	    RectEthernetLedImageModel instance = new RectEthernetLedImageModel(url);
	    instances.put(key, instance);
	    return instance;
	}
    }
    
    /**
     * Only the calling thread's entry is removed, and a thread with no entry returns at once;
     * clearing the fields means any caller still holding the instance reloads images on its next
     * getter call.
     */
    public synchronized static void cleanUp(){
	int currentHashCode = Thread.currentThread().hashCode();
	
	Integer key =  new Integer(currentHashCode);
	if(!instances.containsKey(key))
	    return ;
	
	RectEthernetLedImageModel instance = (RectEthernetLedImageModel)(instances.get(key));
	instances.remove(key);
	
	if(instance != null){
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
     * Every getter follows this lazy pattern: load on the first call, then return the cached
     * field.
     */
    public Image getFastAmber() {
	if(fastAmber == null)
	    fastAmber = loadSingleImage(imageNames[5]);
	return fastAmber;
    }
    
    public Image getFastGreen() {
	if(fastGreen == null)
	    fastGreen = loadSingleImage(imageNames[1]);
	return fastGreen;
    }
    
    public Image getFlickGreen() {
	if(flickGreen == null)
	    flickGreen = loadSingleImage(imageNames[0]);
	return flickGreen;
    }
    
    public Image getSlowAmber() {
	if(slowAmber == null)
	    slowAmber = loadSingleImage(imageNames[6]);
	return slowAmber;
    }
    
    public Image getSlowGreen() {
	if(slowGreen == null)
	    slowGreen = loadSingleImage(imageNames[2]);
	return slowGreen;
    }
    
    public Image getSolidAmber() {
	if(solidAmber == null)
	    solidAmber = loadSingleImage(imageNames[7]);
	return solidAmber;
    }
    
    public Image getSolidBlack() {
	if(solidBlack == null)
	    solidBlack = loadSingleImage(imageNames[8]);
	return solidBlack;
    }
    
    public Image getSolidBlue() {
	if(solidBlue == null)
	    solidBlue = loadSingleImage(imageNames[9]);
	return solidBlue;
    }
    
    public Image getSolidGreen() {
	if(solidGreen == null)
	    solidGreen = loadSingleImage(imageNames[3]);
	return solidGreen;
    }
    
    public Image getYellowGreen() {
	if(yellowGreen == null)
	    yellowGreen = loadSingleImage(imageNames[4]);
	return yellowGreen;
    }
    
    /**
     * Each load is logged through Debug; a missing image prints an error and returns null instead
     * of throwing, so callers of the getters must handle null.
     */
    private synchronized Image loadSingleImage(String name){
        
        Debug.print("SwitchView", "Loading Ethernet Led Image Model image:"+name);
	if(name == null){
            System.out.println("System error:Missing image "+ name);
	    return null;
	}
	
	Image im = ImageUtil.createImage(name);
	if(im == null){
            System.out.println("System error:Missing image "+ name);
	}

	return im;
    }
    
    /**
     * Returns the same fixed label for every instance.
     */
    protected String getName(){
	return MODELNAME;
    }

}// end class RectEthernetLedImageModel
