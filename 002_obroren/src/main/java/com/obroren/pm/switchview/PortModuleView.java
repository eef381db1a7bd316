package com.obroren.pm.switchview;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/** PortModuleView.java
 *
 *
 *
 * Base class for all gbics and SFP views.
 * Note: Nothing should overwrite the paintComponent method.
 */

public class PortModuleView extends JPanel {
    /** Color of degraded ports, default is INDIGO. */
    protected static Color DEGRADED_COLOR = new Color(0,0,192);
    /**  Color of healthy ports, default is LIGHT GREEN. */
    protected static Color HEALTHY_COLOR  = new Color(0x66,0xff,0x66);
    /**  Color of marginal ports, default is LIGHT ORANGE. */
    protected static Color MARGINAL_COLOR  = new Color(0xffcc66);
    /**  Color of faulty ports, default is ORANGE. */
    protected static Color FAULTY_COLOR   = new Color(0xff6666);

    /**
     * Returns an image with hilighted with HEALTHY_COLOR border.
     * @param img Source image
     * @param bounds The bounds of source image.
     * @param comp The component used to draw image.
     */
    public static Image getHealthyImage(Image img, Rectangle bounds, Component comp) {
        // The buffer is sized from bounds, not from img, so any part of img beyond bounds.width by
        // bounds.height is clipped; a zero or negative width or height makes the BufferedImage
        // constructor throw.
        BufferedImage healthyImg = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = (Graphics2D)healthyImg.createGraphics();
        g2.drawImage(img, 0, 0, comp);
        g2.setColor(HEALTHY_COLOR);
        // A 3-pixel stroke centred on the buffer edge leaves only about the inner half of the line
        // visible, so the border shows roughly 1 to 2 pixels wide.
        g2.setStroke(new BasicStroke(3.f));
        // The border is drawn over the copied image, so it stays on top; swapping these steps
        // would hide it under img.
        g2.draw(new Rectangle2D.Double(0, 0, bounds.width, bounds.height));
        return healthyImg;
    }
    /**
     * Returns an image with hilighted with MARGINAL_COLOR border.
     * @param img Source image
     * @param bounds The bounds of source image.
     * @param comp The component used to draw image.
     */
    public static Image getMarginalImage(Image img, Rectangle bounds, Component comp) {
        BufferedImage marginalImg = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = (Graphics2D)marginalImg.createGraphics();
        g2.drawImage(img, 0, 0, comp);
        g2.setColor(MARGINAL_COLOR);
        g2.setStroke(new BasicStroke(3.f));
        g2.draw(new Rectangle2D.Double(0, 0, bounds.width, bounds.height));
        return marginalImg;
    }

    /**
     * Returns an image with hilighted with FAULTY_COLOR border.
     * @param img Source image
     * @param bounds The bounds of source image.
     * @param comp The component used to draw image.
     */
    public static Image getFaultyImage(Image img, Rectangle bounds, Component comp) {
        BufferedImage faultyImg = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = (Graphics2D)faultyImg.createGraphics();
        g2.drawImage(img, 0, 0, comp);
        g2.setColor(FAULTY_COLOR);
        g2.setStroke(new BasicStroke(3.f));
        g2.draw(new Rectangle2D.Double(0, 0, bounds.width, bounds.height));
        return faultyImg;
    }

    /**
     * Returns an image drawn with AlphaComposite.SRC at half transparency.
     * @param img Source image
     * @param bounds The bounds of source image.
     * @param comp The component used to draw image.
     */
    public static Image getOfflineImage(Image img, Rectangle bounds, Component comp) {
        BufferedImage offlineImg = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = (Graphics2D)offlineImg.createGraphics();
        // SRC replaces the destination with the source at half alpha, so fully opaque pixels of
        // img come out 50% transparent rather than blended with anything.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, 0.5f));
        g2.drawImage(img, 0, 0, comp);
        g2.dispose();
        return offlineImg;
    }

