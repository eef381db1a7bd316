package com.obroren.pm.switchview;

import com.obroren.util.ImageUtil;
import com.obroren.wtcommon.debug.Debug;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * <code>SwitchView</code> Base class for painting switch chassis
 * components like: switch background, power supply, led etc. 
 */

public class SwitchView extends JPanel {
  /** Data model for all Switch view components. */
  protected DrawModel drawModel;
  /** Position of this module in switch view. */
  protected int switchPos;
  /** Switch background color default is BLACK. */
  protected Color bgColor = Color.black;
  /** Switch background image. */
  protected Image swBGImage = null;


  /**
   * Construct a switch view of given switch position with drawing
   * data in drawModel. 
   * @param drawModel Container of all nessary data to render the component.
   * @param switchPos represents a switch position. This will be passed
   * to drawModel to load correct image for this switch.
   * @see DrawModel
   * @see #init
   */
  public SwitchView(DrawModel drawModel, int switchPos) {
    this.drawModel = drawModel;
    this.switchPos = switchPos;
    init();
  }

  /**
   * Paints background color and background image of the switch.
   * @see #setBackgroundColor
   * @see #paintSwitchImage
   */
  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    // The background colour is filled before the image, so the image always paints on top.
    setBackgroundColor(g,bgColor);
    paintSwitchImage(g,0,0);
  }

  /**
   * Initialization method. Override this method to perform
   * subclass specific initialization.
   */
  protected void init() {}
  /**
   * Load background image of the switch.
   */
  protected void loadBackgroundImages() {
    // switchPos indexes the background name array; a position outside it throws
    // ArrayIndexOutOfBoundsException.
    Debug.print("SwitchView","swImage="+drawModel.getBackgroundImageNames()[switchPos]);
    // Not called by this class; subclasses must call it, or swBGImage stays null and only the
    // colour is painted.
    swBGImage = ImageUtil.createImage(drawModel.getBackgroundImageNames()[switchPos]);
  }

  /**
   * Paints background color of the switch view with current 
   * switch background color.
   * @param c new SwitchView's backgound color.
   */
  protected void setBackgroundColor(Graphics g, Color c) {
    // getBounds is in parent coordinates, so only its size is used and the fill starts at this
    // view's own origin.
    Rectangle r = getBounds();
    g.setColor(c);
    g.fillRect(0,0,r.width,r.height);
  }

  /**
   * paint switch background image at coordinate (x, y).
   */
  protected void paintSwitchImage(Graphics g, int x, int y) {
    // A missing image is logged, not thrown, and the plain background colour stays visible.
    if (swBGImage != null) {
      g.drawImage(swBGImage,x,y,this);
    }else {
      Debug.print("SwitchView","Switch background image is null");
    }
  }
}
