/*
 * Navigation entry that stands for content still being loaded; its name and nav-bar text share one
 * resource key, it has no icon or dialog, and makePage returns a new LoadingPage each time.
 */
package com.obroren.pm.framework;

import com.obroren.wtcommon.i18n.ResManager;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

/**
 * LoadingPageableObject
 */
public class LoadingPageableObject extends PageableObject {

    /**
     * Constructor for LoadingPageableObject.
     */
    public LoadingPageableObject() {
        super();
    }

    /**
     * @see PageableObject#makePage()
     */
    public Page makePage() {
        // A fresh page is built on every call; none is cached.
        return new LoadingPage(this);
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
        return ResManager.getString("string.loading.text");
    }

    /**
     * @see PageableObject#getName()
     */
    public String getName() {
        return ResManager.getString("string.loading.text");
    }

}
