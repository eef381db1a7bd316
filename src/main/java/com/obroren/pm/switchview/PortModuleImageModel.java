package com.obroren.pm.switchview;

import com.obroren.util.ImageUtil;

import java.awt.Image;
import java.awt.Rectangle;

/**
 * Subclasses give the image names in MODULE_* order; loadImages must succeed before any getter
 * returns an image.
 */
public abstract class PortModuleImageModel {
    public static final int MODULE_NO_PORT=0;
    public static final int MODULE_NO_GBIC=1;
    public static final int MODULE_CU_GBIC=2;
    public static final int MODULE_SW_GBIC=3;
    public static final int MODULE_LW_GBIC=4;
    public static final int MODULE_ID_CU_GBIC=5;
    public static final int MODULE_ID_SW_GBIC=6;
    public static final int MODULE_ID_LW_GBIC=7;
    public static final int MODULE_SW_GBIC_ECLIPSE=8;
    /**
     * Number of names getModuleImageNames must return for loadImages to mark the model loaded.
     */
    public static final int MODULE_ELEMENT_COUNT=9;
    private java.net.URL imageUrl;
    private String [] imageNames;

    private boolean loaded=false;

    private Image cuGbic;

    private Image cuidGbic;

    private Image lwGbic;

    private Image lwidGbic;

    private Image swGbic;

    private Image swidGbic;

    private Image noGbic;

    private Image noPort;
    
    private Image swGbicEclipse;

    /**  class name define */
    private static final String MODELNAME = "Port Module Image Model";

    protected PortModuleImageModel() {        
    }
        
    /**
     * After a purge every getter returns null until loadImages is called again.
     */
    protected synchronized void purgeImages() {
        loaded=false;
        cuGbic=null;
        cuidGbic=null;
        lwGbic=null;
        lwidGbic=null;
        swGbic=null;
        swidGbic=null;
        noGbic=null;
        noPort=null;
        swGbicEclipse=null;        
    }

    public abstract Rectangle[] getModuleMaskBounds();

    public abstract String [] getModuleImageNames();
    
    public Image getDefaultImage() {
        return getNoPort();
    }
    /**
     * Gets the NoPort image of this model
     * 
     * @return The NoPort value
     */
    public Image getNoPort() {
    	// Before a successful loadImages this returns null without trying to load, and imageNames
    	// is not read while it is null.
    	if (loaded && noPort == null) {
        	noPort = loadSingleImage(imageNames[MODULE_NO_PORT]);
        }
        return noPort;
    }

    /**
     * Gets the NoGbic image of this model
     * 
     * @return The NoGbic value
     */
    public Image getNoGbic() {
    	if (loaded && noGbic == null) {
        	noGbic = loadSingleImage(imageNames[MODULE_NO_GBIC]);
        }
        return noGbic;
    }

    /**
     * Gets the CuGbic image of this model
     * 
     * @return The CuGbic value
     */
    public Image getCuGbic() {
    	if (loaded && cuGbic == null) {
        	cuGbic = loadSingleImage(imageNames[MODULE_CU_GBIC]);
        }
        return cuGbic;
    }

    /**
     * Gets the SwGbic image of this model
     * 
     * @return The SwGbic value
     */
    public Image getSwGbic() {
    	if (loaded && swGbic == null) {
        	swGbic = loadSingleImage(imageNames[MODULE_SW_GBIC]);
        }
        return swGbic;
    }

    /**
     * Gets the LwGbic image of this model
     * 
     * @return The LwGbic value
     */
    public Image getLwGbic() {
    	if (loaded && lwGbic == null) {
        	lwGbic = loadSingleImage(imageNames[MODULE_LW_GBIC]);
        }
        return lwGbic;
    }

    /**
     * Gets the IdCuGbic image of this model
     * 
     * @return The IdCuGbic value
     */
    public Image getIdCuGbic() {
    	if (loaded && cuidGbic == null) {
        	cuidGbic = loadSingleImage(imageNames[MODULE_ID_CU_GBIC]);
        }
        return cuidGbic;
    }

    /**
     * Gets the IdSwGbic image of this model
     * 
     * @return The IdSwGbic value
     */
    public Image getIdSwGbic() {
    	if (loaded && swidGbic == null) {
        	swidGbic = loadSingleImage(imageNames[MODULE_ID_SW_GBIC]);
        }
        return swidGbic;
    }

    /**
     * Gets the IdLwGbic image of this model
     * 
     * @return The IdLwGbic value
     */
    public Image getIdLwGbic() {
    	if (loaded && lwidGbic == null) {
        	lwidGbic = loadSingleImage(imageNames[MODULE_ID_LW_GBIC]);
        }
        return lwidGbic;
    }

    /**
     * Gets the SwGbicEclipse image of this model
     * 
     * @return The SwGbicEclipse value
     */
    public Image getSwGbicEclipse() {
        if (loaded && swGbicEclipse == null) {
            swGbicEclipse = loadSingleImage(imageNames[MODULE_SW_GBIC_ECLIPSE]);
        }
        return swGbicEclipse;
    }
   
   /** load Image */
   private synchronized Image loadSingleImage (String imageName) {
		com.obroren.wtcommon.debug.Debug.print("SwitchView","Loading Port Module Image Model image:"+imageName);
        if (imageName == null) {
            System.out.println("System error:Missing image "+ imageName);
            return null;
        }
        java.awt.Image image = ImageUtil.createImage(imageName);
		if (image == null) {
			System.out.println("System error:Missing image " + imageName);
		}
		return image;
	}

    /**
     * Does nothing once loaded. If the subclass gives null or a count other than
     * MODULE_ELEMENT_COUNT, the model stays unloaded and a later call tries again.
     */
    public synchronized void loadImages(java.net.URL url) {
        if(!loaded) {
            this.imageUrl = url;
            imageNames=getModuleImageNames();
            if(imageNames!=null && imageNames.length==MODULE_ELEMENT_COUNT)
                loaded=true;
        }
    }
}
