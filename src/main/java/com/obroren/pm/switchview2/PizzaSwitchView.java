/*
 * Builds the front panel of a switch as a Swing panel with absolute positioning: each port module,
 * port LED, speed LED, switch status LED, power LED and Ethernet LED is a child component placed
 * at a rectangle taken from the draw model. jbInit registers the panel as a switch listener, loads
 * the shared image models and the background, then creates the child views. Port views share
 * PortStatusModel objects with the switch parser, which receives the array once every port is
 * built, so parsed state reaches the views through those models. When the switch's connection
 * state flips, modelChanged pushes the new flag to the child views and repaints.
 */
package com.obroren.pm.switchview2;

import com.obroren.pm.ezmgr.swinfo.GetHardwareCapability;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.hc.HardwareCapWrapper;

import java.awt.Rectangle;
import java.net.URL;

public class PizzaSwitchView extends SwitchView {
	/**
	 * Cylon LED images for the current thread, shared by the power LEDs, the port speed LEDs and
	 * the USB LEDs.
	 */
	private PortLedImageModel ledImageModel;
	/**
	 * One entry per module with USB ports at the end; the same array is handed to the switch
	 * parser and returned by getPortStatusModels.
	 */
	private PortStatusModel[] statusModels;
	private PortLedView[] ledViews;
	private PortModuleView[] moduleViews;
	private PortSpeedLedView[] speedLedViews;
	private SwitchStatusLedView[] switchStatusLedViews;
	private com.obroren.pm.switchview2.SwitchPowerLedView[] switchPowerLedViews;
	protected PortSpeedLedView[] ethernetSpeedLedViews;
	protected PortLedView[] ethernetStatusLedViews;
	protected RectEthernetLedImageModel ethernetLedImageModel;
	
	public PizzaSwitchView(URL urlCodeBase, DrawModel drawModel, SwitchParser switchParser,
	             SwitchParser cpParser, int position) {
		super(urlCodeBase, drawModel, switchParser, cpParser, position);
	}
	
    protected void jbInit() throws Exception {
        setLayout(null);
        setBackground(SwitchViewPanel.SWITCH_VIEW_BG_COLOR);
        super.setBackground(SwitchViewPanel.SWITCH_VIEW_BG_COLOR);

        // The listener is registered before createViews runs, which is why modelChanged checks
        // each view array for null.
        switchModel.addSwitchListener(this);
        ledImageModel = PortLedImageModel.getInstance(urlCodeBase);
        ethernetLedImageModel = RectEthernetLedImageModel.getInstance(urlCodeBase);
        loadBackgroundImages();
        wrapper = GetHardwareCapability.getHardwareCapWrapper();

        createViews(wrapper);
    }

    /**
     * Port views come first; they also create the port status models and hand them to the parser.
     */
    protected void createViews(HardwareCapWrapper wrapper) {
    	createPortViews(ledImageModel);
        createStatusLedViews(ledImageModel);
        createPowerLedViews(ledImageModel);
        createEthernetLedViews();
    }

    protected void createEthernetLedViews() {
        int maxLeds = drawModel.getMaxEthernetSpeedLeds();
        ethernetSpeedLedViews = new PortSpeedLedView[maxLeds];
        ethernetStatusLedViews = new PortLedView[maxLeds];
        Rectangle[] ledBounds = drawModel.getEthernetStatusBounds();
        Rectangle[] speedLedBounds = drawModel.getEthernetSpeedLedBounds();
        int[] ethernetLedShapes = drawModel.getEthernetLedShapes();
        // With at least one Ethernet LED, only index 0 is built: a status view and a speed view
        // that share one image model chosen by the first shape code, and both follow the switch's
        // Ethernet port status model.
        if (maxLeds > 0) {
        	LedImageModelIntf ledImageModel = PortLedImageModelFactory.getInstance(ethernetLedShapes[0],urlCodeBase);
        	ethernetStatusLedViews[0] = new PortLedView(ledImageModel);
        	ethernetStatusLedViews[0].setPortStatusModel(switchModel.getEthernetPortStatusModel());
        	Rectangle r = ledBounds[0];
        	ethernetStatusLedViews[0].setBounds(r.x,r.y,r.width,r.height);
        	add(ethernetStatusLedViews[0]);
        	ethernetSpeedLedViews[0] = new PortSpeedLedView(ledImageModel);
        	ethernetSpeedLedViews[0].setPortStatusModel(switchModel.getEthernetPortStatusModel());
        	r = speedLedBounds[0];
        	ethernetSpeedLedViews[0].setBounds(r.x,r.y,r.width,r.height);
        	add(ethernetSpeedLedViews[0]);
        }
    }

