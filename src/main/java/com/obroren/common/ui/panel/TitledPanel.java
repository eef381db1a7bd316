/*
 * Wraps one component in a titled border; BorderLayout's CENTER gives the content all the space
 * inside the border.
 */
package com.obroren.common.ui.panel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A panel under a title.
 */
public class TitledPanel extends JPanel
{
    public TitledPanel(Component content, String title)
    {
        super(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder(title));
        add(content, BorderLayout.CENTER);
    }
}
