/*
 * Loads a named drawing layout from a properties resource on the classpath into arrays of shape
 * codes, rectangles, image names and image sizes. load must be called before the getters return
 * anything useful; until then every array is empty and every getMax count is 0. load parses each
 * key with one of four static helpers that split the value on commas and then group the tokens
 * into ints, strings, width/height pairs or x/y/width/height quads. Shape arrays left empty by the
 * file are then given default codes sized from a matching bounds array.
 */
package com.obroren.pm.switchview;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

public class DrawModelAdapter implements com.obroren.pm.switchview.DrawModel {

    /**
     * Per-element shape codes read as plain ints; each starts empty so the getters never return
     * null before load runs.
     */
    protected int[] ledShapes=new int[0], ethernetLedShapes=new int[0], moduleShapes=new int[0], statusShapes=new int[0];

    /**
     * Screen rectangles for each kind of drawable element, one per element, in the order the
     * properties value lists them.
     */
    protected Rectangle[] ledBounds=new Rectangle[0],
        bladeBounds=new Rectangle[0],
        powerBounds=new Rectangle[0],        
        statusBounds=new Rectangle[0],
        moduleBounds=new Rectangle[0], speedLedBounds=new Rectangle[0], 
        activeLedBounds=new Rectangle[0],
        activeCPIndBounds=new Rectangle[0],
        ethernetStatusBounds=new Rectangle[0], ethernetSpeedLedBounds=new Rectangle[0];
    
    /**
     * Image names kept as the trimmed tokens from the properties value, with no other checking.
     */
    protected String[] powerImageNames=new String[0], activeCPIndImageNames=new String[0];
    protected String[] backgroundImageNames=new String[0];
    /**
     * Width/height pairs parsed from backgroundImageSizes; the count comes from that key alone,
     * separately from backgroundImageNames.
     */
    protected Dimension[] backgroundImageSizes=new Dimension[0];

    /**
     * Each getMax method reports the length of its backing array, so a key absent from the
     * properties file yields 0 rather than an error.
     */
    public int getMaxModules() {
        return moduleBounds.length;
    }

    public int getMaxLeds() {
        return ledBounds.length;
    }

    public int getMaxLedShapes() {
        return ledShapes.length;
    }
    
    public int getMaxEthernetLedShapes() {
        return ethernetLedShapes.length;
    }

    public int getMaxModuleShapes() {
        return moduleShapes.length;
    }
    
    public int getMaxStatusShapes() {
        return statusShapes.length;
    }
    
    public int getMaxEthernetSpeedLeds() {
        return ethernetSpeedLedBounds.length;
    }

    public int getMaxSpeedLeds() {
        return speedLedBounds.length;
    }

    public int getMaxActiveLeds() {
        return activeLedBounds.length;
    }

    public int getMaxPowers() {
        return powerBounds.length;
    }

    public int getMaxStatus() {
        return statusBounds.length;
    }

    public int getMaxEthernetStatus() {
        return ethernetStatusBounds.length;
    }
    
    public int getMaxActiveCPInd() {
        return activeCPIndBounds.length;
    }

    /**
     * Returns the field's own array rather than a copy, so callers share it with this adapter and
     * with any later load.
     */
    public int[] getLedShapes() {
        return ledShapes;
    }

    public int[] getStatusShapes() {
        return statusShapes;
    }

    public int[] getEthernetLedShapes() {
        return ethernetLedShapes;
    }

    public int[] getModuleShapes() {
        return moduleShapes;
    }

    public Rectangle[] getLedBounds() {
        return ledBounds;
    }

    public Rectangle[] getPowerBounds() {
        return powerBounds;
    }

    public Rectangle[] getStatusBounds() {
        return statusBounds;
    }

    public Rectangle[] getEthernetStatusBounds() {
        return ethernetStatusBounds;
    }
    
    public Rectangle[] getModuleBounds() {
        return moduleBounds;
    }

    public Rectangle[] getSpeedLedBounds() {
        return speedLedBounds;
    }

    public Rectangle[] getEthernetSpeedLedBounds() {
        return ethernetSpeedLedBounds;
    }

    public Rectangle[] getActiveLedBounds() {
        return activeLedBounds;
    }
    
    public Rectangle[] getActiveCPIndBounds() {
        return activeCPIndBounds;
    }
    
    public String[] getActiveCPIndImageNames() {
        return activeCPIndImageNames;
    }
    
