/*
 * Draws one LED of a blade, either the power LED or the attention LED depending on ledType, as an
 * image from a PortLedImageModel. The view listens to the BladeModel given to setBladeModel and
 * repaints on each change. paintComponent skips drawing while the view is disconnected; otherwise
 * it draws whatever getDrawImage returns at the top-left inset. getDrawImage maps the LED state to
 * an image only while the blade is nominal, so absent or faulty blades draw nothing. Disabling the
 * display collapses the panel to zero size and lays it out again.
 */
package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

public class BladeLedView extends JPanel implements ModelChangeListener{
    BorderLayout borderLayout1 = new BorderLayout();
    private PortLedImageModel ledImageModel;
    private BladeModel bladeModel;
    /**
     * Blade number used only in log messages; it is separate from the number held by bladeModel.
     */
    private int bladeNum;
    /**
     * Only LED_TYPE_ATTN selects the attention LED; any other value shows the power LED.
     */
    private int ledType;
    private boolean connected = true;
    /**
     * The images are always loaded
     */
    private boolean imageLoaded = true;
    private boolean displayEnabled = true;
    private Rectangle bounds;
    public final static int LED_TYPE_POWER = 0;
    public final static int LED_TYPE_ATTN = 1;

    public void setBounds(Rectangle newBounds){
        super.setBounds(newBounds);
        bounds = newBounds;
    }
    
    public void setDisplayEnabled(boolean enabled){
        // The equality check keeps a repeated disable from saving the collapsed zero rectangle as
        // the bounds to restore.
        if (displayEnabled!=enabled){
            displayEnabled = enabled;
            if (enabled){
                super.setBounds(bounds);
            }else{
                bounds = getBounds();
                super.setBounds(0, 0, 0, 0);
            }
            // Asks Swing to lay the container out again after the size change.
            revalidate();
        }
    }
    
    public boolean isDisplayEnabled(){
        return displayEnabled;
    }

    public BladeLedView(PortLedImageModel newPortLedImageModel, int bladeNum, int ledType) {
        try {
            this.bladeNum = bladeNum;
            this.ledType = ledType;
            setLedImageModel(newPortLedImageModel);
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setOpaque(false);
        this.setLayout(borderLayout1);
    }

    public void setLedImageModel(PortLedImageModel newledImageModel){
        if (ledImageModel==newledImageModel) return;
        ledImageModel = newledImageModel;
    }
    
    public PortLedImageModel getLedImageModel(){
        return ledImageModel;
    }
    
    public void setBladeModel(BladeModel newBladeModel){
        if (bladeModel==newBladeModel) return;
        if (bladeModel!=null) bladeModel.removeModelChangeListener(this);
        if (newBladeModel!=null) newBladeModel.addModelChangeListener(this);
        bladeModel = newBladeModel;
    }
    
    public BladeModel getBladeModel(){
        return bladeModel;
    }
    
    protected Image getDrawImage(){
        // These messages say which of the two conditions blocks drawing, before the combined check
        // below returns null.
        if (!isDisplayEnabled()){
            Debug.print("!!!BladeLedView getDrawImage display not enabled for id="+bladeNum);
        }else if (bladeModel == null){
            Debug.print("!!!BladeLedView getDrawImage status model is null for id="+bladeNum);
        }
        if (bladeModel == null || (!isDisplayEnabled()))
            return null;
        Image drawImage = null;
        int bladeState=bladeModel.getBladeState();
        // black until the blade is nominal
        int ledState=8;
        if(bladeState==BladeModel.STATE_NOMINAL){
            // The power state is read first and is replaced by the attention state only for an
            // attention LED.
            ledState = bladeModel.getPowerLedState(); //should be power state if not attn state
            if(ledType==LED_TYPE_ATTN)
                ledState = bladeModel.getAttnLedState();
            Debug.print("BladeLedView getting image for state: "+ledState);
            // For example, an attention LED in state 5 draws fast amber, while 8, 9 or any unknown
            // value draws solid black.
            switch (ledState){
            case 0 : drawImage = ledImageModel.getFlickGreen(); break;
            case 1 : drawImage = ledImageModel.getFastGreen(); break;
            case 2 : drawImage = ledImageModel.getSlowGreen(); break;
            case 3 : drawImage = ledImageModel.getSolidGreen(); break;
            case 4 : drawImage = ledImageModel.getYellowGreen(); break;
            case 5 : drawImage = ledImageModel.getFastAmber(); break;
            case 6 : drawImage = ledImageModel.getSlowAmber(); break;
            case 7 : drawImage = ledImageModel.getSolidAmber(); break;
            default: drawImage = ledImageModel.getSolidBlack();
            }
            if(drawImage==null){
                Debug.print("!!!BladeLedView getDrawImage retrieves null image oops, id="+bladeNum
                        +", bladeState="+bladeModel.getBladeState()+" ledType="+ledType
                        +" ledState="+ledState);
            }
        }else{
            Debug.print("!!!BladeLedView getDrawImage oops, id="+bladeNum
                    +", bladeState="+bladeModel.getBladeState()+" ledType="+ledType
                    +" ledState="+ledState);
        }
      return drawImage;
    }
    
    /**
     * This is fired by BladeModel.java
     */
    public void modelChanged(ModelChangeEvent e){
        // imageLoaded always stays true, so each change calls repaint, which only schedules
        // paintComponent to run later.
        if (imageLoaded){
            this.repaint();
        }
    }
    
    public void paintComponent(Graphics g){
        super.paintComponent(g);
        // connected starts true and is changed only through setConnected, not through the blade
        // model.
        if (!isConnected()){
            Debug.print("BladeLedView PaintComponent skipped not connected for blade "+bladeNum);
            return;
        }if (!imageLoaded){
            Debug.print("BladeLedView PaintComponent skipped no image for blade "+bladeNum);
            return;
        }
        Image drawImage = getDrawImage();
        if (drawImage!=null){
            Insets insets = getInsets();
            g.drawImage(drawImage, insets.left, insets.top, this);
        }else{
            Debug.print("BladeLedView PaintComponent has null image for blade "+bladeNum);
        }
    }
    
    public void setConnected(boolean newConnected){
        connected = newConnected;
    }
    
    public boolean isConnected(){
        return connected;
    }
}
