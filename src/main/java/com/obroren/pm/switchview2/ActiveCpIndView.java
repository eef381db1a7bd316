/*
 * Shows which control processor is active by drawing the left, right or none image from an
 * ActiveCpIndImageModel. The view listens to a SwitchModel set through setSwitchModel.
 * modelChanged compares the model's active CP index with the last value it saw and repaints only
 * when the index differs. paintComponent then asks getDrawImage for the image that matches the
 * model's current index. Disabling the display collapses the panel to zero size and makes
 * getDrawImage return null, so nothing is drawn.
 */
package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

public class ActiveCpIndView extends JPanel implements SwitchListener{
    BorderLayout borderLayout1 = new BorderLayout();
    private ActiveCpIndImageModel activeCpIndImageModel;
    private SwitchModel switchModel;
    /**
     * The images are always loaded
     */
    private boolean imageLoaded = true;
    private boolean connected = true;
    private boolean displayEnabled = true;
    /**
     * Saved bounds for restoring after a disable; this is set only by setBounds(Rectangle) and by
     * disabling.
     */
    private Rectangle bounds;
    /**
     * Holds the last index handled by modelChanged and starts at -1, so the first event that
     * reports 0, 1 or any other index causes a repaint; paintComponent uses it only in log
     * messages.
     */
    private int activeCPIndex = -1;
    
    public void setBounds(Rectangle newBounds){
        super.setBounds(newBounds);
        bounds = newBounds;
    }
    
    /**
     * Disabling collapses the panel to zero size, and enabling restores the bounds it had before.
     */
    public void setDisplayEnabled(boolean enabled){
        // The equality check keeps a second disable from replacing the saved bounds with the
        // zero-size rectangle.
        if (displayEnabled!=enabled){
            displayEnabled = enabled;
            if (enabled){
                super.setBounds(bounds);
            }else{
                // For example, a panel at (5,5) of size 20x10 saves that rectangle before
                // shrinking to 0x0, and enabling restores it.
                bounds = getBounds();
                super.setBounds(0, 0, 0, 0);
            }
        }
    }
    
    public boolean isDisplayEnabled(){
        return displayEnabled;
    }

    public ActiveCpIndView(ActiveCpIndImageModel newActiveCpIndImageModel) {
        try {
        	setActiveCpIndImageModel(newActiveCpIndImageModel);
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
    
    public void setActiveCpIndImageModel(ActiveCpIndImageModel newactiveCpIndImageModel){
        if (activeCpIndImageModel==newactiveCpIndImageModel) return;
        activeCpIndImageModel = newactiveCpIndImageModel;
    }
    
    public ActiveCpIndImageModel getActiveCpIndImageModel(){
        return activeCpIndImageModel;
    }
    
    public void setSwitchModel(SwitchModel newSwitchModel){
        if (switchModel==newSwitchModel) return;
        // Moves this listener from the previous switch model to the new one, so events from a
        // replaced model stop arriving.
        if (switchModel!=null) switchModel.removeSwitchListener(this);
        if (newSwitchModel!=null) newSwitchModel.addSwitchListener(this);
        switchModel = newSwitchModel;
    }
    
    public SwitchModel getSwitchModel(){
        return switchModel;
    }
    
    protected Image getDrawImage(){
        if (  switchModel == null || !isDisplayEnabled() )
           return null;
        Image drawImage = null;
        // Index 0 selects left, 1 selects right, and anything else, such as -1, selects none.
        // These getters return null until loadImages has accepted exactly three image names, and
        // paintComponent then logs instead of drawing.
        int activeCP = switchModel.getActiveCPIndex();
        if (activeCP==0)
            drawImage = activeCpIndImageModel.getLeft();
        else if (activeCP==1)
            drawImage = activeCpIndImageModel.getRight();
        else
            drawImage = activeCpIndImageModel.getNone();
      return drawImage;
    }
    
    //signals a change in SwitchModel;
    public synchronized void modelChanged(SwitchEvent e){
        int activeCP = switchModel.getActiveCPIndex();
        if (activeCP != activeCPIndex){
           activeCPIndex = activeCP;
           Debug.print("active CP is updated in ActiveCpIndView to "+activeCP);
           repaint();
        }
    }
    
    public void paintComponent(Graphics g){
        super.paintComponent(g);
        // connected starts true and changes only through setConnected.
        if (!isConnected()){
            Debug.print("ActiveCpIndView PaintComponent skipped not connected");
            return;
        }
        if (!imageLoaded){
            Debug.print("ActiveCpIndView PaintComponent skipped no image for active cp ="+activeCPIndex);
            return;
        }
        Image drawImage = getDrawImage();
        if (drawImage!=null){
            Insets insets = getInsets();
            g.drawImage(drawImage, insets.left, insets.top, this);
        }else{
            Debug.print("ActiveCpIndView PaintComponent has null image for active cp="+activeCPIndex);
        }
    }
    
    public void setConnected(boolean newConnected){
        connected = newConnected;
    }
    
    public boolean isConnected(){
        return connected;
    }
}