    public String[] getPowerImageNames() {
        return powerImageNames;
    }
    
    public String[] getBackgroundImageNames() {
        return backgroundImageNames;
    }
    
    public Dimension[] getBackgroundImageSizes() {
        return backgroundImageSizes;
    }
    
    /**
     * Produces one trimmed string per comma-separated token, or an empty array when the key is
     * absent.
     */
    private static String [] parseStringArray(Properties props,String key) throws NumberFormatException
    {
        String value = (String) props.getProperty(key),buf[]=null;
        com.obroren.wtcommon.debug.Debug.print("SwitchView","Parse string array:"+key+"="+value);
        if (value != null) {
            ArrayList s = new ArrayList();
            // StringTokenizer skips empty fields, so "a,,b" yields two entries and a value of only
            // commas yields an empty array.
            StringTokenizer st = new StringTokenizer(value, ",");

            while (st.hasMoreTokens()) {
                s.add(st.nextToken().trim());
            }

            int len = s.size();
            buf = new String[len];

            for (int i = 0; i < len; i++) {
                buf[i] = (String) s.get(i);
            }
        } else {
            buf = new String[0];
        }

        return buf;        
    }
        
    /**
     * Same tokenizing as parseStringArray, then each token goes through Integer.parseInt, so "1,
     * 2,x" throws NumberFormatException on "x".
     */
    private static int[] parseIntArray(Properties props, String key) throws NumberFormatException {
        String value = (String) props.getProperty(key);
        int[] buf = null;
        com.obroren.wtcommon.debug.Debug.print("SwitchView","Parse int array:"+key+"="+value);
        if (value != null) {
            ArrayList s = new ArrayList();
            StringTokenizer st = new StringTokenizer(value, ",");

            while (st.hasMoreTokens()) {
                s.add(st.nextToken().trim());
            }

            int len = s.size();
            buf = new int[len];

            for (int i = 0; i < len; i++) {
                buf[i] = Integer.parseInt((String) s.get(i));
            }
        } else {
            buf = new int[0];
        }

        return buf;
    }

    /**
     * Reads tokens two at a time as width then height, e.g. "16,16,32,24" gives Dimension(16,16)
     * and Dimension(32,24).
     */
    private static Dimension[] parseDimensionArray(Properties props, String key)
        throws NumberFormatException {
        String value = (String) props.getProperty(key);
        Dimension[] buf = null;
        com.obroren.wtcommon.debug.Debug.print("SwitchView","Parse dimension array:"+key+"="+value);
        
        if (value != null) {
            ArrayList s = new ArrayList();
            StringTokenizer st = new StringTokenizer(value, ",");

            while (st.hasMoreTokens()) {
                s.add(st.nextToken().trim());
            }

            // An odd token count cannot form whole pairs, so the raw value is reported in an
            // IllegalArgumentException instead of silently dropping the last token.
            if ((s.size() % 2) != 0) {
                throw new IllegalArgumentException(props.getProperty(key));
            }

            int len = s.size() / 2;
            buf = new Dimension[len];

            for (int i = 0; i < len; i++) {
                int w = Integer.parseInt((String) s.get(2 * i));
                int h = Integer.parseInt((String) s.get((2 * i) + 1));
                buf[i] = new Dimension(w, h);
                com.obroren.wtcommon.debug.Debug.print("SwitchView","dim="+buf[i]);
            }
        } else {
            buf = new Dimension[0];
        }

        return buf;
    }

    /**
     * Reads tokens four at a time as x, y, width, height, e.g. "10,20,30,40,50,60,70,80" gives two
     * rectangles, (10,20,30,40) and (50,60,70,80).
     */
    private static Rectangle[] parseRectangleArray(Properties props, String key) throws NumberFormatException {
        String value = (String) props.getProperty(key);
        Rectangle[] buf = null;
        com.obroren.wtcommon.debug.Debug.print("SwitchView","Parse rectangle array:"+key+"="+value);
                
        if (value != null) {
            ArrayList s = new ArrayList();
            StringTokenizer st = new StringTokenizer(value, ",");

            while (st.hasMoreTokens()) {
                s.add(st.nextToken().trim());
            }

            // A count that is not a multiple of four, such as 6 tokens, throws
            // IllegalArgumentException with the raw value.
            if ((s.size() % 4) != 0) {
                throw new IllegalArgumentException(props.getProperty(key));
            }

            int len = s.size() / 4;
            buf = new Rectangle[len];

            for (int i = 0; i < len; i++) {
                int x = Integer.parseInt((String) s.get(4 * i));
                int y = Integer.parseInt((String) s.get((4 * i) + 1));
                int w = Integer.parseInt((String) s.get((4 * i) + 2));
                int h = Integer.parseInt((String) s.get((4 * i) + 3));
                buf[i] = new Rectangle(x, y, w, h);
                com.obroren.wtcommon.debug.Debug.print("SwitchView","rectangle="+buf[i]);
            }

        } else {
            buf = new Rectangle[0];
        }

        return buf;
    }

