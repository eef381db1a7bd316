package com.obroren.pm.switchview;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Where the parts of a switch are drawn: its background images and its port modules.
 */
public interface DrawModel
{
    /**
     * Indexed by switch position, because SwitchView reads a name with its switchPos.
     */
    String[] getBackgroundImageNames();

    Dimension[] getBackgroundImageSizes();

    int getMaxModules();

    Rectangle[] getModuleBounds();

    int[] getModuleShapes();
}
