/*
 * Declares what a switch type's graphic reads to lay itself out: how many modules, LEDs, power and
 * status parts it has, their shape codes, the rectangle of each part, and the names and sizes of
 * its images.
 */
package com.obroren.pm.switchview2;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Where a switch type's graphic draws its parts, and with which images.
 */
public interface DrawModel
{
    int getMaxModules();

    int getMaxLeds();

    int getMaxSpeedLeds();

    int getMaxActiveLeds();

    int getMaxPowers();

    int getMaxStatus();

    int getMaxEthernetSpeedLeds();

    int[] getLedShapes();

    int[] getStatusShapes();

    int[] getEthernetLedShapes();

    int[] getModuleShapes();

    Rectangle[] getLedBounds();

    Rectangle[] getPowerBounds();

    Rectangle[] getStatusBounds();

    Rectangle[] getEthernetStatusBounds();

    Rectangle[] getModuleBounds();

    Rectangle[] getSpeedLedBounds();

    Rectangle[] getEthernetSpeedLedBounds();

    Rectangle[] getActiveLedBounds();

    Rectangle[] getActiveCPIndBounds();

    Rectangle[] getUSBLedBounds();

    String[] getActiveCPIndImageNames();

    String[] getPowerImageNames();

    String[] getBackgroundImageNames();

    Dimension[] getBackgroundImageSizes();
}
