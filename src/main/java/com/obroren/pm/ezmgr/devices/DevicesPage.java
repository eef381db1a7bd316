/*
 * Wraps a DevicesTab in a page and tracks whether it is the current page. activated marks the page
 * active and forwards the call to the tab, while deactivated and pageClosed only clear the flag.
 * Two pages compare equal when their pageable objects are equal.
 */
package com.obroren.pm.ezmgr.devices;

import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.PageableObject;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Page for displaying the devices table
 */
public class DevicesPage extends JPanel implements Page 
{
   
    private PageableObject object;
    private DevicesTab devicesTab;
    private boolean active;
    
    /**
     * @param devsObject
     */
    public DevicesPage(PageableObject devsObject)
    {
        object = devsObject;
   		setup();
    }
   
   	private void setup()
   	{
    	setLayout(new BorderLayout());
    	devicesTab = new DevicesTab(this, false);
      add(devicesTab, BorderLayout.CENTER);   	   
    }
   
   	public String getHelpId()
   	{
      return devicesTab.getHelpId();
   	}

   	/**
     * Page was activated as current panel; activate the devices tab
    * 
    */
    public void activated()
    {
    	active = true;
        devicesTab.activated();
    }
   
    /**
     * Page was deactivated as current panel
     * 
     */
    public void deactivated()
    {
      // Unlike activated, nothing is forwarded to the tab here.
      active = false;
    }

	public boolean equals(final Page pg)
	{
		if (pg != null)
			return getPageableObject().equals(pg.getPageableObject());
		else
			return false;
	}

	public JComponent getComponent()
	{
		return this;
	}
	
	public PageableObject getPageableObject()
	{
		return object;
	}
	
	public boolean isActive()
	{
		return active;
	}

	public void pageClosed()
	{
		active = false;
	}

}
