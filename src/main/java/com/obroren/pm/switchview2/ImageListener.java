package com.obroren.pm.switchview2;

/**
 * Told by the ImageDownLoader when its images are loaded.
 */
public interface ImageListener
{
    /**
     * Called after loading has finished, with the event describing the load.
     */
    void imageFullyLoaded(ImageEvent e);
}
