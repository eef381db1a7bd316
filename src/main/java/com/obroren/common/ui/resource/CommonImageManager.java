package com.obroren.common.ui.resource;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The images of the class path, by their path from its root; null for an image that is not there.
 */
public class CommonImageManager implements IImageManager
{
    /**
     * One instance, made when the class loads and shared by every caller.
     */
    private static final CommonImageManager instance = new CommonImageManager();

    public static IImageManager getInstance()
    {
        return instance;
    }

    public Icon getIcon(String name)
    {
        Image image = getImage(name);
        return image == null ? null : new ImageIcon(image);
    }

    public Image getImage(String name)
    {
        // The leading slash makes the name resolve from the class path root rather than from this
        // class's package.
        URL url = CommonImageManager.class.getResource("/" + name);
        return url == null ? null : Toolkit.getDefaultToolkit().getImage(url);
    }
}