    protected void createStatusLedViews(PortLedImageModel ledImageModel) {
        int maxLeds = drawModel.getMaxStatus();
        switchStatusLedViews = new SwitchStatusLedView[maxLeds];
        Rectangle[] ledBounds = drawModel.getStatusBounds();
        int[] statusShapes = drawModel.getStatusShapes();
        LedImageModelIntf portLedImageModel = null;
        // Each status LED gets its image model from its own shape code, so statusShapes and
        // ledBounds need at least maxLeds entries.
        for (int i = 0; i < maxLeds; ++i) {
            portLedImageModel = PortLedImageModelFactory.getInstance(statusShapes[i], urlCodeBase);
        	switchStatusLedViews[i] = new SwitchStatusLedView(portLedImageModel);
            switchStatusLedViews[i].setSwitchModel(switchModel);
            switchStatusLedViews[i].setBounds(ledBounds[i]);
            add(switchStatusLedViews[i]);
        }
    }

    protected void createPowerLedViews(PortLedImageModel ledImageModel) {
        int maxLeds = drawModel.getMaxPowers();
        switchPowerLedViews = new com.obroren.pm.switchview2.SwitchPowerLedView[maxLeds];
        Rectangle[] ledBounds = drawModel.getPowerBounds();
        // Every power LED uses the cylon model passed in rather than a per-shape model; ledBounds
        // needs at least maxLeds entries.
        for (int i = 0; i < maxLeds; ++i) {
            switchPowerLedViews[i] = new SwitchPowerLedView(ledImageModel);
            switchPowerLedViews[i].setSwitchModel(switchModel);
            switchPowerLedViews[i].setBounds(ledBounds[i]);
            add(switchPowerLedViews[i]);
        }
    }

	/**
	 * Returns the array itself, the same one given to the switch parser.
	 */
	public PortStatusModel[] getPortStatusModels() {
		return statusModels;
	}

