package com.obroren.pm.framework;

import com.obroren.wtcommon.i18n.ResManager;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JDialog;

/**
 * Class which manages the both the PageableObject and Page portions of the
 * license page tab.
 */
public class LicensePageableObject extends PageableObject {
    //member variables
    private JApplet context = null;

    /**
     * Class constructor.
     * @param swapp the JApplet context 
     */
    public LicensePageableObject(JApplet swapp) {
        context = swapp;    
    }

    /**
     * Each call creates a new LicensePage that shares this object's applet context.
     */
    public Page makePage() {
        return new LicensePage(this, context);
    }

    public JDialog makeDialog() {
        return (null);
    }

    public ImageIcon getIcon() {
        return (null);
    }

    public String getNavBarString() {
        // The navigation label and getName use the same resource string.
        return ResManager.getString("string.license.text");
    }

    public String getName() {
        return ResManager.getString("string.license.text");
    }
}
