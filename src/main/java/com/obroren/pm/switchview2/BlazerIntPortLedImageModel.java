/*
 * Lazily loads and caches the ten GIF LED images listed in imageNames from a base URL. getInstance
 * hands out one instance per thread hash code, keeps it in a static table and ignores the URL on
 * later calls from that thread. Each getter downloads its image once through ImageDownLoader and
 * keeps the result. cleanUp removes the calling thread's entry and nulls that instance's images,
 * so any remaining holder reloads them and the next getInstance creates a new instance.
 */
package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

public class BlazerIntPortLedImageModel implements LedImageModelIntf {


    /**
     * If this is null, loadSingleImage returns null and every getter yields null.
     */
    private URL imageUrl;

    /**
     * The getters index this array directly: 0 flick green, 1 fast green, 2 slow green, 3 solid
     * green, 4 yellow green, 5 fast amber, 6 slow amber, 7 solid amber, 8 solid black, 9 solid
     * blue. Inserting or reordering entries shifts which image each getter loads.
     */
    private static final String[] imageNames = {
        "blazer_int_led_flick_green.gif",
        "blazer_int_led_fast_green.gif",
        "blazer_int_led_slow_green.gif",
        "blazer_int_led_solid_green.gif",
        "blazer_int_led_yellow_green.gif",
        "blazer_int_led_fast_amber.gif",
        "blazer_int_led_slow_amber.gif",
        "blazer_int_led_solid_amber.gif",
        "blazer_int_led_solid_black.gif",
        "blazer_int_led_solid_blue.gif",};

    /**
     * Cached images, null before the first getter call and after cleanUp.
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

    /**
     * Counter shared across every instance of this class. The id appears only in the debug message
     * printed at construction.
     */
    private static int gid = 0;
    private int id;

    /**
     * Synchronized so that two constructions never take the same id; the first instance gets 0.
     */
    private static synchronized int getID() {
        int rid = gid;
        gid++;
        return (rid);
    }

    /**
     * Static table from an Integer of the thread hash code to that thread's instance.
     */
    private static transient Hashtable instances = new Hashtable();
    private static final String MODELNAME = "Port Led Image Model";

    /** Private constructor, instances are obtained through getInstance
     *
     */
    private BlazerIntPortLedImageModel(URL url) {
        this.id = getID();
        imageUrl = url;
        Debug.print("created PortLedImageModel " + this.id);
    }

    public static synchronized BlazerIntPortLedImageModel getInstance(URL url) {
        // When the thread already has an instance, it is returned and the url argument is not
        // used.
        Integer key = new Integer(Thread.currentThread().hashCode());
        if (instances.containsKey(key)) {
            return (BlazerIntPortLedImageModel) instances.get(key);
        }
        BlazerIntPortLedImageModel instance = new BlazerIntPortLedImageModel(url);
        instances.put(key, instance);
        return instance;
    }

    public static synchronized void cleanUp() {
        Integer key = new Integer(Thread.currentThread().hashCode());
        if (!instances.containsKey(key)) {
            return;
        }
        BlazerIntPortLedImageModel instance = (BlazerIntPortLedImageModel) instances.get(key);
        instances.remove(key);

        // Nulling the images makes each getter download its image again if the instance is used
        // after cleanup.
        if (instance != null) {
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

    @Override
    public Image getFastAmber() {
        // Loads once and keeps the result. A null load leaves the field null, so the next call
        // retries.
        if (this.fastAmber == null) {
            this.fastAmber = loadSingleImage(imageNames[5]);
        }
        return this.fastAmber;
    }

    @Override
    public Image getFastGreen() {
        if (this.fastGreen == null) {
            this.fastGreen = loadSingleImage(imageNames[1]);
        }
        return this.fastGreen;
    }

    @Override
    public Image getFlickGreen() {
        if (this.flickGreen == null) {
            flickGreen = loadSingleImage(imageNames[0]);
        }
        return this.flickGreen;
    }

    @Override
    public Image getSlowAmber() {
        if (this.slowAmber == null) {
            this.slowAmber = loadSingleImage(imageNames[6]);
        }
        return this.slowAmber;
    }

    @Override
    public Image getSlowGreen() {
        if (this.slowGreen == null) {
            this.slowGreen = loadSingleImage(imageNames[2]);
        }
        return this.slowGreen;
    }

    @Override
    public Image getSolidAmber() {
        if (this.solidAmber == null) {
            this.solidAmber = loadSingleImage(imageNames[7]);
        }
        return this.solidAmber;
    }

    @Override
    public Image getSolidBlack() {
        if (this.solidBlack == null) {
            this.solidBlack = loadSingleImage(imageNames[8]);
        }
        return this.solidBlack;
    }

    @Override
    public Image getSolidBlue() {
        if (this.solidBlue == null) {
            this.solidBlue = loadSingleImage(imageNames[9]);
        }
        return this.solidBlue;
    }

    @Override
    public Image getSolidGreen() {
        if (this.solidGreen == null) {
            this.solidGreen = loadSingleImage(imageNames[3]);
        }
        return this.solidGreen;
    }

    @Override
    public Image getYellowGreen() {
        if (this.yellowGreen == null) {
            this.yellowGreen = loadSingleImage(imageNames[4]);
        }
        return this.yellowGreen;
    }

    private synchronized Image loadSingleImage(String imageName) {
        // Returns null for a null URL or name and skips the download.
        if (imageUrl == null || imageName == null) {
            return null;
        }
        return ImageDownLoader.getSingleImage(imageUrl, imageName);
    }

    protected String getName() {
        return MODELNAME;
    }
}