    /**
     * Replaces every array field from the resource "/" + name + ".properties". Any parse error
     * propagates to the caller and leaves the fields assigned before it already replaced.
     */
    public void load(String name) throws Exception {
        com.obroren.wtcommon.debug.Debug.print("SwitchView","Loading draw prop file:"+name);
        // The leading slash makes the name absolute on the classpath. If the resource is absent,
        // is becomes null and Properties.load throws NullPointerException.
        java.io.InputStream is = getClass().getResourceAsStream("/" + name + ".properties");
        Properties props = new Properties();
        props.load(is);
        // The shape arrays are parsed before all bounds arrays because the defaulting steps below
        // inspect both.
        ledShapes=parseIntArray(props, "ledShapes");
        ethernetLedShapes=parseIntArray(props, "ethernetLedShapes");
        moduleShapes=parseIntArray(props, "moduleShapes");
        statusShapes=parseIntArray(props, "statusShapes");
        ledBounds=parseRectangleArray(props, "ledBounds");
        speedLedBounds=parseRectangleArray(props, "speedLedBounds");
        activeLedBounds=parseRectangleArray(props, "activeLedBounds");
        moduleBounds=parseRectangleArray(props, "moduleBounds");
        powerBounds=parseRectangleArray(props, "powerBounds");
        statusBounds=parseRectangleArray(props, "statusBounds");
        powerImageNames=parseStringArray(props, "powerImageNames");
        backgroundImageNames=parseStringArray(props, "backgroundImageNames");
        backgroundImageSizes=parseDimensionArray(props, "backgroundImageSizes");
        activeCPIndBounds=parseRectangleArray(props, "activeCPIndBounds");
        activeCPIndImageNames=parseStringArray(props, "activeCPIndImageNames");
        // The field ethernetSpeedLedBounds is filled from the key "ethernetSpeedBounds".
        ethernetSpeedLedBounds=parseRectangleArray(props, "ethernetSpeedBounds");
        ethernetStatusBounds=parseRectangleArray(props, "ethernetStatusBounds");        
        // Fill in default shapes when the properties file gives none
        if(ledShapes==null || ledShapes.length==0) {
            // Sized from moduleBounds with one zero per module rectangle. If moduleBounds is also
            // empty, ledShapes stays the empty array from parsing.
            if (moduleBounds != null && moduleBounds.length>0) {
                ledShapes=new int[moduleBounds.length];
                for(int i=0;i<ledShapes.length;i++) {
                    ledShapes[i]=0;
                }
            }
        }
        // Defaults run only when the file gave no ethernetLedShapes. Each entry is then code 3,
        // one per ethernet speed rectangle, e.g. 4 rectangles give {3,3,3,3}.
        if(ethernetLedShapes==null || ethernetLedShapes.length==0) {
            if (ethernetSpeedLedBounds != null && ethernetSpeedLedBounds.length>0) {
                ethernetLedShapes=new int[ethernetSpeedLedBounds.length];
                for(int i=0;i<ethernetLedShapes.length;i++) {
                    ethernetLedShapes[i]=3;
                }
            }
        }
        if(moduleShapes==null || moduleShapes.length==0) {
            if (moduleBounds != null && moduleBounds.length>0) {
                moduleShapes=new int[moduleBounds.length];
                for(int i=0;i<moduleShapes.length;i++) {
                    moduleShapes[i]=0;
                }
            }
        }
        // Default status shapes get one zero per status rectangle, so statusShapes and
        // statusBounds end up the same length.
        if(statusShapes==null || statusShapes.length==0) {
            if (statusBounds != null && statusBounds.length>0) {
                statusShapes=new int[statusBounds.length];
                for(int i=0;i<statusShapes.length;i++) {
                    statusShapes[i]=0;
                }
            }
        }
   }
}
