/*
 * Draws one switch blade as a Swing panel with absolute child positions, and keeps it in step with
 * a BladeModel that it listens to. The constructor sets the model, loads the shared image models
 * and applies the enabled state, but it creates no child views. The first modelChanged call that
 * reports a blade id other than the stored one swaps in a DrawModel for that id. apInit then
 * builds the port module, port LED, speed LED, active CP LED and blade status LED views at the
 * rectangles that DrawModel supplies. A change in connection or id also pushes the connection flag
 * to every child and rebuilds the tooltip. Every event then updates the enabled state and
 * repaints. paintComponent fills with the alert colour while disconnected, and otherwise draws the
 * image chosen from the blade state.
 */
package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.hc.BladeId;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.util.ToolTipUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.JPanel;

/**
 *
 * Blade view is the primary component for drawing blade image,
 * port modules and port LEDs.
 */
public class BladeView extends JPanel implements ModelChangeListener {

    /**
     * Supplies the child counts and bounds rectangles. modelChanged replaces it with the model for
     * the current blade id before apInit rebuilds the children, because the rebuild reads its
     * counts and bounds from it.
     */
    protected DrawModel drawModel;

    /**
     * Base URL passed to the image models and used by apInit to load the module images.
     */
    protected URL urlCodeBase;

    protected BladeModel bladeModel;
    /**
     * Last blade id seen from the model. It starts at -1, so the first event that reports any
     * other id triggers the DrawModel swap and the rebuild of the child views.
     */
    protected int bladeId;

    // sub components for each module are kept track of separately
    // so other classes can set values to those sub components easily
    protected BladeLedView[] bladeLedViews;
    protected PortSpeedLedView[] portSpeedLedViews;
    protected ActiveCPLedView[] activeLedViews;
    /**
     * Taken from the blade model, not created here. Entry i feeds port module i, port LED i and
     * speed LED i, so the model must hold at least as many entries as the largest of those three
     * counts.
     */
    protected PortStatusModel[] portStatusModels;
    protected PortModuleView[] portModuleViews;
    protected PortLedView[] portLedViews;

    /**
     * Shared image models set in jbInit and handed to every child view created in createPortViews
     * and createStatusLedViews.
     */
    protected PortLedImageModel ledImageModel;
    protected PortModuleImageModel moduleImageModel;

    protected BladeImageModel bladeImageModel;

    /**
     * Gate read by processMouseEvent. It is true only for the duration of the call inside
     * portModuleViews_mouseClicked.
     */
    private boolean mouseEventEnabled = false;
    /**
     * Attached to each port module view as its mouse listener when the views are built.
     */
    private BladeMouseAdapter mouseAdapter;

    /**
     * Current connection flag, copied to every child when it changes in modelChanged.
     */
    protected boolean connected;
    /**
     * Connection flag from before the last change. When paintComponent finds it false, it clears
     * the panel to black once and sets it true.
     */
    protected boolean wasConnected;

    BorderLayout borderLayout1 = new BorderLayout();

