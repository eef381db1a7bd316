package com.obroren.pm.ezmgr.zoning;

import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.PageableObject;
import com.obroren.wtcommon.i18n.ResManager;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

/**
 * 
 * ZoningPageableObject is a folder node under zoning that leads to the zoning page. 
 * Navigation bar has this name shown.                                    
 * When the user clicks on "Zoning" then the application goes to ZoningTab.java.      
 * The ZoningTab.java handles zoning access map information.
 * 
 * When the user clicks on the 'zoning' icon from the navigation tree view,
 * the zoningtab will be made.
 * This folder does not implement any dialogs for handling.
 */
public class ZoningPageableObject extends PageableObject {
    /**
     * A new ZoningPage, and so a new ZoningTab, is built on every call.
     */
    public Page makePage() {
        return new ZoningPage(this);
    }

    /**
     * The node opens a page rather than a dialog, so this always returns null.
     */
    public JDialog makeDialog() {
    	
    	return null;
    }

    /**
     * No icon is given, so only the name text appears in the tree.
     */
    public ImageIcon getIcon() {
    	return null;
    }
    /**
	 * String in the navigation bar, returned from the resource file.
	 * @return String from resource bundle
	 * 
	 * @see com.obroren.pm.framework.PageableObject#getNavBarString()
	 */
	public String getNavBarString() {
		// NavTree Node name
		return ResManager.getString("ZoningPageableObject.zoningview.text");
	}

    public String getName() {
        // Navtree node
    	return ResManager.getString("ZoningPageableObject.zoningview.text");
    }
}
