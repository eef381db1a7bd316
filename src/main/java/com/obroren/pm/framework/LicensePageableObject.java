/*
 * Supplies the navigation entry for the license page: its name and nav-bar text come from the same
 * resource key, it has no icon or dialog, and each makePage call builds a new LicensePage tied to
 * the applet given at construction.
 */
package com.obroren.pm.framework;

import com.obroren.wtcommon.i18n.ResManager;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JDialog;

/**
 * LicensePageableObject
 *
 */
public class LicensePageableObject extends PageableObject {

    /**
     * Passed on to every page this object creates.
     */
    private JApplet context = null;

    /**
     * Constructor for LicensePageableObject.
     * @param context
     */
    public LicensePageableObject(JApplet context) {
        super();
        this.context = context;
    }

    /**
     * @see PageableObject#makePage()
     */
    public Page makePage() {
        return new LicensePage(this, context);
    }

    /**
     * @see PageableObject#makeDialog()
     */
    public JDialog makeDialog() {
        return null;
    }

    /**
     * @see PageableObject#getIcon()
     */
    public ImageIcon getIcon() {
        return null;
    }

    /**
     * @see PageableObject#getNavBarString()
     */
    public String getNavBarString() {
        return ResManager.getString("string.license.text");
    }

    /**
     * @see PageableObject#getName()
     */
    public String getName() {
        return ResManager.getString("string.license.text");
    }

}
