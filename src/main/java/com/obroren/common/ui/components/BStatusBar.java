package com.obroren.common.ui.components;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A status bar: a message on the left, other components lined up on the right.
 */
public class BStatusBar extends JPanel
{
    /**
     * A single space, not an empty string, so the label keeps a line's height when there is no
     * message.
     */
    private final JLabel message = new JLabel(" ");

    private final JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT, 8, 0));

    public BStatusBar()
    {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        add(message, BorderLayout.CENTER);
        add(right, BorderLayout.EAST);
    }

    /**
     * Puts the component at the right end; one already there moves to the end.
     */
    public void addRightComponent(JComponent c)
    {
        // Container.add moves a component already in the panel to the end instead of adding it
        // twice.
        right.add(c);
        // Needed when the component is added after the bar is shown.
        right.revalidate();
    }

    /**
     * Shows the message; null clears it.
     */
    public void displayMessage(String msg)
    {
        message.setText(msg == null ? " " : msg);
    }
}
