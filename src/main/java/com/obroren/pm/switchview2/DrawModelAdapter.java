package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Simple DrawModel implementation that reads settings from a properties file
 */

public class DrawModelAdapter implements DrawModel {

    /**
     * Every array starts empty, not null, so callers get a length of 0 before load runs or when a
     * key is missing.
     */
    protected int[] ledShapes = new int[0];
    protected int[] ethernetLedShapes = new int[0];
    protected int[] moduleShapes = new int[0];
    protected int[] statusShapes = new int[0];

    protected Rectangle[] ledBounds = new Rectangle[0];
    protected Rectangle[] bladeBounds = new Rectangle[0];
    protected Rectangle[] powerBounds = new Rectangle[0];
    protected Rectangle[] statusBounds = new Rectangle[0];
    protected Rectangle[] moduleBounds = new Rectangle[0];
    protected Rectangle[] speedLedBounds = new Rectangle[0];
    protected Rectangle[] activeLedBounds = new Rectangle[0];
    protected Rectangle[] activeCPIndBounds = new Rectangle[0];
    protected Rectangle[] ethernetStatusBounds = new Rectangle[0];
    protected Rectangle[] ethernetSpeedLedBounds = new Rectangle[0];

    protected String[] powerImageNames = new String[0];
    protected String[] activeCPIndImageNames = new String[0];
    protected String[] backgroundImageNames = new String[0];
    protected Dimension[] backgroundImageSizes = new Dimension[0];
    protected Rectangle[] usbLedBounds = new Rectangle[0];

    /**
     * Returns the total number of modules for this switch
     */
    public int getMaxModules() {
        return moduleBounds.length;
    }

    /**
     * Returns the total number of leds for this switch
     */
    public int getMaxLeds() {
         return ledBounds.length;
    }

    /**
     * Returns the total number of leds images for this switch
     */
    public int getMaxLedShapes() {
         return ledShapes.length;
    }

    /**
     * Returns the total number of ethernetleds images for this switch
     */
    public int getMaxEthernetLedShapes() {
         return ethernetLedShapes.length;
    }

    /**
     * Returns the total number of group images for this switch
     */
    public int getMaxModuleShapes() {
         return moduleShapes.length;
    }

    /**
     * Returns the total number of status  images for this switch
     */
    public int getMaxStatusShapes() {
         return statusShapes.length;
    }

    /**
     * Returns the total number of ethernet speed leds for this switch
     */
    public int getMaxEthernetSpeedLeds() {
         return ethernetSpeedLedBounds.length;
    }

    /**
     * Returns the total number of speed leds for this switch
     */
    public int getMaxSpeedLeds() {
         return speedLedBounds.length;
    }

    /**
     * Returns the total number of active leds for this switch
     */
    public int getMaxActiveLeds() {
         return activeLedBounds.length;
    }

    /**
     * Returns the total number of power supplies for this switch
     */
    public int getMaxPowers() {
         return powerBounds.length;
    }

    /**
     * Returns the total number of status indicators for this switch
     */
    public int getMaxStatus() {
         return statusBounds.length;
    }

    /**
     * Returns the total number of ethernet status indicators for this switch
     */
    public int getMaxEthernetStatus() {
         return ethernetStatusBounds.length;
    }

    /**
     * Returns the total number of active cp indicators for this switch
     */
    public int getMaxActiveCPInd() {
         return activeCPIndBounds.length;
    }

    /**
     * Returns a int array whose elements represent the order
     * of gif images which represent the corresponding leds
     * (see getLedBounds)
     */
    public int[] getLedShapes() {
         return ledShapes;
    }

    /**
     * Returns a int array whose elements represent the order
     * of gif images which represent the corresponding status items
     * (see getStatusBounds)
     */
    public int[] getStatusShapes() {
         return statusShapes;
    }

    /**
     * Returns a int array whose elements represent the order
     * of gif images which represent the corresponding ethernet leds
     * (see getEthernetSpeedLedBounds)
     */
    public int[] getEthernetLedShapes() {
         return ethernetLedShapes;
    }

    /**
     * Returns a int array whose elements represent the order
     * of gif images which represent the correspoinding modules
     * (see getModuleBounds)
     */
    public int[] getModuleShapes() {
         return moduleShapes;
    }

    /**
     * Returns a Rectangle array whose elements represent the
     * positioning and sizes of
     * leds in the application image
     *
     */
    public Rectangle[] getLedBounds() {
         return ledBounds;
    }

    /**
     * Returns a Rectangle array whose elements represent the
     * positioning and sizes of
     * power supplies in the application image
     *
     */
    public Rectangle[] getPowerBounds() {
         return powerBounds;
    }

    /**
     * Returns a Rectangle array whose elements represent the
     * positioning and sizes of
     * status indicators in the application image
     *
     */
    public Rectangle[] getStatusBounds() {
         return statusBounds;
    }

    /**
     * Returns a Rectangle array whose elements represent the
     * positioning and sizes of
     * ethernet status indicators in the application image
     *
     */
    public Rectangle[] getEthernetStatusBounds() {
         return ethernetStatusBounds;
    }

