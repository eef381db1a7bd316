/*
 * Shows the device connection view and keeps it current from a background thread while this is the
 * active page. The constructor makes sure a DefaultZoneHandler exists, stores the context and adds
 * a DeviceConnTab. The tab's constructor loads the connection model, builds the DeviceConnPanel
 * inside a scroll pane and starts an UpdateTask thread. activated and deactivated start and stop
 * polling through the tab, and pageClosed ends the thread. The outer fields ezContext, connView
 * and updateTask are shared by the page, the inner tab and the thread, and the tab is what fills
 * them in.
 */
package com.obroren.pm.ezmgr.devices;

import com.obroren.pm.ezmgr.AppParam;
import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.pm.ezsetup.EZSetupConstants;
import com.obroren.pm.ezsetup.EZSetupContext;
import com.obroren.pm.ezsetup.graphview.DeviceConnPanel;
import com.obroren.pm.framework.MainPanel;
import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.PageableObject;
import com.obroren.pm.framework.TabPage;
import com.obroren.wtcommon.debug.Debug;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Page for Display Device Connection
 */
public class DeviceConnPage extends JPanel implements Page 
{
   /**
    * Null until the constructor sets it or, when the constructor passes null, until DeviceConnTab
    * builds one from the applet's code base.
    */
   private EZSetupContext ezContext = null;
    private DeviceConnPanel connView = null;
    private UpdateTask updateTask = null;
    private PageableObject object;
    private DeviceConnTab deviceConnTab;
    private boolean active = false;
    
	/**
	 * @param devsObject
	 */
	public DeviceConnPage(PageableObject devsObject)
	{
	   // Passes a null context, so DeviceConnTab creates one from the applet's code base.
	   this(devsObject, null);

	}

	/**
	 * @param devsObject
	 * @param context
	 */
	public DeviceConnPage(PageableObject devsObject, EZSetupContext context)
	{
	   object = devsObject;
	   // Both updateDisplay and the polling loop ask this shared handler for the default-zone
	   // state, so one is created from the main panel's context if none exists yet.
	   if(DefaultZoneHandler.getInstance() == null)
	   {
	      DefaultZoneHandler.createInstance(MainPanel.getInstance().getContext());
	   }
	   // This must be set before setup(), because the DeviceConnTab constructor reads ezContext
	   // and replaces it only when it is null.
	   ezContext = context;
		setup();
	}
	
   private void setup()
   {
      setLayout(new BorderLayout());
      deviceConnTab = new DeviceConnTab(this, false);
      add(deviceConnTab, BorderLayout.CENTER);
   }
   
   public String getHelpId()
   {
      return deviceConnTab.getHelpId();
   }

   /**
    * Page was activated as current panel; start update task
    * 
    */
   public void activated()
   {
   	active = true;
      deviceConnTab.activated();
   }
   
   /**
    * Page was deactivated as current panel; stop update task
    * 
    */
   public void deactivated()
   {
   	active = false;
      deviceConnTab.deactivated();
   }

	/**
	 * Two pages match when their pageable objects are equal; a null page gives false.
	 */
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

	/**
	 * The polling thread is stopped here and ends once the page closes.
	 */
	public void pageClosed()
	{
		active = false;
		if (updateTask != null)
		{
			// Setting closed before the interrupt matters. The interrupt breaks whichever wait the
			// thread is in, and the loop then sees closed and leaves, either at the closed check
			// after wait() or at the while test after wait(15000).
			updateTask.closed = true;
			updateTask.interrupt();
		}
	}

	private class DeviceConnTab extends TabPage  
	{
   	public DeviceConnTab(Page panel, boolean hasCloseButton)
   	{
   	   super(panel, hasCloseButton);

		    if (ezContext == null)
		    {
		    	JApplet theApplet = AppParam.getInstance().getApplet();
		      ezContext = new EZSetupContext(theApplet.getCodeBase());
		    }

		    try
			{
				// A failure while loading is only logged, and the panel is still built from
				// whatever model the context holds.
				ezContext.updateDeviceConnModel(false, true);
			}
			catch (Exception e)
			{
				Debug.printTrace(e);
			}
	      connView = new DeviceConnPanel(ezContext.getDeviceConnModel(), 0, true);
	      connView.setHostPorts(ezContext.getFixedHostPorts());
	      connView.setStoragePorts(ezContext.getFixedStoragePorts());
	      connView.updateHostPorts(ezContext.getFixedHostPortObjects());
	      connView.updateStoragePorts(ezContext.getFixedStoragePortObjects());
	      JScrollPane jScrollPane = new JScrollPane(connView);
	      super.add(jScrollPane, BorderLayout.CENTER);
         // The thread starts at once, but with running still false it blocks in wait() until
         // activated calls startPolling.
         updateTask = new UpdateTask();
	      updateTask.start();
   	}

