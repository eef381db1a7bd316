package com.obroren.wtcommon.gui;

import java.awt.Container;
import java.awt.Frame;

/**
 * Helpers for AWT component trees.
 */
public class AwtUtil
{
    /**
     * The frame that holds the component, or null when it is in none.
     */
    public static Frame getParentFrame(Container c)
    {
        // The walk starts with the component itself; null gives null.
        while (c != null && !(c instanceof Frame))
        {
            c = c.getParent();
        }
        return (Frame) c;
    }
}