    /**
     * Returns a Rectangle array whose elements represent the positioning
     * and sizes of
     * componsite modules in the application image
     *
     */
    public Rectangle[] getModuleBounds() {
         return moduleBounds;
    }

    /**
     * Returns an array of positioning and size information for
     * module speed indicators of this switch.
     *
     */
    public Rectangle[] getSpeedLedBounds() {
         return speedLedBounds;
    }

    /**
     * Returns an array of positioning and size information for
     * ethernet port speed indicators of this switch.
     *
     */
    public Rectangle[] getEthernetSpeedLedBounds() {
         return ethernetSpeedLedBounds;
    }

    /**
     * Returns an array of positioning and size information for
     * the active/fru indicators of this switch.
     *
     */
    public Rectangle[] getActiveLedBounds() {
         return activeLedBounds;
    }

    /**
     * Returns an array of positioning and size information for
     * the actived cps indicators of this switch.
     *
     */
    public Rectangle[] getActiveCPIndBounds() {
         return activeCPIndBounds;
    }

    /**
     * Returns an array of image names specific to the
     * active/fru chassis indicator for this switch type
     *
     */
    public String[] getActiveCPIndImageNames() {
         return activeCPIndImageNames;
    }

    /**
     * Returns an array of image names specific to the
     * powersupplies for this switch type
     *
     */
    public String[] getPowerImageNames() {
         return powerImageNames;
    }

    /**
     * Returns an array of image names specific to the
     * backgrounds for this switch type
     *
     */
    public String[] getBackgroundImageNames() {
         return backgroundImageNames;
    }

    /**
     * Returns an array of image sizes specific to the
     * backgrounds for this switch type
     *
     */
    public Dimension[] getBackgroundImageSizes() {
         return backgroundImageSizes;
    }

    //////// conversion utils

    /**
     * Retrieves a array of strings from the designated
     * property (separated by ,
     */
    private static String[] parseStringArray(Properties b,
                                          String key)
                throws NumberFormatException {

        Debug.print ("parseStringArray for " + key);

        String[] d = null;

        // A missing key yields an empty array rather than null; tokens are trimmed, and empty
        // fields between commas are skipped by StringTokenizer.
        String val = b.getProperty(key);

        if (val != null) {
            Debug.print ("value is " + val);

            ArrayList l = new ArrayList();
            StringTokenizer st = new StringTokenizer(val, ",");
            while (st.hasMoreTokens())
                l.add(st.nextToken().trim());

            int len = l.size();
            d = new String[len];
            for (int i=0; i<len;i ++) {
                d[i] = (String) l.get(i);
                Debug.print ("loading " + d[i]);
            }

        } else {
            d = new String[0];
        }

        return d;
    }


    /**
     * Retrieves a array of integers from  the designated
     * property as a array of integers (separated by ,
     * assumes incoming data is valid.. no null checks
     */
    private static int[] parseIntArray(Properties b,
                                          String key)
                throws NumberFormatException {

        Debug.print ("parseIntArray for " + key);

        int[] d = null;

        String val = b.getProperty(key);

        if (val != null) {
            Debug.print ("value is " + val);

            ArrayList l = new ArrayList();
            StringTokenizer st = new StringTokenizer(val, ",");
            while (st.hasMoreTokens())
                l.add(st.nextToken().trim());

            int len = l.size();
            d = new int[len];
            for (int i=0; i<len;i ++) {
                // A token that is not an integer throws NumberFormatException, and load passes it
                // on to its caller.
                d[i] = Integer.parseInt((String) l.get(i));
            }

        } else {
            d = new int[0];
        }

        return d;
    }

    /**
     * Retrieves properties in order and converts into a array of dimensions
     */
    private static Dimension[] parseDimensionArray(Properties b,
                                          String key)
                throws NumberFormatException {

        Debug.print ("parseDimensionArray for " + key);

        Dimension[] d = null;

        String val = b.getProperty(key);
        if (val != null) {

            Debug.print ("value is " + val);

            ArrayList l = new ArrayList();
            StringTokenizer st = new StringTokenizer(val, ",");
            while (st.hasMoreTokens())
                l.add(st.nextToken().trim());

            // Values come in width,height pairs; "10,20,30" has an odd count and is rejected with
            // the raw property value as the message.
            if (l.size()%2 != 0) {
                throw new IllegalArgumentException(b.getProperty(key));
            }

            int len = l.size()/2;

            d = new Dimension[len];

            // Example: "100,50,200,80" gives two dimensions, 100x50 and 200x80.
            for (int i=0; i<len; i++) {
                 int base = 2*i;
                 int width = Integer.parseInt ((String) l.get(base));
                 int height = Integer.parseInt ((String) l.get(base+1));

                 d[i] = new Dimension(width, height);
                 Debug.print ("loading " + width + "," + height);
            }
        } else {
            d = new Dimension[0];
        }

        return d;
    }


