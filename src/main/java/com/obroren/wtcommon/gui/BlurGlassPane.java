package com.obroren.wtcommon.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.JRootPane;

/**
 * A glass pane for a root pane that veils its content and takes the mouse while it is shown.
 */
public class BlurGlassPane extends JComponent
{
    private static final Color VEIL = new Color(255, 255, 255, 128);

    public BlurGlassPane(JRootPane rootPane)
    {
        // The bounds are copied once, so a later resize of the root pane is not followed.
        setBounds(rootPane.getBounds());
        // An empty listener still makes the pane take mouse events, so clicks do not reach the
        // components beneath it.
        addMouseListener(new MouseAdapter()
        {
        });
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    protected void paintComponent(Graphics g)
    {
        // White at alpha 128 of 255, so the content shows through at about half strength.
        g.setColor(VEIL);
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
