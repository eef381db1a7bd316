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
 * View that draws the switch power LED according to the switch model's
 * power LED state.
 */
public class SwitchPowerLedView extends JPanel implements SwitchListener {
    // attributes
    BorderLayout borderLayout1 = new BorderLayout();
    private PortLedImageModel ledImageModel;
    private SwitchModel switchModel;
    /* Indicates that the image has been loaded and the view can draw itself */
    private boolean imageLoaded = true;
    /* Indicates that the switch has not been disconnected, or data hasnt been
       received for update */
    private boolean connected = true;
    /* This gives allows the view to decide whether the image
     should be displayed; true by default */
    private boolean displayEnabled = true;
    /* Keep track of bounds in case the panel is set to visible=FALSE */
    private Rectangle bounds;

    /**
     * Set bounds override.
     */
    @Override
	public void setBounds(Rectangle newBounds) {
        super.setBounds(newBounds);
        // The bounds are saved so setDisplayEnabled can restore them after shrinking the panel to
        // zero.
        bounds = newBounds;
    }

    /**
     * Enables or disables display of the LED.
     */
    public void setDisplayEnabled(boolean enabled) {
        if (displayEnabled != enabled) {
            displayEnabled = enabled;
            if (enabled) {
                // The bounds saved when display was disabled are restored here.
                super.setBounds(bounds);
            } else {
                // Hiding is done by giving zero size rather than by setVisible, so the layout slot
                // is kept.
                bounds = getBounds();
                super.setBounds(0, 0, 0, 0);
            }
        }

    }

    /**
     *  Gets whether node is displayable.
     */
    public boolean isDisplayEnabled() {
        return displayEnabled;
    }


    // SwitchPowerLedView
    public SwitchPowerLedView(PortLedImageModel newPortLedImageModel) {
        try {
            setLedImageModel(newPortLedImageModel);
            jbInit();
        } catch(Exception ex) {
            // A failure during construction is only printed, which can leave the view partly set
            // up.
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setOpaque(false);
        this.setLayout(borderLayout1);
    }

    /**
     * Specify what image to use.
     */
    public void setLedImageModel(PortLedImageModel newledImageModel) {
        if (ledImageModel == newledImageModel)
            return;
        ledImageModel = newledImageModel;
    }


    /**
     * Return the current image model.
     */
    public PortLedImageModel getLedImageModel() {
        return ledImageModel;
    }


    /**
     * Sets switch model.
     */
    public void setSwitchModel(SwitchModel newSwitchModel) {
        // Registers with at most one model at a time; the old model is dropped first so it no
        // longer calls back.
        if (switchModel == newSwitchModel)
            return;
        if (switchModel != null) {
            switchModel.removeSwitchListener(this);
        }
        if (newSwitchModel != null) {
            newSwitchModel.addSwitchListener(this);
        }
        switchModel = newSwitchModel;
    }


    /**
     * Gets switch.
     */
    public SwitchModel getSwitchModel() {
        return switchModel;
    }

    /**
     * Gets the image which is applicable to the switch's power LED state.
     * Subclasses should override this to provide their own image.
     */
    protected Image getDrawImage() {
        // Returns null while no model is set or display is disabled; paintComponent then draws
        // nothing.
        if (switchModel != null && isDisplayEnabled()) {
            Image drawImage = null;
            int state = switchModel.getPowerLedState();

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

            // State 8 and any value not listed fall back to solid black.
            default:
                drawImage = ledImageModel.getSolidBlack();
            }
            // Sets the tooltip as a side effect of every paint, so it follows the model's current
            // power status.
            String powerStatus = ResManager.getString("SwitchPowerLedView.toolTip.status");
            if (powerStatus != null) {
                setToolTipText(ToolTipUtil.formatToolTip(powerStatus + switchModel.getPowerStatus()));
            }
            return drawImage;
        } else {
            return null;
        }
    }

    /**
     * Callback when switch parse model parses data. Subclasses should
     * override to be aware of model specific events.
     * @param e Event information
     */
    public void modelChanged(SwitchEvent e) {
        if (imageLoaded) {
            Debug.print("SwitchPowerLedView modelchanged(parse) repaint for switch ");
            repaint();
        } else {
            Debug.print("SwitchPowerLedView modelchanged image not loaded for switch ");
        }
    }

    /**
     * Override for JComponent to allow a node to draw a custom background image.
     */
    @Override
    public void paintComponent (Graphics g) {
        super.paintComponent(g);
        // This flag is set only by setConnected and is independent of the connected state held by
        // SwitchModel.
        if (!isConnected()) {
            Debug.print("SwitchPowerLedView PaintComponent skipped not connected for switch ");
            return;
        }
        if(!imageLoaded) {
            Debug.print("SwitchPowerLedView PaintComponent skipped no image for switch ");
            return;
        }
        Image drawImage = getDrawImage();
        if (drawImage != null) {
            Insets insets = this.getInsets();
            // Drawn at the inset origin, unscaled, so the image keeps its own size.
            g.drawImage(drawImage, insets.left, insets.top, this);
        } else {
            Debug.print("SwitchPowerLedView PaintComponent has null image for switch ");
        }
    }

    public void setConnected(boolean newConnected) {
        connected = newConnected;
    }

    public boolean isConnected() {
        return connected;
    }

}
