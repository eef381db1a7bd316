package com.obroren.pm.switchview;

import com.obroren.util.ImageUtil;
import com.obroren.wtcommon.debug.Debug;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

public class RectEthernetLedImageModel implements LedImageModelIntf  {
    private URL imageUrl;
    /**
     * Index order is fixed; each getter reads its file by the number shown beside it.
     */
    private static final String[] imageNames = {
      "ethernet_led_flick_green.gif",    // 0
      "ethernet_led_fast_green.gif",     // 1
      "ethernet_led_slow_green.gif",     // 2
      "ethernet_led_solid_green.gif",    // 3
      "ethernet_led_yellow_green.gif",   // 4
      "ethernet_led_fast_amber.gif",     // 5
      "ethernet_led_slow_amber.gif",     // 6
      "ethernet_led_solid_amber.gif",    // 7
      "ethernet_led_solid_black.gif",    // 8
      "ethernet_led_solid_blue.gif",     // 9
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

    /**
     * Counter for per-object ids; the synchronized getter keeps ids unique across threads.
     */
    private static int gid = 0;
    private static synchronized int getID() {
        int rid = gid;
        gid++;
        return rid;
    }
    private int id = getID();

    private static transient Hashtable instances = new Hashtable();

    private static final String MODELNAME ="Ethernet Led Image Model";

    private RectEthernetLedImageModel(URL url) {
        imageUrl = url;
    }

    /**
    * @param url URL of the resource
    * @return the per-thread instance of this class.
    */
    public synchronized static RectEthernetLedImageModel getInstance(URL url) {
        // Instances are keyed by the thread's hashCode, so each thread gets its own model; two
        // threads with equal hash codes would share one.
        Integer key= new Integer(Thread.currentThread().hashCode());
        if (instances.containsKey(key)) return (RectEthernetLedImageModel)instances.get(key);
        else {
            RectEthernetLedImageModel instance = new RectEthernetLedImageModel(url);
            instances.put(key, instance);
            return instance;
        }

    }

    /**
     * Removes only the calling thread's instance and drops its cached images so they can be loaded
     * again or collected.
     */
    public synchronized static void cleanUp() {
        Integer key= new Integer(Thread.currentThread().hashCode());
        if (!instances.containsKey(key)) return;
        RectEthernetLedImageModel instance = (RectEthernetLedImageModel)instances.get(key);
        instances.remove(key);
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

    /**
    * @return an image object reference to the "fast amber" led image
    */
    public Image getFastAmber() {
        // Each image is loaded lazily on first request and cached; a failed load stays null, so
        // the next call tries again.
        if (fastAmber == null) fastAmber = loadSingleImage(imageNames[5]);
        return fastAmber;
    }


    /**
    * @return an image object reference to the "fast green" led image
    */
    public Image getFastGreen() {
        if (fastGreen == null) fastGreen = loadSingleImage(imageNames[1]);
        return fastGreen;
    }

    /**
    * @return an image object reference to the "flickering green" led image
    */
    public Image getFlickGreen() {
        if (flickGreen == null) flickGreen = loadSingleImage(imageNames[0]);
        return flickGreen;
    }


    /**
    * @return an image object reference to the "slow amber" led image
    */
    public Image getSlowAmber() {
        if (slowAmber == null) slowAmber = loadSingleImage(imageNames[6]);
        return slowAmber;
    }


    /**
    * @return an image object reference to the "slow green" led image
    */
    public Image getSlowGreen() {
        if (slowGreen == null) slowGreen = loadSingleImage(imageNames[2]);
        return slowGreen;
    }


    /**
    * @return an image object reference to the "solid amber" led image
    */
    public Image getSolidAmber() {
        if (solidAmber == null) solidAmber = loadSingleImage(imageNames[7]);
        return solidAmber;
    }


    /**
    * @return an image object reference to the "solid black" led image
    */
    public Image getSolidBlack() {
        if (solidBlack == null) solidBlack = loadSingleImage(imageNames[8]);
        return solidBlack;
    }


    /**
    * @return an image object reference to the "solid blue" led image
    */
    public Image getSolidBlue() {
        if (solidBlue == null) solidBlue = loadSingleImage(imageNames[9]);
        return solidBlue;
    }


    /**
    * @return an image object reference to the "solid green" led image
    */
    public Image getSolidGreen() {
        if (solidGreen == null) solidGreen = loadSingleImage(imageNames[3]);
        return solidGreen;
    }


    /**
    * @return an image object reference to the "yellow green" led image
    */
    public Image getYellowGreen() {
        if (yellowGreen == null) yellowGreen = loadSingleImage(imageNames[4]);
        return yellowGreen;
    }


    /**
     * Loads an image through the ImageUtil utility
     * @param name the resource name of the image to be loaded.
     * @return the requested image. Returns null if image loading fails
     */
    private synchronized Image loadSingleImage(String name) {
        // Synchronized on the instance so that concurrent loads through one model are serialized.
        Debug.print("SwitchView","Loading "+ getName() +" image:"+name);
        if (name == null) {
            System.out.println("System error:" + "Missing image " +name);
            return null;
        }
        // A null result is reported on stdout and passed back to the caller rather than thrown.
        Image im = ImageUtil.createImage(name);
        if (im == null) {
            System.out.println("System error:"+"Missing image "+name);
        }
        return im;
    }

    /**
     * @return the name of this class, useful for debugging
     */
    protected String getName() {
        return MODELNAME;
    }

}
