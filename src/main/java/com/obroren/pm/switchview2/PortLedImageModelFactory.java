/*
 * Maps a shape code to an LED image model: codes 1, 2 and 3 select the Blazer external, Blazer
 * internal and rectangular Ethernet models, and any other code, including CYLON_LED_IMAGE, falls
 * back to the per-thread cylon model.
 */
package com.obroren.pm.switchview2;

import java.net.URL;

public class PortLedImageModelFactory {
	public static final int CYLON_LED_IMAGE = 0;
	public static final int BLAZER_EXT_LED_IMAGE = 1;
	public static final int BLAZER_INT_LED_IMAGE = 2;
	public static final int RECT_ETHERNET_LED_IMAGE = 3;
	
    private PortLedImageModelFactory() {
    }

    public static synchronized LedImageModelIntf getInstance(int type, URL url) {
    	LedImageModelIntf model = null;
    	
    	if (type == BLAZER_EXT_LED_IMAGE)
    		model = BlazerExtPortLedImageModel.getInstance(url);
    	else if (type == BLAZER_INT_LED_IMAGE)
    		model = BlazerIntPortLedImageModel.getInstance(url);
    	else if (type == RECT_ETHERNET_LED_IMAGE)
    		model = RectEthernetLedImageModel.getInstance(url);
    	else
    		model = PortLedImageModel.getInstance(url);
    	return model;
    }
}
