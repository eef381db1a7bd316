/*
 * Draws one LED image for a blade's active state, choosing it from a PortLedImageModel according
 * to the active LED state of the BladeModel. The view registers itself as a change listener on the
 * blade model given to setBladeModel. Each change triggers a repaint, and paintComponent then asks
 * getDrawImage for the image. Nothing is drawn when no blade model is set, when the view is marked
 * disconnected, or when display is disabled, which also shrinks the panel to zero size.
 */
package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

public class ActiveCPLedView extends JPanel implements ModelChangeListener{
    BorderLayout borderLayout1 = new BorderLayout();
    private PortLedImageModel ledImageModel;
    private BladeModel bladeModel;
    /**
     * The images are always loaded
     */
    private boolean imageLoaded = true;
    private boolean connected = true;
    private boolean displayEnabled = true;
    /**
     * Saved bounds that let setDisplayEnabled(true) put the panel back; this stays null until
     * setBounds(Rectangle) or a disable call stores a value.
     */
    private Rectangle bounds;
    
    /**
     * Only this Rectangle overload records the bounds; setBounds(int, int, int, int) and setSize
     * calls are not remembered.
     */
    public void setBounds(Rectangle newBounds){
        super.setBounds(newBounds);
        bounds = newBounds;
    }
    
    /**
     * Disabling shrinks the panel to zero size instead of hiding it, and enabling restores the
     * bounds the panel had when it was disabled, or any later bounds given to setBounds.
     */
    public void setDisplayEnabled(boolean enabled){
        // Repeated calls with the same value do nothing, so a second disable cannot overwrite the
        // saved bounds with the zero rectangle.
        if (displayEnabled!=enabled){
            displayEnabled = enabled;
            if (enabled){
                super.setBounds(bounds);
            }else{
                // The current bounds are captured before collapsing. For example, a panel at
                // (10,20) of size 16x16 saves that rectangle, becomes 0x0, and gets it back on
                // enable.
                bounds = getBounds();
                super.setBounds(0, 0, 0, 0);
            }
        }
    }
    
    public boolean isDisplayEnabled(){
        return displayEnabled;
    }

    public ActiveCPLedView(PortLedImageModel newPortLedImageModel) {
        try {
            // The image model is set before layout setup; an exception from either step is printed
            // and the panel is kept as far as it got.
            setLedImageModel(newPortLedImageModel);
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        //put in code here to display blade id at certain point??
        this.setOpaque(false);
        this.setLayout(borderLayout1);
    }
    
    protected void displayBladeId(){
        //to be implemented if needed
    }

    public void setLedImageModel(PortLedImageModel newledImageModel){
        // getDrawImage uses this model without a null check, so it must be set before a blade
        // model can be painted.
        if (ledImageModel==newledImageModel) return;
        ledImageModel = newledImageModel;
    }
    
    public PortLedImageModel getLedImageModel(){
        return ledImageModel;
    }
    
    public void setBladeModel(BladeModel newBladeModel){
        if (bladeModel==newBladeModel) return;
        // Moves the listener registration from the old blade model to the new one, so only the
        // current blade's changes cause repaints; passing null just unregisters.
        if (bladeModel!=null) bladeModel.removeModelChangeListener(this);
        if (newBladeModel!=null) newBladeModel.addModelChangeListener(this);
        bladeModel = newBladeModel;
    }
    
    public BladeModel getBladeModel(){
        return bladeModel;
    }
    
    protected Image getDrawImage(){
        if (bladeModel == null || (!isDisplayEnabled()))
            return null;
        Image drawImage = null;
        // State 9 selects solid blue; every other value, including 8, selects solid black.
        int state=bladeModel.getActiveLedState();
        switch (state){
            case(9): //blue
                drawImage = ledImageModel.getSolidBlue();
                break;
            default: drawImage = ledImageModel.getSolidBlack();
        }
      return drawImage;
    }
    
    public void modelChanged(ModelChangeEvent e){
        // imageLoaded is never changed from true, so every model change leads to a repaint.
        if (imageLoaded){
            Debug.print("PortLedView modelchanged(parse) repaint for blade "+bladeModel.getBladeNum());
            this.repaint();
        }else{
            Debug.print("PortLedView modelchanged image not loaded for blade "+bladeModel.getBladeNum());
        }
    }
    
    /**
     * Nothing is drawn before a blade model is set; the debug messages read it.
     */
    public void paintComponent(Graphics g){
        super.paintComponent(g);
        if (bladeModel == null){
            return;
        }
        // connected changes only through setConnected here and is not tied to the BladeModel's own
        // connected state.
        if (!isConnected()){
            Debug.print("ActiveCPLedView PaintComponent skipped not connected for blade "+bladeModel.getBladeNum());
            return;
        }
        if (!imageLoaded){
            Debug.print("ActiveCPLedView PaintComponent skipped no image for blade "+bladeModel.getBladeNum());
            return;
        }
        Image drawImage = getDrawImage();
        if (drawImage!=null){
            Insets insets = getInsets();
            // The image is drawn at its natural size, not scaled to the panel; passing this as the
            // observer lets the panel repaint as image data arrives.
            g.drawImage(drawImage, insets.left, insets.top, this);
        }else{
            Debug.print("ActiveCPLedView PaintComponent has null image for blade "+bladeModel.getBladeNum());
        }
    }
    
    public void setConnected(boolean newConnected){
        connected = newConnected;
    }
    
    public boolean isConnected(){
        return connected;
    }
}
