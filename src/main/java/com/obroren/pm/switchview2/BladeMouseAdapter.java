package com.obroren.pm.switchview2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Provides mouse events for the BladeView.
 * @see com.obroren.pm.switchview2.BladeView
 */
class BladeMouseAdapter extends MouseAdapter{
    private BladeView bladeView = null;
    
    /**
     * Creates a new <CODE>BladeMouseAdapter</CODE> with BladeView
     * it listens to.
     * @param bladeView <CODE>BladeView</CODE> to listen to
     */
    public BladeMouseAdapter(BladeView bladeView){
        this.bladeView = bladeView;
    }
    
    /**
     * Invoked when the mouse enters a component.
     */
    public void mouseEntered(MouseEvent e){
        // Every mouse event is forwarded unchanged to the blade view, which must be non-null.
        bladeView.portModuleViews_mouseEntered(e);
    }
    
    /**
     * Invoked when the mouse exits a component.
     */
    public void mouseExited(MouseEvent e){ 
        bladeView.portModuleViews_mouseExited(e);
    }
    
    /**
     * Invoked when the mouse button has been clicked (pressed and released)
     * on a component
     */
    public void mouseClicked(MouseEvent e){
        bladeView.portModuleViews_mouseClicked(e);
    }
}
