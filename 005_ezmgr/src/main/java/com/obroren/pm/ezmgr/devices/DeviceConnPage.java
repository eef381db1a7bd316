/*
 * Shows the host-to-storage device connection view in one tab and keeps it current by polling. The
 * constructor makes sure the default-zone handler exists, then builds the tab. The tab's
 * constructor creates the setup context, loads the connection model once, builds the connection
 * panel with fixed host and storage ports, and starts a background update task. The page, its tab
 * and the task share the context, panel and task fields, which the tab fills while it is being
 * built. Closing the tab interrupts the task, which ends the polling loop.
 */
package com.obroren.pm.ezmgr.devices;

import com.obroren.pm.ezmgr.AppParam;
import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.pm.ezsetup.EZSetupConstants;
import com.obroren.pm.ezsetup.EZSetupContext;
import com.obroren.pm.ezsetup.graphview.DeviceConnPanel;
import com.obroren.pm.framework.MainPanel;
import com.obroren.pm.framework.PageableObject;
import com.obroren.pm.framework.TabPage;
import com.obroren.pm.framework.TabbedPanel;
import com.obroren.util.SwingWorker;
import com.obroren.wtcommon.debug.Debug;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JApplet;
import javax.swing.JScrollPane;

/*******************************************************************************
 * The file is used for the host and storage device connection logic
 * 
 ******************************************************************************/
public class DeviceConnPage extends TabbedPanel {
	private EZSetupContext ezContext = null;
	private DeviceConnPanel connView = null;
	private UpdateTask updateTask = null;

	public DeviceConnPage(PageableObject devsObject) {
		super(devsObject);
		// The handler must exist before the update task starts, because each polling pass calls
		// getInstance on it without a null check.
		if (DefaultZoneHandler.getInstance() == null) {
			DefaultZoneHandler.createInstance(MainPanel.getInstance()
					.getContext());
		}
		addTab(new DeviceConnTab(this, this, false), true);
		setup();
	}
	

	private static class DeviceConnTab extends TabPage {

		private final DeviceConnPage page;

		public DeviceConnTab(DeviceConnPage page, TabbedPanel panel, boolean hasCloseButton) {
			super(panel, hasCloseButton);
			this.page = page;
			JApplet theApplet = AppParam.getInstance().getApplet();
			// The context is stored on the outer page, so the panel built below and the update
			// task both read the same instance.
			page.ezContext = new EZSetupContext(theApplet.getCodeBase());
			// A failure of the first load is only traced, and the panel is still built from
			// whatever model the context then returns.
			try {
				page.ezContext.updateDeviceConnModel(false, true);
			} catch (Exception e) {
				Debug.printTrace(e);
			}
			page.connView = new DeviceConnPanel(page.ezContext
					.getDeviceConnModel(), 0, true);
			page.connView.setHostPorts(page.ezContext.getFixedHostPorts());
			page.connView.setStoragePorts(page.ezContext
					.getFixedStoragePorts());
			page.connView.updateHostPorts(page.ezContext
					.getFixedHostPortObjects());
			page.connView.updateStoragePorts(page.ezContext
					.getFixedStoragePortObjects());
			
			JScrollPane jScrollPane = new JScrollPane(page.connView);
			super.add(jScrollPane, BorderLayout.CENTER);
			
			// polls the connection model in the background
			page.updateTask = new UpdateTask(page);
			// The task starts as soon as the tab is built and runs until the page is closed.
			page.updateTask.start();
		}

		@Override
		public String getTabName() {
			return EZSetupConstants.CDEV_stepName;
		}

		@Override
		public void pageClosed() {
			page.updateTask.interrupt();
		}

		@Override
		protected void updateControls() {
			
		}

		@Override
		protected void updateDisplay() {
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			
		}
	}

	static class UpdateTask extends SwingWorker {

		/**
		 * Cleared by interrupt() and when construct() ends; it is volatile so the polling thread
		 * sees a change made from another thread.
		 */
		public volatile boolean running;
		private final DeviceConnPage page;

		UpdateTask(DeviceConnPage page) {
			this.page = page;
			// Set here, not in construct(), so an interrupt that comes first still stops the loop.
			running = true;
		}

		public Object construct() {
			Debug.print("EZMgr", "Device updating starts");
			try {
				// Each pass matches the panel's fixed zoning to whether the current zone is the
				// default one, refreshes the model, then sleeps 15 seconds.
				while (running) {
					try {
						if (DefaultZoneHandler.getInstance()
								.isCurrentZoneDefault())
							page.connView.setFixedZoningEnabled(true);
						else
							page.connView.setFixedZoningEnabled(false);
						page.ezContext.updateDeviceConnModel(true, true);
					} catch (Exception e) {
						Debug.print("EZMgr",
								"Device Connection encounters exception");
						Debug.printTrace(e);
						// Any failure ends polling, and the exception becomes the task's result,
						// which finished() reports as an error.
						return e;
					}
					try {
						Thread.currentThread().sleep(15000);
					} catch (Exception e) {
						Debug.print("EZMgr",
								"Update connection is interrupted");
					}
				}
				return null;
			} finally {
				running = false;
			}
		}

		public void finished() {
			Object robj = null;
			try {
				robj = getValue();
				if (robj == null)
					Debug.print("EZMgr",
							"Device connection is done successfully");
				else
					Debug.print("EZMgr",
							"Device connection encounted error");
			} finally {
				Debug.print("EZMgr",
						"Device updating reaches finally");
			}
		}

		public void interrupt() {
			running = false;
			super.interrupt();
		}
	}

	@Override
	public String getHelpId() {
		return null;
	}

}