    /**
     * Returns an image drawn with AlphaComposite.SRC_OVER over a gradient background.
     * @param img Source image
     * @param bounds The bounds of source image.
     * @param comp The component used to draw image.
     */
    public static Image getDegradedImage(Image img, Rectangle bounds, Component comp) {
        BufferedImage degradedImg = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = (Graphics2D)degradedImg.createGraphics();
        // The gradient runs diagonally from DEGRADED_COLOR at the top-left corner to white at the
        // bottom-right corner of the bounds.
        GradientPaint deColor = new GradientPaint(0, 0, DEGRADED_COLOR, bounds.width, bounds.height, Color.white);
        g2.setPaint(deColor);
        g2.fillRect(0, 0, bounds.width, bounds.height);
        // The gradient is filled first and the image is laid over it at 30% opacity, so the tint
        // dominates; e.g. an opaque pixel keeps only 0.3 of its own colour.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
        g2.drawImage(img, 0, 0, comp);
        g2.dispose();
        return degradedImg;
    }

    /**
     * Returns an image drawn with AlphaComposite.SRC_IN over a white background.
     * @param img Source image
     * @param bounds The bounds of source image.
     * @param comp The component used to draw image.
     */
    public static Image getNolicensedImage(Image img, Rectangle bounds, Component comp) {
        BufferedImage nolicImg = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = (Graphics2D)nolicImg.createGraphics();
        g2.setPaint(Color.white);
        g2.fillRect(0, 0, bounds.width, bounds.height);
        // SRC_IN keeps source colour only where the white fill already has alpha; since the fill
        // is opaque everywhere, the result is img at 20% alpha and the white is replaced.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_IN, 0.2f));
        g2.drawImage(img, 0, 0, comp);
        g2.dispose();
        return nolicImg;
    }

    /**
     * Only ever set to a non-null model by setImageModel, once the constructor has run.
     */
    protected PortModuleImageModel moduleImageModel;

    /**
     * Construct a port module view using the given image model.
     * @param moduleImageModel Image model providing the module images.
     */
    public PortModuleView(PortModuleImageModel moduleImageModel) {
        // The model must be set before paint runs, since getModuleImage dereferences it without a
        // null check.
        setImageModel(moduleImageModel);
        init();
    }

    /**
     * @return image model
     */
    public PortModuleImageModel getImageModel() {
        return moduleImageModel;
    }

    /**
     * Set image model
     * repaint if not set before
     * @param model
     */
    public void setImageModel(PortModuleImageModel model) {
        // A null model is ignored and leaves the current one in place; an equal model also skips
        // the revalidate and repaint.
        if (model == null)  return;
        if (model.equals(moduleImageModel))
          // Already did the repaint
          return;
        moduleImageModel = model;
        revalidate();
        repaint();
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Painted after super so the black fill covers the default background; it uses getBounds,
        // which is in parent coordinates, so a component not at 0,0 is only partly filled.
        resetBackgroundColor(g);
        Image drawImage = getModuleImage();
        if (drawImage != null) {
            Insets insets = getInsets();
            // Subclasses change what is shown through getModuleImage and decorateImage rather than
            // by overriding this method.
            g.drawImage(decorateImage(drawImage), insets.left, insets.top, this);
        }
    }

    /**
     * Empty hook for subclasses that show port tooltips.
     */
    protected void setPortToolTip(String portNum, String portName, boolean licensed, boolean degraded, int health){}

    protected Image getModuleImage() {
        return moduleImageModel.getDefaultImage();
    }

    protected Image decorateImage(Image img) {
        return img;
    }

    private void init() {
        setLayout(new BorderLayout());
    }

    private void resetBackgroundColor(Graphics g) {
        Rectangle r = getBounds();
        g.setColor(Color.black);
        g.fillRect(r.x, r.y, r.width, r.height);
    }
}
