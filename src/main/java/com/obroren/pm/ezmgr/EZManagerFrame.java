package com.obroren.pm.ezmgr;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JFrame;

/**
 * The window of EZManager started as a program; it holds the console.
 */
class EZManagerFrame extends JFrame
{
    EZManagerFrame(Container console)
    {
        getContentPane().add(console, BorderLayout.CENTER);
        // The console fills the centre, and the window opens at 1000 by 720 pixels.
        setSize(1000, 720);
    }
}
