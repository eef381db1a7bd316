package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.util.ToolTipUtil;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * Panel that draws one power LED image chosen from the switch model's power LED state, and shows
 * the power status as a tooltip. It repaints whenever the attached switch model fires a change.
 */
public class SwitchPowerLedView extends JPanel implements SwitchListener {
	BorderLayout borderLayout1 = new BorderLayout();

	private PortLedImageModel ledImageModel;

	private SwitchModel switchModel;

	private boolean imageLoaded=true; 

	private boolean connected=true;
	
	/**
	 * indicates if the the display of this ViewModel is set enabled or not.
	 */
	private boolean displayEnabled = true;
	
	/**
	 * original bounds of the panel.
	 */
	private Rectangle bounds;


	    /**
	     * Overriden Method setBounds. 
	     * 
	     * @see java.awt.Component#setBounds(java.awt.Rectangle)
	     * 
	     */

	    public void setBounds(Rectangle newBounds) {
	        super.setBounds(newBounds);
	        // The last bounds set through this overload are kept so that setDisplayEnabled(true)
	        // can restore them after hiding.
	        bounds= newBounds;
	    }

	    /**
	     * This method dis/enable the panel.
	     * The ViewModel can be dis/enable by calling this method with false/true.
	     * 
	     * @param enabled whether the panel to be visible or not.
	     */
	      public void setDisplayEnabled(boolean enabled) {
	        // Calls that do not change the flag do nothing, so a repeated false never overwrites
	        // the kept bounds.
	        if (displayEnabled != enabled) {
	          displayEnabled = enabled;
	          
	          if (enabled) {
	            // bounds holds the bounds kept when the panel was hidden.
	            super.setBounds(bounds);
	          } else {
	            // Hiding is done by shrinking to zero size, not by setVisible, so the panel stays
	            // in its parent's layout.
	            bounds = getBounds();
	            super.setBounds(0, 0, 0, 0);
	          }
	        }
	    }
	    
	    /**
	     * Returns whether the panel is visible or not.
	     * 
	     * @return boolean : true is panel is visible and false if not.
	     */
	    public boolean isDisplayEnabled() {
	      return  displayEnabled;
	    }
  
  public SwitchPowerLedView(PortLedImageModel newPortLedImageModel)  {
		try {
			setLedImageModel(newPortLedImageModel);	
			jbInit();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
	setOpaque(false);
	setLayout(borderLayout1);
	}

	public void setLedImageModel(PortLedImageModel newledImageModel){
		
		// Setting the same instance again is a no-op.
		if(ledImageModel == newledImageModel)
			return;
	
		ledImageModel = newledImageModel;
	}

	public PortLedImageModel getLedImageModel() {
		return ledImageModel;
	}

	public void setSwitchModel(SwitchModel newSwitchModel) {

		// Same-model calls return early, so the view is never registered twice as a listener.
		if( switchModel == newSwitchModel) {
			return;
		}
		
		// Unregister from the old model before registering on the new one; passing null only
		// detaches.
		if (switchModel != null) {
			switchModel.removeSwitchListener(this);
		}
			
		if (newSwitchModel != null) {
			newSwitchModel.addSwitchListener(this);
		}
			
		switchModel = newSwitchModel;
	}

	public SwitchModel getSwitchModel() {
		return  switchModel;
	}

	protected Image getDrawImage() {
		// Returns null with no model or while hidden, and paintComponent then draws nothing.
		if( switchModel == null || !isDisplayEnabled() ) {
			return null;
		}
			
		Image drawImage = null;

		int state = switchModel.getPowerLedState();
		// States 0 to 7 each pick one image; any other value falls back to the solid black image.
		// ledImageModel must be non-null here.
		switch (state) {
		case 0 :
			drawImage = ledImageModel.getFlickGreen();
			break;
		case 1  :
			drawImage = ledImageModel.getFastGreen();
			break;
		case 2  :
			drawImage = ledImageModel.getSlowGreen();
			break;
		case 3  :
			drawImage = ledImageModel.getSolidGreen();
			break;
		case 4   :
			drawImage = ledImageModel.getYellowGreen();
			break;
		case 5  :
			drawImage = ledImageModel.getFastAmber();
			break;
		case 6  :
			drawImage = ledImageModel.getSlowAmber();
			break;
		case 7  :
			drawImage = ledImageModel.getSolidAmber();
			break;
		default:
			drawImage = ledImageModel.getSolidBlack();
		}
		
		// The tooltip is rebuilt on every paint, and it is left unchanged when the resource key
		// has no text.
		String powerStatus = ResManager.getString("SwitchPowerLedView.toolTip.status");
		if(powerStatus != null) {
			setToolTipText(
							ToolTipUtil.formatToolTip(powerStatus +
							switchModel.getPowerStatus()));
		}

		return drawImage;
	}

	/**
	 * This method gets invoked when the switch model
	 * fires the switch  refreshed notification.
	 * The parameter e is the  switch event.
	 */
	public void modelChanged(SwitchEvent e) {
		// imageLoaded starts true and is never changed in this class, so each model change
		// repaints.
		if( imageLoaded) {
			Debug.print("SwitchPowerLedView modelchanged(parse) repaint for switch ");
			repaint();
		} else {
			Debug.print("SwitchPowerLedView modelchanged image not loaded for switch ");
		}
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Skipped when disconnected; super.paintComponent has already run, and the panel is not
		// opaque, so the area stays clear.
		if( !isConnected()) {
			Debug.print("SwitchPowerLedView PaintComponent skipped " +
						"not connected for switch ");
			return;
		}
		if( !imageLoaded ) {
			Debug.print("SwitchPowerLedView PaintComponent skipped " +
						"no image for switch ");
		} else {
			Image drawImage = getDrawImage();
			if( drawImage != null ) {
				Insets insets = getInsets();
				// The image is drawn at its natural size, offset by the border insets, and is not
				// scaled to the panel.
				g.drawImage(drawImage, insets.left, insets.top, this);
			} else {
				Debug.print("SwitchPowerLedView PaintComponent has null image for switch ");
			}
		}
	}

	public void setConnected(boolean newConnected) {
		// Only the flag is stored; no repaint is triggered here.
		connected = newConnected;
	}

	public boolean isConnected() {
		return connected;
	}

}