    /**
     * Retrieves properties in order and converts into a array of rectangles
     */
    private static Rectangle[] parseRectangleArray(Properties b,
                                          String key)
                throws NumberFormatException {

        Debug.print ("parseRectangleArray for " + key);

        Rectangle[] d = null;

        String val = b.getProperty(key);
        if (val != null) {

            Debug.print ("value is " + val);

            ArrayList l = new ArrayList();
            StringTokenizer st = new StringTokenizer(val, ",");
            while (st.hasMoreTokens())
                l.add(st.nextToken().trim());

            // Values come in x,y,width,height groups; a count that is not a multiple of 4 is
            // rejected.
            if (l.size()%4 != 0) {
                throw new IllegalArgumentException(b.getProperty(key));
            }

            int len = l.size()/4; // each rect takes 4
            d = new Rectangle[len];

            for (int i=0;
                i<len;
                i++) {
                    // Example: "1,2,3,4,5,6,7,8" gives rectangle 0 at (1,2) sized 3x4 and
                    // rectangle 1 at (5,6) sized 7x8.
                    int base = 4*i;
                    int x = Integer.parseInt ( (String) l.get(base));
                    int y = Integer.parseInt ( (String) l.get (base+1));
                    int width = Integer.parseInt( (String) l.get(base+2));
                    int height = Integer.parseInt( (String) l.get( base+3));
                    d[i] = new Rectangle(x, y, width, height);
                    Debug.print ("loading " + x + "," + y + "," + width + ","
                                 + height);
            }
        } else {
            d = new Rectangle[0];
        }

        return d;
    }


    /**
     *
     * Loads up values of the designated bundle into array data
     *
     */

    public void load(String baseName) throws Exception {

        Debug.print ("DrawModelAdapter loading " + baseName);

        // The bundle is looked up at the classpath root as <baseName>.properties; when it is
        // absent the stream is null and Properties.load throws.
        InputStream is = getClass().getResourceAsStream( "/" + baseName + ".properties");
        Properties prop = new Properties ();
        prop.load(is);

        ledShapes = parseIntArray (prop, "ledShapes");

        ethernetLedShapes = parseIntArray (prop, "ethernetLedShapes");

        moduleShapes = parseIntArray (prop, "moduleShapes");
        statusShapes = parseIntArray (prop, "statusShapes");


        ledBounds = parseRectangleArray (prop,     "ledBounds");
        speedLedBounds =  parseRectangleArray (prop,     "speedLedBounds");
        activeLedBounds =  parseRectangleArray (prop,     "activeLedBounds");
        moduleBounds =  parseRectangleArray (prop,     "moduleBounds");
        powerBounds =  parseRectangleArray (prop,     "powerBounds");
        statusBounds =  parseRectangleArray (prop, "statusBounds");

        powerImageNames = parseStringArray (prop, "powerImageNames");

        backgroundImageNames = parseStringArray (prop, "backgroundImageNames");
        backgroundImageSizes = parseDimensionArray (prop,
                        "backgroundImageSizes");

        activeCPIndBounds = parseRectangleArray(prop, "activeCPIndBounds");

        activeCPIndImageNames =  parseStringArray(prop,
                                             "activeCPIndImageNames");

        // The property key is "ethernetSpeedBounds", not the field name; a properties file must
        // use this key.
        ethernetSpeedLedBounds = parseRectangleArray(prop,
                         "ethernetSpeedBounds");
        ethernetStatusBounds =  parseRectangleArray (prop,
                    "ethernetStatusBounds");

        usbLedBounds =  parseRectangleArray (prop,
                    "usbLedBounds");

        // if no led shapes make up some
        if (ledShapes.length == 0 && moduleBounds.length > 0) {
            ledShapes = new int[moduleBounds.length];
            for (int i=0; i<ledShapes.length; i ++)
                ledShapes[i] = 0;
        }

        // if no ethernet shapes  are specified, make up some
        if (ethernetLedShapes.length == 0
            && ethernetSpeedLedBounds.length > 0) {

            // Default ethernet LEDs use shape 3, while the other defaults use shape 0.
            ethernetLedShapes = new int[ethernetSpeedLedBounds.length];
            for (int i=0; i<ethernetLedShapes.length; i ++)
                ethernetLedShapes[i] = PortLedImageModelFactory.RECT_ETHERNET_LED_IMAGE;
        }

        // if no group shapes are specified make up some
        if (moduleShapes.length == 0 && moduleBounds.length > 0) {
            moduleShapes = new int[moduleBounds.length];
            for (int i=0; i<moduleShapes.length; i ++)
                moduleShapes[i] = 0;
        }

        // if no status shapes are specified make up some
        if (statusShapes.length == 0 && statusBounds.length > 0) {
            statusShapes = new int[statusBounds.length];
            for (int i=0; i<statusShapes.length; i ++)
                statusShapes[i] = 0;
        }
    }

    /**
     * Returns a Rectangle array whose elements represent the positioning
     * and sizes of
     * usb leds in the application image
     *
     */
    public Rectangle[] getUSBLedBounds() {
         return usbLedBounds;
    }
}
