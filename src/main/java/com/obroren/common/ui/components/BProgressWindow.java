package com.obroren.common.ui.components;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

/**
 * A small window that shows the progress of a task of known steps and the step it is on.
 */
public class BProgressWindow extends JWindow
{
    private final JProgressBar bar = new JProgressBar();

    private final JLabel activity;

    public BProgressWindow(String title, String activityText, Frame owner)
    {
        super(owner);
        activity = new JLabel(activityText);
        JPanel p = new JPanel(new BorderLayout(5, 5));
        p.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
        p.add(new JLabel(title), BorderLayout.NORTH);
        p.add(bar, BorderLayout.CENTER);
        p.add(activity, BorderLayout.SOUTH);
        setContentPane(p);
    }

    /**
     * Shows the window, for a task of the given number of steps.
     */
    public void start(int steps)
    {
        // The bar fills after this many calls to increaseProgress; further calls leave it full.
        bar.setMaximum(steps);
        bar.setValue(0);
        pack();
        // pack fits the content, and the width is then kept at 360 or more, so a short title does
        // not give a narrow window.
        setSize(Math.max(getWidth(), 360), getHeight());
        // Centred on the owner, or on the screen when there is none.
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    public void increaseProgress()
    {
        bar.setValue(bar.getValue() + 1);
    }

    public void setActivity(String text)
    {
        activity.setText(text);
    }

    public void stop()
    {
        setVisible(false);
        dispose();
    }
}