    private void createPortViews(PortLedImageModel ledImageModel){
    	int maxPorts = drawModel.getMaxModules();
    	Rectangle[] ledBounds = drawModel.getLedBounds();
    	Rectangle[] moduleBounds = drawModel.getModuleBounds();
    	Rectangle[] speedLedBounds = drawModel.getSpeedLedBounds();
    	Rectangle[] usbLedBounds = drawModel.getUSBLedBounds();
    	int[] ledShapes = drawModel.getLedShapes();
    	LedImageModelIntf portLedImageModel = null;
    	int[] moduleShapes = drawModel.getModuleShapes();
    	PortModuleImageModel portModuleImageModel = null;
    	
    	// statusModels and moduleViews keep the full count, but ledViews and speedLedViews only
    	// cover the non-USB ports, so they are shorter by usbLedBounds.length. Example: 10 modules
    	// with 2 USB bounds gives 8 port LEDs, and USB entries at indices 9 and 8.
    	int maxPortsWithUSB = maxPorts;  // the USB ports get a status model and a module view
    	                                 // at the end of the arrays, so keep the full count
    	if (usbLedBounds.length > 0)
    		maxPorts -= usbLedBounds.length;
    	statusModels = new PortStatusModel[maxPortsWithUSB];
    	moduleViews = new PortModuleView[maxPortsWithUSB];
    	ledViews = new PortLedView[maxPorts];
    	// Speed LED views exist only when the draw model has speed LED bounds; otherwise
    	// speedLedViews stays null.
    	if (speedLedBounds.length > 0) {
    		speedLedViews = new PortSpeedLedView[maxPorts];
    	}
    	// Non-USB ports take indices 0 to maxPorts-1; each gets a status model, a module view and
    	// an LED view whose image model comes from its shape code, all three tied to the same
    	// status model.
    	for (int i = 0; i < maxPorts; ++i) {
    		statusModels[i] = new PortStatusModel(0,i);
    		portModuleImageModel = PortModuleImageModelFactory.getInstance(moduleShapes[i]);
    		portModuleImageModel.loadImages(urlCodeBase);
    		moduleViews[i] = new PortModuleView(portModuleImageModel);
    		moduleViews[i].setPortStatusModel(statusModels[i]);
    		Rectangle r = moduleBounds[i];
    		moduleViews[i].setBounds(r.x,r.y,r.width,r.height);
    		add(moduleViews[i]);
    		portLedImageModel = PortLedImageModelFactory.getInstance(ledShapes[i], urlCodeBase);
    		ledViews[i] = new PortLedView(portLedImageModel);
    		ledViews[i].setPortStatusModel(statusModels[i]);
    		r = ledBounds[i];
    		ledViews[i].setBounds(r.x,r.y,r.width,r.height);
    		add(ledViews[i]);
    		if (speedLedBounds.length > 0) {
    			// Speed LEDs use the shared cylon model, not the per-shape one.
    			speedLedViews[i] = new PortSpeedLedView(ledImageModel);
    			speedLedViews[i].setPortStatusModel(statusModels[i]);
    			r = speedLedBounds[i];
    			speedLedViews[i].setBounds(r.x,r.y,r.width,r.height);
    			add(speedLedViews[i]);
    		} 
    	}
    	// for USB
    	for (int i = 0; i < usbLedBounds.length; i++){
    		// USB ports fill the arrays from the end; their LED view is kept only as a child
    		// component, and module shapes and bounds are read at the full index, so those arrays
    		// need maxModules entries.
    		int index = maxPortsWithUSB - 1 - i;
    		statusModels[index] = new PortStatusModel(0,i);
    		PortLedView ledView = new PortLedView(ledImageModel);
    		ledView.setPortStatusModel(statusModels[index]);
    		Rectangle r = usbLedBounds[i];
    		ledView.setBounds(r.x, r.y, r.width, r.height);
    		add(ledView);
    		portModuleImageModel = PortModuleImageModelFactory.getInstance(moduleShapes[index]);
    		portModuleImageModel.loadImages(urlCodeBase);
    		moduleViews[index] = new PortModuleView(portModuleImageModel);
    		moduleViews[index].setPortStatusModel(statusModels[index]);
    		r = moduleBounds[index];
    		moduleViews[index].setBounds(r.x, r.y, r.width, r.height);   
    		add(moduleViews[index]);
    	}
    	// Now set this into the parser
    	switchParser.setPortStatusModels(statusModels);
    }
/**
 * Runs for every switch event: the views are updated only when the connection flag flips, with the
 * previous value kept in wasConnected, but the panel is revalidated and repainted each time.
 */
@Override
public synchronized void  modelChanged(SwitchEvent e) {
    	boolean newConnected = switchModel.isConnected();
    	Debug.print(">>>>SwitchView:modelChanged(parse) for " + switchPosition);
    	if (connected != newConnected) {
    		Debug.print(">>>>SwitchView:connected different for " + switchPosition);
    		wasConnected = connected;
    		connected = newConnected;
    		if (ledViews != null) {
    			for (int i = 0; i < ledViews.length; i++) {
    				ledViews[i].setConnected(connected);
    			}
    		}
    		if (moduleViews != null) {
    			for (int i = 0; i < moduleViews.length; i++) {
    				moduleViews[i].setConnected(connected);
    			}
    		}
    		if (switchStatusLedViews != null) {
    			for (int i = 0; i < switchStatusLedViews.length; i++) {
    				switchStatusLedViews[i].setConnected(connected);
    			}
    		}
    		if (switchPowerLedViews != null) {
    			for (int i = 0; i < switchPowerLedViews.length; i++) {
    				switchPowerLedViews[i].setConnected(connected);
    			}
    		}
    	}
            revalidate();
            repaint();
    }

}
