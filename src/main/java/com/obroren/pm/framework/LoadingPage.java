/*
 * Placeholder page for a LoadingPageableObject: an empty centered label with side margins and no
 * help id.
 */
package com.obroren.pm.framework;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * LoadingPage
 */
public class LoadingPage extends DefaultPage {

    /**
     * Constructor for LoadingPage.
     * @param object
     */
    public LoadingPage(LoadingPageableObject object) {
        super(object);
        setup();
    }

    /**
     * Setup the page
     */
    private void setup() {
        JLabel tp = new JLabel();
        tp.setText("");
        add(tp, BorderLayout.CENTER);

        // Twenty pixels of inset on the left and right; the top and bottom are zero.
        setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20));
    }

    /**
     * @see Page#getHelpId()
     */
    public String getHelpId() {
        return null;
    }

}
