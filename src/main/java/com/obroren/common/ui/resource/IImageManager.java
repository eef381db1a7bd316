/*
 * Looks up images by name, either as an icon or as a plain image.
 */
package com.obroren.common.ui.resource;

import java.awt.Image;

import javax.swing.Icon;

/**
 * Images by name.
 */
public interface IImageManager
{
    Icon getIcon(String name);

    Image getImage(String name);
}
