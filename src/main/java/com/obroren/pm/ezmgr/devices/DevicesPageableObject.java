package com.obroren.pm.ezmgr.devices;

import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.PageableObject;
import com.obroren.wtcommon.i18n.ResManager;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

/**
 * The Base Page Object for the component
 * 
 */
public class DevicesPageableObject extends PageableObject
{
    /**
     * default constructor
     */
    public DevicesPageableObject()
    {    }

    /**
     * Creates the devices page for this object.
     */
    public Page makePage()
    {
        // A new page is created on every call, each with its own devices tab and table.
        return new DevicesPage(this);
    }

    /**
     * Each subclass should override this to provide its own dialog here.
     * By default the makeDialog method will return null for any page objects
     * added
     */
    public JDialog makeDialog()
    {
        // The default page does not offer any dialogs
        return null;
    }

    /**
     * Each subclass should override this to provide its own icon.
     */
    public ImageIcon getIcon()
    {
        return null;
    }


    /**
     * Each subclass should implement the getNavBarString method. This is the text
     * that will appear in the navigation bar button.
     */
    public String getNavBarString()
    {
        // The button and getName share this resource key, so both show the same text.
        return ResManager.getString("DevicesPageableObject.devicesview.msg.text"); //$NON-NLS-1$
    }


    /**
     * Each subclass should implement the getName method. This is the text
     * that will appear in the navigation bar dropdown combo box.
     */
    public String getName()
    {
        return ResManager.getString("DevicesPageableObject.devicesview.msg.text"); //$NON-NLS-1$
    }
    
}
