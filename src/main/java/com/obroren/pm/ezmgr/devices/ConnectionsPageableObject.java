package com.obroren.pm.ezmgr.devices;

import com.obroren.pm.ezsetup.EZSetupContext;
import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.PageableObject;
import com.obroren.wtcommon.i18n.ResManager;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

/**
 * The Connections Page Object
 * 
 */
public class ConnectionsPageableObject extends PageableObject
{
	/**
	 * Stays null when the default constructor is used; DeviceConnPage then builds its own context
	 * from the applet code base.
	 */
	private EZSetupContext context;

	/**
	 * default constructor
	 */
	public ConnectionsPageableObject()
	{}


	/**
	 * @param context
	 */
	public ConnectionsPageableObject(EZSetupContext context)
	{
     this.context = context;
	}
   /**
    * Creates the device connection page for this object.
    */
   public Page makePage()
   {
      // A new page, and with it a new polling thread, is created on every call.
      return new DeviceConnPage(this, context);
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
	  // The navigation bar button and getName share one resource key, so both always show the same
	  // text.
	  return ResManager.getString("ConnectionsPageableObject.displayConnection.msg.text");
   }


	/**
     * Each subclass should implement the getName method. This is the text
     * that will appear in the navigation bar dropdown combo box.
     */
    public String getName()
    {
 	  return ResManager.getString("ConnectionsPageableObject.displayConnection.msg.text");
    }


}
