/*
 * Draws one LED for a port as a transparent Swing panel. It listens to a PortStatusModel, repaints
 * on each model change, and at paint time picks an image from the LED image model by the model's
 * LED state, setting a tool tip as a side effect. Painting is skipped while the view is marked
 * disconnected, and setDisplayEnabled hides the LED by shrinking it to zero size, later restoring
 * the saved bounds.
 */
package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * Port Led View renders an LED image for a port using the data from a PortStatusModel and
 * the appropriate images.
 */
public class PortLedView extends JPanel implements ModelChangeListener {
    BorderLayout borderLayout1 = new BorderLayout();
    private LedImageModelIntf ledImageModel;
    private PortStatusModel statusModel;
    private boolean imageLoaded = true;
    private boolean connected = true;
    private boolean displayEnabled = true;
    private Rectangle bounds;
    private String status = null;
    private String port = null;
    
    public void setBounds(Rectangle newBounds) {
    	super.setBounds(newBounds);
    	bounds = newBounds;
    }
    
    /**
     * Repeated calls with the same value do nothing; disabling saves the current bounds before
     * zeroing them, so a view placed with the four-int setBounds is restored too.
     */
    public void setDisplayEnabled(boolean enabled) {
    	if (displayEnabled != enabled) {
    		displayEnabled = enabled;
    		if (enabled)
    			super.setBounds(bounds);
    		else {
    			bounds = getBounds();
    			super.setBounds(0,0,0,0);
    		}
    	}
    }
    
    public boolean isDisplayEnabled() {
    	return displayEnabled;
    }
    
    /**
     * Exceptions from jbInit are printed, not thrown, so construction always completes.
     */
    public PortLedView(LedImageModelIntf newPortLedImageModel) {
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
        status = ResManager.getString("PortLedView.toolTip.status");
        port = ResManager.getString("PortLedView.toolTip.port");
    }

    public void setLedImageModel(LedImageModelIntf newledImageModel) {
    	if (ledImageModel == newledImageModel)
    		return;
        ledImageModel = newledImageModel;
    }

    public LedImageModelIntf getLedImageModel() {
        return ledImageModel;
    }

    /**
     * Moves the listener registration from the old model to the new one; passing the current model
     * returns early so the view is never registered twice, and null just detaches.
     */
    public void setPortStatusModel(PortStatusModel newStatusModel) {
    	if (statusModel == newStatusModel)
    		return;
    	if (statusModel != null)
    		statusModel.removeModelChangeListener(this);
    	if (newStatusModel != null)
    		newStatusModel.addModelChangeListener(this);
        statusModel = newStatusModel;
    }

    public PortStatusModel getPortStatusModel() {
        return statusModel;
    }

   /**
    * Get the appropriate image to be displayed here.
    * @return The image to be drawn.
    */
    protected Image getDrawImage() {
        // Returns null when there is no status model or display is disabled, so nothing is drawn.
        if (statusModel != null && isDisplayEnabled()) {

            Image drawImage = null;
            
            int state = statusModel.getLedState();
            // USB ports show their power LED state in place of the normal LED state.
            if (statusModel.getPortType().equalsIgnoreCase("USB-Port")) {
                state = statusModel.getUSBPowerLedState();             
            }

            // States 0 to 7 select the green and amber images; any other value, such as -1 or 8,
            // shows solid black.
            switch (state) {
                case 0:
                    drawImage = ledImageModel.getFlickGreen();
                    break;
                case 1:
                    drawImage = ledImageModel.getFastGreen();
                    break;
                case 2:
                    drawImage = ledImageModel.getSlowGreen();
                    break;
                case 3:
                    drawImage = ledImageModel.getSolidGreen();
                    break;
                case 4:
                    drawImage = ledImageModel.getYellowGreen();
                    break;
                case 5:
                    drawImage = ledImageModel.getFastAmber();
                    break;
                case 6:
                    drawImage = ledImageModel.getSlowAmber();
                    break;
                case 7:
                    drawImage = ledImageModel.getSolidAmber();
                    break;
                default:
                    drawImage = ledImageModel.getSolidBlack();
                    break;
            }
            
            String strTooltip = statusModel.getStatus();
            String portType = statusModel.getPortType();

            // Blades 5 and 6 get the status label and text only; USB ports get no tool tip; any
            // other port, say port 3, gets the port label, 3, a comma, then the status label
            // joined to the status text with no space.
            if (statusModel.getBladeNumber() == 5 || statusModel.getBladeNumber() == 6) {
                strTooltip = status + " " + strTooltip;
            } else if ("USB-Port".equals(statusModel.getPortType())) {
				// no tool tip for a USB port
            	strTooltip = null;
            } else {
                strTooltip = port + " "+ statusModel.getPortNumber() + ", " + status + statusModel.getStatus();
            }
            // Ethernet ports keep whatever tool tip they already had.
            if (!portType.equals("Ethernet")) {
            	setToolTipText(strTooltip);
            }            
            return drawImage;
        } else {
            return null;
        }
    }
   /**
    * Accept the port state changes telling us that we are likely to need to draw
    * anew since the information being delivered to the model has changed.
    * @param e event information.
    */
   public void modelChanged(ModelChangeEvent e) {
       if (imageLoaded) {
   		    Debug.print("PortLedView modelchanged(parse) repaint for blade "
   				+statusModel.getBladeNumber()+" port "+statusModel.getPortNumber());
    	   repaint(); // show the new state
       } else {
   		    Debug.print("PortLedView modelchanged image not loaded for blade "
   				+statusModel.getBladeNumber()+" port "+statusModel.getPortNumber());
       }
   }

   /**
    * Paint the LED image.
    * @param g Graphics from Swing objects.
    */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The connected check comes first, so a disconnected LED shows nothing, not even the black
        // image.
        if (!isConnected()) {
 		    Debug.print("PortLedView PaintComponent skipped not connected for blade "
 				+statusModel.getBladeNumber()+" port "+statusModel.getPortNumber());
        	return;
        }
        if (!imageLoaded) {
 		    Debug.print("PortLedView PaintComponent skipped no image for blade "
 				+statusModel.getBladeNumber()+" port "+statusModel.getPortNumber());
        	return;
        }
        Image drawImage = getDrawImage();
        if (drawImage != null) {
            Insets insets = getInsets();
            // The image is drawn unscaled at the inset corner, with the view as image observer so
            // it repaints as the image finishes loading.
            g.drawImage(drawImage, insets.left, insets.top, this);
        } else {
 		    Debug.print("PortLedView PaintComponent has null image for blade "
 				+statusModel.getBladeNumber()+" port "+statusModel.getPortNumber());
        }
    }
    
    /**
     * Only stores the flag; the caller repaints afterwards, as PizzaSwitchView.modelChanged does.
     */
    public void setConnected(boolean newConnected) {
    	connected = newConnected;
    }
    
    public boolean isConnected() {
    	return connected;
    }
    
}
