package com.obroren.pm.switchview2;

import java.awt.Image;
import java.util.EventObject;

/**
 * This class is for returning images downloaded by ImageDownLoader
 */
public class ImageEvent extends EventObject{
    /**
     * Null until the downloader sets the result array.
     */
    private Image[] images=null;

    /**
     * Constructs a ImageEvent
     *
     * @param source a source object
     */
    public ImageEvent(Object source) {
        super(source);
    }

    /**
     * Gets images downloaded.
     *
     * @return downloaded images.
     */
    public Image[] getImages(){
    return images;
    }

    /**
     * Sets images downloaded.
     *
     * @param newImages downloaded images.
     */
    public void setImages(Image[] newImages){
    images = newImages;
    }
}
