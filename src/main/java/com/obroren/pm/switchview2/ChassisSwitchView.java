/*
 * Builds the panel for one switch in a chassis view by placing subviews at absolute positions
 * taken from the DrawModel. jbInit registers for switch events, loads the background, then creates
 * the blade views for this panel's position and, on a chassis-based position-0 panel, an active CP
 * indicator. The blade models made here are handed to both parsers, which share the same array.
 * modelChanged tracks the connection state and repaints the panel.
 */
package com.obroren.pm.switchview2;

import com.obroren.pm.ezmgr.swinfo.GetHardwareCapability;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.hc.HardwareCapWrapper;

import java.awt.Rectangle;
import java.net.URL;

/**
 *
 * Panel which represents a switch
 *
 *
 */
public class ChassisSwitchView extends SwitchView {

    private ActiveCpIndImageModel activeCpIndImageModel;
    protected PortModuleImageModel moduleImageModel;

    private BladeModel[] bladeModels;
    private  BladeView[] bladeViews;
    private ActiveCpIndView activeCpIndView;

    public ChassisSwitchView
        (URL urlCodeBase, DrawModel drawModel, SwitchParser switchParser,
         SwitchParser cpParser, int position) {

        super(urlCodeBase, drawModel, switchParser, cpParser, position);
    }


    /**
     * The null layout lets each subview keep the exact bounds set from the DrawModel; the
     * background is loaded before the views are added so it sits underneath them.
     */
    protected  void jbInit() throws Exception {

        this.setLayout(null);
        this.setBackground(SwitchViewPanel.SWITCH_VIEW_BG_COLOR);

        super.setBackground(SwitchViewPanel.SWITCH_VIEW_BG_COLOR);

        // Registers the panel so that modelChanged is called on switch events.
        switchModel.addSwitchListener(this);

        activeCpIndImageModel = ActiveCpIndImageModel.getInstance();

        loadBackgroundImages(); // load up first for layering

        wrapper = GetHardwareCapability.getHardwareCapWrapper();
        createViews(wrapper);
    }

    private void createActiveCpIndView() {
        Debug.print ("creating active cp ind view");

        activeCpIndView = new ActiveCpIndView(activeCpIndImageModel);
        activeCpIndView.setSwitchModel(switchModel);

        activeCpIndImageModel.loadImages(urlCodeBase, drawModel);

        // At least one bound is needed; only the first is used.
        Rectangle[] bounds = drawModel.getActiveCPIndBounds();
        Rectangle r = bounds[0];
        activeCpIndView.setBounds(r.x, r.y, r.width, r.height);
        this.add(activeCpIndView);
    }


    /**
    * Handles the creation of view subcomponents
    *
    */
    protected void createViews(HardwareCapWrapper wrapper) {

        /* define module model used by port modules */
        moduleImageModel = UlyssesPortModuleImageModel.getInstance();
        // The module image model is assigned before the blade views are built.
        createBladeViews();

        // The active CP indicator is added only for the first position of a chassis-based switch.
        if (switchPosition == 0
            && wrapper.isChassisBased()) {
            createActiveCpIndView();
        }
    }

    public BladeModel[] getBladeModels() {
        return bladeModels;
    }


    private void createBladeViews() {
        // Both arrays are sized to the full module count, but only slots m to n-1 are filled;
        // every other slot stays null.
        int maxBlades = drawModel.getMaxModules();
        bladeViews = new BladeView[maxBlades];
        bladeModels = new BladeModel[maxBlades];

        Rectangle[] bladeBounds = drawModel.getModuleBounds();
        int m = 0;    // blade nbrs to start from
        int n = 0;    // blade nbrs to end with

        // Position 0 covers indices 0-5, or 0-9 when there are exactly 10 modules. Position 1
        // covers 4-5 and position 2 covers 6-9. Any other position leaves m and n at 0, so no
        // blades are made. The module bounds must have at least n entries.
        switch (switchPosition) {
        case 0:
            m = 0;
            n = 6;
            if (maxBlades == 10) {
                n = 10;
            }
            break;

        case 1:
            // starts from index 4 to 6
            m = 4;
            n = 6;
            break;

        case 2:
            // starts @ 6 and goes to 10
            m = 6;
            n = 10;
            break;
        }

        for (int j=m; j<n; j++) {
            // Blade numbers are one-based: index 6 becomes blade 7.
            bladeViews[j] = new BladeView (urlCodeBase, (j+1));
            if (bladeViews[j] != null) {
                bladeViews[j].setBounds(bladeBounds[j]);
                this.add(bladeViews[j]);
                bladeModels[j] = bladeViews[j].getBladeModel();
            }
        }

        // Both parsers get the same array, so each fills the blade models by index.
        if (switchParser != null) {
            switchParser.setBladeModels (bladeModels);
        }

        if (cpParser != null) {
            cpParser.setBladeModels (bladeModels);
        }
    }


    /**
    * Updates the connection state and repaints the view
    *
    */
    public synchronized void
        modelChanged (SwitchEvent e) {

        boolean newConnected = switchModel.isConnected();

        Debug.print (">>>>SwitchView:modelChanged(parse) for " + switchPosition);

        // wasConnected changes only when the state flips, so it keeps the previous value across
        // repeated events that report the same state.
        if (connected != newConnected) {
            Debug.print (">>>>SwitchView:connected different for "
                         + switchPosition);
            wasConnected = connected;
            connected = newConnected;
        }

        // Layout and repaint run on every event, even when the connection state is unchanged.
        revalidate();
        repaint();
    }
}