    public BladeView(URL urlCodeBase, int bladeNum) {

        // The model must be set before jbInit reads its connection state and before
        // enableSubComponents reads its blade state. Any exception is printed and leaves the panel
        // only partly set up.
        try {
            this.urlCodeBase = urlCodeBase;
            this.bladeId = -1;
            setBladeModel(new BladeModel(bladeNum));
            // Uses the draw model for id 0 until modelChanged first sees the real blade id.
            this.drawModel = DrawModelFactory.createDrawModelForBlade(0);

            jbInit();
            // The child arrays are still null at this point, so every helper skips its loop and
            // nothing visible changes.
            enableSubComponents();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //Component initialization
    protected void jbInit() throws Exception {

        // Starting with both flags equal means the first paint does not run the black reset.
        connected = bladeModel.isConnected();
        wasConnected = connected;
        mouseAdapter = new BladeMouseAdapter(this);

        // A null layout is used because children are placed only through setBounds, using the draw
        // model's rectangles.
        this.setLayout(null);
        this.setBackground(Color.black);
        this.bladeImageModel = BladeImageModel.getInstance(urlCodeBase);
        this.ledImageModel = PortLedImageModel.getInstance(urlCodeBase);
        // The module image model does not depend on the blade id; only the DrawModel changes with
        // it.
        this.moduleImageModel = UlyssesPortModuleImageModel.getInstance();
    }

    /**
     * Rebuilds every child for the current drawModel and then loads the module images. Exceptions
     * reach modelChanged, which prints them.
     */
    protected void apInit() throws Exception {
        deletePortViews();
        deleteStatusLedViews();
        createPortViews(ledImageModel, moduleImageModel);
        createStatusLedViews(ledImageModel);
        moduleImageModel.loadImages(urlCodeBase);
    }

    protected void deletePortViews() {
        // removeAll drops every child, status LED views included, so the create calls that follow
        // start from an empty panel.
        this.removeAll();
    }

    // The image model is passed in so as to be used by other components.
    protected void createPortViews(PortLedImageModel ledImageModel,
            PortModuleImageModel moduleImageModel) {

        // Each bounds array needs at least as many entries as the matching getMax count, because
        // entry i positions child i.
        Rectangle[] portLedBounds = this.drawModel.getLedBounds();
        Rectangle[] portModuleBounds = this.drawModel.getModuleBounds();
        Rectangle[] portSpeedLedBounds = this.drawModel.getSpeedLedBounds();
        Rectangle[] activeLedBounds = this.drawModel.getActiveLedBounds();

        // A count of zero gives an empty array, so the matching loop adds nothing and the enable
        // helpers loop over nothing.
        portLedViews = new PortLedView[drawModel.getMaxLeds()];
        portModuleViews = new PortModuleView[drawModel.getMaxModules()];
        portStatusModels = bladeModel.getPortStatusModels();
        portSpeedLedViews = new PortSpeedLedView[drawModel.getMaxSpeedLeds()];
        activeLedViews = new ActiveCPLedView[drawModel.getMaxActiveLeds()];

        // create PortModuleView objects and add them to the blade
        for (int j = 0; j < drawModel.getMaxModules(); j++) {
            Debug.print("Creating modules for blade " + bladeModel.getBladeNum());
            portModuleViews[j] = new PortModuleView(moduleImageModel);
            portModuleViews[j].setPortStatusModel(portStatusModels[j]);
            portModuleViews[j].addMouseListener(mouseAdapter);
            portModuleViews[j].setBounds(portModuleBounds[j]);
            add(portModuleViews[j]);
        }
        if(drawModel.getMaxModules()==0)
        Debug.print("Skip Creating modules for blade " + bladeModel.getBladeNum());

        // create PortLedView objects and add them to the blade
        for (int i = 0; i < drawModel.getMaxLeds(); i++) {
            portLedViews[i] = new PortLedView(ledImageModel);
            portLedViews[i].setPortStatusModel(portStatusModels[i]);
            portLedViews[i].setBounds(portLedBounds[i]);
            add(portLedViews[i]);
        }

        for (int i = 0; i < drawModel.getMaxSpeedLeds(); i++) {
            portSpeedLedViews[i] = new PortSpeedLedView(ledImageModel);
            // Speed LED i reads the same port status model as port LED i.
            portSpeedLedViews[i].setPortStatusModel(portStatusModels[i]);
            portSpeedLedViews[i].setBounds(portSpeedLedBounds[i]);
            add(portSpeedLedViews[i]);
        }

        for (int k = 0; k < drawModel.getMaxActiveLeds(); k++) {
            activeLedViews[k] = new ActiveCPLedView(ledImageModel);
            // Active CP LEDs are bound to the whole blade model rather than to a port.
            activeLedViews[k].setBladeModel(bladeModel);
            activeLedViews[k].setBounds(activeLedBounds[k]);
            add(activeLedViews[k]);
        }
    }

    /**
     * Does nothing. deletePortViews' removeAll already removes the status LED views.
     */
    protected void deleteStatusLedViews() {
    }
    /**
     * create and display status LED panel for blade to show power and or attention state
     */
    protected void createStatusLedViews(PortLedImageModel ledImageModel) {

        // The count and bounds of these LEDs come from the draw model's power entries.
        int maxLeds = drawModel.getMaxPowers();
        bladeLedViews = new BladeLedView[maxLeds];
        Rectangle[] bladeLedBounds = drawModel.getPowerBounds();
        int bladeNum = bladeModel.getBladeNum();
        boolean isCP = BladeId.isCP(bladeModel.getBladeId());

        for (int i = 0; i < maxLeds; i++)
        {
            // i % 2 alternates the value passed to each view: with four LEDs it runs 0, 1, 0, 1.
            bladeLedViews[i] = new BladeLedView(ledImageModel, bladeNum, i % 2);
            bladeLedViews[i].setBladeModel(bladeModel);
            bladeLedViews[i].setBounds(bladeLedBounds[i]);
            add(bladeLedViews[i]);

            // set the attention LED state on CP blades
            if ((i % 2 == 1) && isCP) {
                // On a CP blade each odd index sets the same state 7, so with four LEDs the model
                // receives it twice.
                bladeModel.setAttnLedState(7);
            }
        }
    }

    private void paintDisconnectedBackground(Graphics g) {
        // The fill colour comes from the shared alert model rather than from this blade.
        SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
        // getBounds is in parent coordinates, so only its size is used and the fill starts at
        // this panel's own origin.
        Rectangle r = this.getBounds();

        g.setColor(alertModel.getBackgroundColor());
        g.fillRect(0, 0, r.width, r.height);
    }

    /**
     * Fills the panel black. paintComponent calls it once on the first paint after a reconnect.
     */
    private void resetBackgroundColor(Graphics g) {
        Debug.print(">>>>resetBackgroundColor for " + bladeModel.getBladeNum());
        Rectangle r = this.getBounds();

        g.setColor(Color.black);
        g.fillRect(0, 0, r.width, r.height);
    }

    @Override
        public void paintComponent(Graphics g) {
        Debug.print(">>>>BladeView:paintComponent for blade " + bladeModel.getBladeNum());
        super.paintComponent(g);
        // While disconnected, only the alert fill is drawn and the blade image is skipped.
        if(connected==false) {
            Debug.print(">>>>not connected for blade "+bladeModel.getBladeNum());
            paintDisconnectedBackground(g);
            return;
        }
        // A false value here means the panel was last painted disconnected. It is cleared once,
        // and the flag is set true so later paints skip this step.
        if(this.wasConnected==false) {
            Debug.print(">>>>was connected false for "+bladeModel.getBladeNum());
            wasConnected=true;
            resetBackgroundColor(g);
        }

        paintBackgroundImage(g);
    }

    /**
     * Synchronized on this view, as modelChanged is, so a repaint never reads the image while an
     * update is swapping the draw model.
     */
    protected synchronized void paintBackgroundImage(Graphics g) {
        Image backgroundImage = getDrawImage();

        if (backgroundImage != null) {
            Insets insets = getInsets();

            // drawImage returns false while the image is still loading. Passing this panel as the
            // observer lets AWT repaint it as more of the image arrives.
            boolean done = g.drawImage(backgroundImage, insets.left, insets.top, this);

            if (!done) {
                Debug.print("@@@@WOW! image not ready");
            }
        } else {
            Debug.print(">>>>BladeView:paintBackgroundImage no image for blade " + bladeModel.getBladeNum());
        }
    }

    // sub components are only enabled for a healthy blade
    protected void enableSubComponents() {
        boolean enabled = false;

        // Only the nominal state turns sub components on; every other state, including unknown ones,
        // turns them off.
        switch (bladeModel.getBladeState()) {
            case BladeModel.STATE_NOMINAL:
                enabled = true;
                break;
        }

        enableSubComponents(enabled);
    }

    /**
     * Applies one flag to all five kinds of child view. Each helper skips arrays that are still
     * null.
     */
    protected void enableSubComponents(boolean enabled) {
        enableBladeLeds(enabled);
        enableStatusLeds(enabled);
        enableSpeedLeds(enabled);
        enableActiveCPLeds(enabled);
        enableModules(enabled);


    }

    private boolean lastEnabled = true;

    private void enableBladeLeds(boolean enabled) {
        if (bladeLedViews != null) {
            for (int i = 0; i < bladeLedViews.length; i++) {
                bladeLedViews[i].setDisplayEnabled(enabled);
            }
        }
    }

    private void enableModules(boolean enabled) {
        if (portModuleViews != null) {
            for (int i = 0; i < portModuleViews.length; i++) {
                portModuleViews[i].setDisplayEnabled(enabled);
            }
        }
    }

    private void enableStatusLeds(boolean enabled) {
        if (portLedViews != null) {
            for (int i = 0; i < portLedViews.length; i++) {
                portLedViews[i].setDisplayEnabled(enabled);
            }
        }
    }

    private void enableSpeedLeds(boolean enabled) {
        if (portSpeedLedViews != null) {
            for (int i = 0; i < portSpeedLedViews.length; i++) {
                portSpeedLedViews[i].setDisplayEnabled(enabled);
            }
        }
    }

    private void enableActiveCPLeds(boolean enabled) {
        if (activeLedViews != null) {
            for (int i = 0; i < activeLedViews.length; i++) {
                activeLedViews[i].setDisplayEnabled(enabled);
            }
        }
    }

    private void paintStatusLedViews(Graphics g) {
        if (bladeLedViews != null) {
            for (int i = 0; i < bladeLedViews.length; i++) {
                bladeLedViews[i].paintComponent(g);
            }
        }
    }

    /**
     * Moves the listener registration so only the current model notifies this view. Passing the
     * model already held returns early and avoids a second registration. Passing null unregisters
     * from the old model and leaves bladeModel null.
     */
    public void setBladeModel(BladeModel newBladeModel) {
        if (bladeModel == newBladeModel) {
            return;
        }

        if (bladeModel != null) {
            bladeModel.removeModelChangeListener(this);
        }

        if (newBladeModel != null) {
            newBladeModel.addModelChangeListener(this);
        }

        bladeModel = newBladeModel;
    }

    public BladeModel getBladeModel() {
        return bladeModel;
    }

    @Override
        public Dimension getPreferredSize() {

        // The size equals the current bounds plus the insets, so it follows whatever size the
        // parent has already set. For example, 200x40 bounds with 2-pixel insets on every side
        // give 204x44.
        Insets insets = getInsets();
        Rectangle r = this.getBounds();

        int width = r.width + insets.left + insets.right;
        int height = r.height + insets.top + insets.bottom;

        Dimension d = new Dimension(width, height);
        Debug.print(">>>>get PreferredSize for blade "+bladeModel.getBladeNum());
        Debug.print(">>>>insets: "+insets);
        Debug.print(">>>>bounds: "+r);

        Debug.print(">>>>size: "+d);
        return d;
        
    }

    @Override
        public Dimension getMaximumSize() {
        // The maximum and minimum sizes both equal the preferred size, so a layout manager keeps
        // the panel at its current bounds.
        Debug.print(">>>>get MaximumSize for blade "+bladeModel.getBladeNum());
        return getPreferredSize();
    }

    @Override
        public Dimension getMinimumSize() {
        Debug.print(">>>>get MinimumSize for blade "+bladeModel.getBladeNum());
        return getPreferredSize();
    }

    @Override
        public synchronized void modelChanged(ModelChangeEvent e) {
        Debug.print(">>>>BladeView:modelChanged(parse) for blade "+bladeModel.getBladeNum());

        Debug.print(">>>>BladeView:modelChanged(parse) connected "+connected+", newConnected="+bladeModel.isConnected());
        Debug.print(">>>>BladeView:modelChanged(parse) bladeId "+bladeId+", model bid "+bladeModel.getBladeNum());

        boolean newConnected = bladeModel.isConnected();
        String toolTipStr = null;

        if (connected != newConnected || bladeId != bladeModel.getBladeId()) {
            // Keeps the old flag so paintComponent can recognise a false-to-true change and clear
            // the background.
            wasConnected = connected;
            connected = newConnected;

            // A new id means a different layout, so drawModel is replaced first, because apInit
            // sizes and places the children from it.
            if(bladeId != bladeModel.getBladeId()) {
                Debug.print(">>> Updating drawModel ");
                bladeId = bladeModel.getBladeId();
                drawModel = DrawModelFactory.createDrawModelForBlade(bladeId);
	        // A failed rebuild is only printed. The loops below still run over whatever child
	        // arrays exist.
	        try{
		    apInit();
	        }catch(Exception ex) {
		    ex.printStackTrace();
	        }
            }

            // propagate the connection state to all sub components
            if (portLedViews != null) {
                for (int i = 0; i < portLedViews.length; i++) {
                    portLedViews[i].setConnected(connected);
                }
            }

            if (portSpeedLedViews != null) {
                for (int i = 0; i < portSpeedLedViews.length; i++) {
                    portSpeedLedViews[i].setConnected(connected);
                }
            }

            if (activeLedViews != null) {
                for (int i = 0; i < activeLedViews.length; i++) {
                    activeLedViews[i].setConnected(connected);
                }
            }

            if (portModuleViews != null) {
                for (int i = 0; i < portModuleViews.length; i++) {
                    portModuleViews[i].setConnected(connected);
                }
            }

            if (bladeLedViews != null) {
                for (int i = 0; i < bladeLedViews.length; i++) {
                    bladeLedViews[i].setConnected(connected);
                }
            }

            // update the tooltip text
            String strBladeState = ResManager.getString("BladeView.bladeState.absent");
            // Any state other than faulty or nominal is labelled absent. The tooltip joins the
            // type text, the blade id, the status text and the state text with spaces; for
            // example, id 5 in the nominal state gives the type text, 5, the status text and the
            // healthy text.
            if (bladeModel.getBladeState() == BladeModel.STATE_FAULTY)
                strBladeState = ResManager.getString("BladeView.bladeState.faulty");
            else
            if (bladeModel.getBladeState() == BladeModel.STATE_NOMINAL) {
                strBladeState = ResManager.getString("BladeView.bladeState.healthy");
            }
            String bladeType = ResManager.getString("BladeView.toolTip.bladeType");
            String status = ResManager.getString("BladeView.toolTip.bladeStatus");
            toolTipStr = bladeType + " "
                    + bladeModel.getBladeId() + " "
                    + status + " "
                    + strBladeState;
            this.setToolTipText(ToolTipUtil.formatToolTip(toolTipStr));
        }

        // after the tool tip is set, enable or disable sub components
        enableSubComponents();

        Debug.print(">>>>BladeView:modelChanged(parse), revalidate/repaint for blade "+bladeModel.getBladeNum());
	// The repaint goes through paintComponent, which picks the image from the state just applied.
	revalidate();
        repaint();
    }

    protected Image getDrawImage() {

        // A null model makes paintBackgroundImage draw nothing.
        if (bladeModel == null) {
            Debug.print(">>>>getDrawImage has no bladeModel");
            return null;
        }

        Image image = null;
        
        int state = bladeModel.getBladeState();

        // Matches enableSubComponents: only the nominal state shows the blade-specific image, and
        // all other states show the absent image.
        switch (state) {
            case BladeModel.STATE_NOMINAL:
                // Only the nominal state uses an image keyed by blade id.
                image = bladeImageModel.getImage(bladeModel.getBladeId());
                break;
            default:
                image = bladeImageModel.getAbsent();
                break;
        }

        return image;
    }

    /**
     * Sets only the flag. It does not touch the children or wasConnected and does not repaint.
     * Because modelChanged compares against this value, a later event whose model state equals it
     * will not reach the children.
     */
    public void setConnected(boolean newConnected) {
        connected = newConnected;

        if (!newConnected) {
            Debug.print("!!!Blade not connected: " + bladeModel.getBladeNum());
        }
    }

    public boolean isConnected() {
        return connected;
    }

    @Override
        public void processMouseEvent(MouseEvent e) {
        // Mouse events that reach the panel directly are dropped. They reach the JPanel listeners
        // only while portModuleViews_mouseClicked holds the gate open.
        if (mouseEventEnabled) {
            super.processMouseEvent(e);
        }
    }

    /**
     * Opens the gate for exactly one event, passes it to this panel's mouse listeners and closes
     * the gate again.
     */
    void portModuleViews_mouseClicked(MouseEvent e) {
        mouseEventEnabled = true;
        processMouseEvent(e);
        mouseEventEnabled = false;
    }

    void portModuleViews_mouseEntered(MouseEvent e) {
    }

    void portModuleViews_mouseExited(MouseEvent e) {
        // Restores the default cursor when the pointer leaves a port module.
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
