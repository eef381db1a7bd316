/*
 * A Swing panel that paints a port module image on a black background, plus static helpers that
 * build state-marked copies of a source image. Each helper allocates a new premultiplied ARGB
 * image sized to the given bounds and adds an effect: a 3-pixel coloured border, half
 * transparency, a blue-to-white gradient under a faded image, a white backing, or a coloured tile
 * with a letter. On every paint the panel asks its model for the default image, passes it through
 * decorateImage and draws the result inside the insets.
 */
package com.obroren.pm.switchview;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class PortModuleView extends JPanel {
	
    /**
     * These colours are not final, so reassigning one changes every image built with it
     * afterwards.
     */
    protected static Color DEGRADED_COLOR = new Color(0, 0, 192);
    protected static Color HEALTHY_COLOR = new Color(102, 255, 102);
    protected static Color MARGINAL_COLOR = new Color(255, 204, 102);
    protected static Color FAULTY_COLOR = new Color(255, 102, 102);
    
    private static final Color HBA_COLOR = new Color(129, 142, 188);
    private static final Color STORAGE_COLOR = new Color(155, 188, 131); 

    public static Image getHealthyImage(Image img, Rectangle bounds,
            Component comp) {

        BufferedImage healthyImg = new BufferedImage(bounds.width,
                bounds.height, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = healthyImg.createGraphics();

        g2.drawImage(img, 0, 0, comp);

        // now paint the health state border (green)
        g2.setColor(HEALTHY_COLOR);
        // The 3-pixel stroke is centred on the rectangle edge, so part of it falls outside the
        // image and is clipped. For a 20x10 image, the left edge covers x from -1.5 to 1.5 and the
        // right edge covers 18.5 to 21.5, leaving roughly 1.5 pixels visible on each side.
        g2.setStroke(new BasicStroke(3));
        g2.draw(new Rectangle2D.Double(0, 0, bounds.width, bounds.height));

        return healthyImg;
    }

    public static Image getMarginalImage(Image img, Rectangle bounds,
            Component comp) {

        BufferedImage marginalImg = new BufferedImage(bounds.width,
                bounds.height, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = marginalImg.createGraphics();

        g2.drawImage(img, 0, 0, comp);

        // now paint the health state border
        g2.setColor(MARGINAL_COLOR);
        g2.setStroke(new BasicStroke(3));
        g2.draw(new Rectangle2D.Double(0, 0, bounds.width, bounds.height));

        return marginalImg;
    }

    public static Image getFaultyImage(Image img, Rectangle bounds,
            Component comp) {

        BufferedImage faultyImg = new BufferedImage(bounds.width, bounds.height,
                BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = faultyImg.createGraphics();

        g2.drawImage(img, 0, 0, comp);

        // now paint the health state border
        g2.setColor(FAULTY_COLOR);
        g2.setStroke(new BasicStroke(3));
        g2.draw(new Rectangle2D.Double(0, 0, bounds.width, bounds.height));

        return faultyImg;
    }

    public static Image getOfflineImage(Image img, Rectangle bounds,
            Component comp) {

        BufferedImage offlineImg = new BufferedImage(bounds.width,
                bounds.height, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = offlineImg.createGraphics();

        // SRC with 0.5 extra alpha replaces the blank target with the source at half its own
        // alpha, so an opaque pixel comes out 50% opaque.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, 0.5f));
        g2.drawImage(img, 0, 0, comp);
        g2.dispose();

        return offlineImg;
    }

    public static Image getDegradedImage(Image img, Rectangle bounds,
            Component comp) {

        BufferedImage degradedImg = new BufferedImage(bounds.width,
                bounds.height, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = degradedImg.createGraphics();

        // The gradient runs from the blue at the top-left corner to white at the bottom-right
        // corner of the bounds.
        GradientPaint deColor = new GradientPaint(0.0f, 0.0f, DEGRADED_COLOR,
                bounds.width, bounds.height, Color.white);

        g2.setPaint(deColor);
        g2.fillRect(0, 0, bounds.width, bounds.height);
        // The gradient is filled before the composite changes, so it stays fully opaque. The
        // module is then blended over it at 30% opacity.
        g2.setComposite(AlphaComposite.getInstance(
                AlphaComposite.SRC_OVER, 0.3f));
        g2.drawImage(img, 0, 0, comp);
        g2.dispose();

        return degradedImg;
    }

    public static Image getNolicensedImage(Image img, Rectangle bounds,
            Component comp) {

        BufferedImage nolicImg = new BufferedImage(bounds.width, bounds.height,
                BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = nolicImg.createGraphics();

        g2.setPaint(Color.white);
        g2.fillRect(0, 0, bounds.width, bounds.height);
        // SRC_IN keeps none of the destination inside the drawn area. Because the white fill is
        // opaque, the image there ends up as the source at 20% alpha. The white survives only
        // where the source image does not reach.
        g2.setComposite(AlphaComposite.getInstance(
                AlphaComposite.SRC_IN, 0.2f));
        g2.drawImage(img, 0, 0, comp);
        g2.dispose();

        return nolicImg;
    }
    
    public static Image getHBAPortImage(Image img, Rectangle bounds,  Component comp) {
        return getHBAStoragePortImage(img, bounds, comp, HBA_COLOR, "H");
    }
    
    public static Image getStoragePortImage(Image img, Rectangle bounds,  Component comp) {
        return getHBAStoragePortImage(img, bounds, comp, STORAGE_COLOR, "S");
    }
    
    /**
     * Shared body for the HBA and storage tiles. Only this helper tolerates a null source image.
     * The fill is inset 2 pixels, so the source shows only as a 2-pixel frame. The label baseline
     * sits 2 pixels above the bottom, with x at half the width minus 2: for 16x12 bounds the
     * letter starts at (6, 10). The font is the current one, bold and one point smaller.
     */
    private static Image getHBAStoragePortImage(Image img, Rectangle bounds,  Component comp, Color color, String label) {
        BufferedImage image = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g2 = image.createGraphics();
        if (img != null) {
            g2.drawImage(img, 0, 0, comp);
        }
        g2.setPaint(color);
        g2.fillRect(2, 2, bounds.width-4, bounds.height-4);
        
        // Add a label letter 
        Color oldColor = g2.getColor();
        g2.setColor(Color.WHITE);
        Font oldFont = g2.getFont();

        Font boldFont = oldFont.deriveFont(Font.BOLD, oldFont.getSize() -1);
        g2.setFont(boldFont);
        g2.drawString(label, bounds.width/2-2, bounds.height-2);
        g2.setColor(oldColor);
        g2.setFont(oldFont);
        g2.dispose();

        return image;
    }

    //Model that keeps track of this panel
    protected PortModuleImageModel moduleImageModel;

    public PortModuleView(PortModuleImageModel moduleImageModel) {
        setImageModel(moduleImageModel);
        init();
    }

    public PortModuleImageModel getImageModel() {
        return moduleImageModel;
    }

    /**
     * A null model, or one equal to the current model by equals, is ignored and triggers no
     * relayout or repaint.
     */
    public void setImageModel(PortModuleImageModel model) {
        if (model == null) {
            return;
        }
        if (model.equals(moduleImageModel)) {
            return;
        }
        this.moduleImageModel = model;
        revalidate();
        repaint();
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Only the size of the bounds is used, and the fill starts at the component's own origin,
        // so the whole panel is blacked out before the image is drawn.
        resetBackgroundColor(g); 
        Image drawImage = getModuleImage();
        if (drawImage != null) {
            Insets insets = getInsets();
            // Offsetting by the insets keeps any border visible. decorateImage runs on every
            // paint, so its cost is paid on each repaint.
            g.drawImage(decorateImage(drawImage), insets.left, insets.top, this);
        }
    }
    
    protected void setPortToolTip(String portNum, String portName, boolean licensed, boolean degraded, int health) {
        // not implemented
    }
    
    protected Image getModuleImage() {
        return moduleImageModel.getDefaultImage();
    }

    /**
     * Returns its argument unchanged. Overriding it lets a subclass substitute a state image, such
     * as one from the static helpers, without changing paintComponent.
     */
    protected Image decorateImage(Image img) {
        return img;
    }

    private void init() {
        setLayout(new BorderLayout());
    }

    /**
     * Painting black first means transparent or faded areas of the module image show black rather
     * than the panel's normal background.
     */
    private void resetBackgroundColor(Graphics g) {
        Rectangle r = getBounds();
        g.setColor(Color.black);
        g.fillRect(0, 0, r.width, r.height);
    }
}
