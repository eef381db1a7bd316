package com.obroren.pm.switchview2;

import java.awt.Image;

/**
 * The images of one kind of LED, one a light state.
 */
public interface LedImageModelIntf
{
    Image getFastAmber();

    Image getFastGreen();

    Image getFlickGreen();

    Image getSlowAmber();

    Image getSlowGreen();

    Image getSolidAmber();

    /**
     * PortLedView draws this image for any LED state code outside 0 to 7.
     */
    Image getSolidBlack();

    Image getSolidBlue();

    Image getSolidGreen();

    Image getYellowGreen();
}