      public String getTabName()
      {
         return ( EZSetupConstants.CDEV_stepName);
      }
      
      public void actionPerformed(ActionEvent e)
      {
      }

      protected void updateControls()
      {
      }
      public void activated()
      {
         // Wakes the thread for an immediate refresh, after which it refreshes about every 15
         // seconds.
         updateTask.startPolling();
      }

      public void deactivated()
      {
         // Only clears the flag. The thread finishes any wait or refresh in progress and then
         // blocks in wait() at the top of the loop, with no further refresh.
         updateTask.stopPolling();
      }

   	/**
   	 * Does the same refresh as one pass of the polling loop, but on the caller's thread, logging
   	 * any exception.
   	 */
   	protected void updateDisplay()
   	{
   		try
      	{
            // Update Fixed Zoning
            if (DefaultZoneHandler.getInstance().isCurrentZoneDefault())
            {
               // Enable Fixed Zoning
               connView.setFixedZoningEnabled(true);
            }
            else
            {
               // Disable Fixed Zoning
               connView.setFixedZoningEnabled(false);
            }

            ezContext.updateDeviceConnModel(false, true);
            connView.updateHostPorts(ezContext.getFixedHostPortObjects());
            connView.updateStoragePorts(ezContext.getFixedStoragePortObjects());
         }
         catch(Exception ex)
         {
         	Debug.print("EZMgr","Device Connection encounters exception");
            Debug.printTrace(ex);
         }
   	}
   	
	}

    class UpdateTask extends Thread
    {
       /**
        * startPolling and stopPolling switch running, and pageClosed sets closed. Both are
        * volatile because the polling thread reads them while other threads write them.
        */
       public volatile boolean running = false;
       volatile boolean closed = false;
       /**
        * Holding the monitor for the whole loop is required for wait(); wait() releases it, so
        * startPolling can get in, also between refreshes.
        */
       public synchronized void run()
       {
         Debug.print("EZMgr", "Device updating starts" );
         while(!closed)
         {
            // The untimed wait() ends only on notify from startPolling or on an interrupt from
            // pageClosed.
            if (!running)
            {
                try
                {
                   wait();
                }
                catch(InterruptedException ie)
                {
                   ie.printStackTrace();
                }
            }
            // A close during either wait skips the refresh.
            if (closed)
            {
               break;
            }
            // Update Fixed Zoning
            try
            {
               if (DefaultZoneHandler.getInstance().isCurrentZoneDefault())
               {
                  // Enable Fixed Zoning
                  connView.setFixedZoningEnabled(true);
               }
               else
               {
                  // Disable Fixed Zoning
                  connView.setFixedZoningEnabled(false);
               }
               ezContext.updateDeviceConnModel(false, true);
               connView.updateHostPorts(ezContext.getFixedHostPortObjects());
               connView.updateStoragePorts(ezContext.getFixedStoragePortObjects());

            }
            catch(Exception e)
            {
            	Debug.print("EZMgr","Device Connection encounters exception");
               Debug.printTrace(e);
            }
            try
            {
               // Waits about 15000 ms, or 15 seconds, between refreshes (startPolling ends the wait);
               // an interrupt logs, and the loop goes on unless the page was closed.
               wait(15000);
            }
            catch(Exception e)
            {
            	Debug.print("EZMgr","Update connection is interrupted");
            }
         }
       }

       /**
        * Synchronized because notify() needs the monitor, which it can take only while run() sits
        * in a wait. For example, activating the page sets running and wakes the loop; the loop
        * refreshes at once and then waits 15000 ms again.
        */
       public synchronized void startPolling()
       {
        running = true;
        notify();
       }

       public void stopPolling()
       {
          running = false;
       }

    }

}
