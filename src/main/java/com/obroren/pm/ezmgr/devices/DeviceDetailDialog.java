package com.obroren.pm.ezmgr.devices;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.ui.dialog.BCloseDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

/**
 * 
 * Device table pop-up dialog
 */
public class DeviceDetailDialog extends BCloseDialog
{

	private DeviceDetailPage page;

	/**
     * The constructor of DeviceDetailDialog
     *
     * @param owner The owner frame.
     * @param p The device detail page shown in the dialog.
     */
	public DeviceDetailDialog(Frame owner, DeviceDetailPage p)
		throws Exception
	{
		// The dialog is modal, so setVisible blocks the caller until it is closed.
		super(owner, true, false);
    page = p;
		// initialize() is expected to call createMainPanel, which reads page, so page must be
		// assigned first.
		initialize();

		setTitle(ResManager.getString("DeviceDetailDialog.title.text"));

		// Fixed size of 425 x 375 pixels, set after the content is built.
		setSize(new Dimension(425, 375));
	}

	/**
	 * return a panel holding the device detail page, which will be shown
	 * at the center of the dialog
	 */
	protected  BPanel createMainPanel()
		throws Exception
	{
		BPanel p = new BPanel(new BorderLayout());
		
		// Fills the properties before the page is shown; the dialog adds no refresh of its own.
		page.updateDisplay();
    
    p.add(page, BorderLayout.CENTER);
		
		return p;
	}


	/**
	 * Called when the ok button is pressed.
	 * the dialog will be dispose.
	 */
	protected void okButtonHandler()
		throws ValidationError
	{
		dispose();
	}
}
