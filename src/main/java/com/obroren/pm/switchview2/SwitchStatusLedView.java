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
 * The SwitchStatusLedView is the  LED Status on the switch.
 */
public class SwitchStatusLedView extends JPanel implements SwitchListener {
	/**
	 * Panel that draws the switch status LED from the model's status LED state, with the switch
	 * state description as a tooltip. Its behaviour matches the power LED view, but it reads
	 * getStatusLedState and takes any LedImageModelIntf.
	 */
	BorderLayout borderLayout1 = new BorderLayout();

	private LedImageModelIntf ledImageModel;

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
        // The last bounds set through this overload are kept so that enabling the display again
        // can restore them.
        bounds= newBounds;
    }

    /**
     * This method dis/enable the panel.
     * The ViewModel can be dis/enable by calling this method with false/true.
     * 
     * @param enabled whether the panel to be visible or not.
     */
      public void setDisplayEnabled(boolean enabled) {
        // Only a real change of the flag resizes the panel, so a repeated disable keeps the saved
        // bounds.
        if (displayEnabled != enabled) {
          displayEnabled = enabled;
          
          if (enabled) {
            // bounds holds the panel's bounds from just before it was disabled.
            super.setBounds(bounds);
          } else {
            bounds = getBounds();
            // Hidden by collapsing to zero size while the panel stays in its parent.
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
  
  public SwitchStatusLedView(LedImageModelIntf newPortLedImageModel)  {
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

	public void setLedImageModel(LedImageModelIntf newledImageModel){
		
		if(ledImageModel == newledImageModel)
			return;
	
		ledImageModel = newledImageModel;
	}

	public LedImageModelIntf getLedImageModel() {
		return ledImageModel;
	}

	public void setSwitchModel(SwitchModel newSwitchModel) {

		// Early return on the same model prevents double listener registration.
		if( switchModel == newSwitchModel) {
			return;
		}
		
		// Detach from the old model first; a null argument leaves the view detached.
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
		// Returning null makes paintComponent skip drawing.
		if( switchModel == null || !isDisplayEnabled() ) {
			return null;
		}
				
		Image drawImage = null;

		int state = switchModel.getStatusLedState();
		// Unknown states outside 0 to 7 show the solid black image. ledImageModel must not be
		// null.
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
		
		// The tooltip is refreshed on each paint from the current switch state; if the resource is
		// missing, the old tooltip stays.
		String switchStatus = ResManager.getString("SwitchStatusLedView.toolTip.status");
		if(switchStatus != null) {
			setToolTipText(
							ToolTipUtil.formatToolTip(switchStatus +
							SwitchModel.getSwitchStateDesc(switchModel.getSwitchState())));
		}

		return drawImage;
	}

	/**
	 * This method gets invoked when the switch model
	 * fires the switch  refreshed notification.
	 * The parameter e is the  switch event.
	 */
	public void modelChanged(SwitchEvent e) {
		// imageLoaded is always true in this class, so every change event repaints.
		if( imageLoaded) {
			Debug.print("SwitchStatusLedView modelchanged(parse) repaint for switch ");
			repaint();
		} else {
			Debug.print("SwitchStatusLedView modelchanged image not loaded for switch ");
		}
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		// When disconnected, only the default panel painting happens.
		if( !isConnected()) {
			Debug.print("SwitchStatusLedView PaintComponent skipped " +
						"not connected for switch ");
			return;
		}

		if( !imageLoaded ) {
			Debug.print("SwitchStatusLedView PaintComponent skipped " +
						"no image for switch ");
		} else {
			Image drawImage = getDrawImage();
			if( drawImage != null ) {
				Insets insets = getInsets();
				g.drawImage(drawImage, insets.left, insets.top, this);
			} else {
				Debug.print("SwitchStatusLedView PaintComponent has null image for switch ");
			}
		}
	}

	public void setConnected(boolean newConnected) {
		connected = newConnected;
	}

	public boolean isConnected() {
		return connected;
	}

}
