package com.obroren.pm.switchview;

/**
 * The images of one kind of LED, one a state.
 */
public interface LedImageModelIntf
{
}
