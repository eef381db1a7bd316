/*
 * Builds a Swing panel that draws one switch position as a picture and swaps to a message card
 * while the shared alert model reports the switch as disconnected. The constructor runs init,
 * which reads parameters and hardware capability. init then calls jbInit, which creates the
 * parsers and info panel, sizes the layout from the draw model's image for this position, and
 * picks a chassis or pizza view. The panel registers itself with the alert model, the license
 * handler and the switch model, so the modelChanged callbacks flip cards or track a renamed
 * switch. start, stop and destroy pass lifecycle calls to the view and release shared image
 * models.
 */
package com.obroren.pm.switchview2;

import com.obroren.pm.ezmgr.EZManager;
import com.obroren.pm.ezmgr.swinfo.GetHardwareCapability;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.hc.HardwareCapWrapper;
import com.obroren.wtcommon.hc.SwType;
import com.obroren.wtcommon.hc.SwitchPos;
import com.obroren.wtcommon.license.LicenseHandler;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Panel that displays the switch as a picture, with a disabled view
 * shown while the connection to the switch is lost.
 */
public class SwitchViewPanel extends JPanel implements SwitchAlertListener, SwitchListener {
	
    /**
     * Static, so every panel sees the value from the most recent init; createInfoPanelAndParser
     * uses it to choose the simulation servlet URL over switch.html.
     */
    public static boolean simulated = false;
    public static boolean isDebug = false;
    private JApplet context = null;
    String switchName;
    String chassisName;
    boolean linkChassis = false;
    /**
     * The value 1 starts the info panel in its disabled view; any other value, including the 0
     * left after a parse failure, keeps it enabled.
     */
    int switchDisabled;
    /**
     * Indexes the draw model's background image sizes and is sent in the data URLs; position 1
     * gets no switch parser and no message labels.
     */
    int switchPosition;
    boolean isStandalone = false;
    HardwareCapWrapper wrapper = null;
    URL urlCodeBase = null;
    URL dataURL = null;
    SwitchInfoPanel switchInfoPanel;
    JPanel jpnlSwitch = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jpnlApplet           = new JPanel();
    JPanel jpnlButtons          = new JPanel();
    JPanel jpnlBottomSpace      = new JPanel();
	JPanel jpnlTopSpace			= new JPanel();
    JPanel jpnlMiddleSpace      = new JPanel();
    private static final int MIDDLE_SPACE 		= 10;
    JPanel msgPanel;
    /**
     * Switches jpnlSwitch between the cards registered under ENABLED_VIEW and DISABLED_VIEW.
     */
    CardLayout cardLayout1 = new CardLayout();
    JPanel jpnlDisabledView= new JPanel();
    JPanel jpnlEnabledView = new JPanel();
    JLabel solution;
    JLabel error;
    private final static String ENABLED_VIEW = "EnabledView";
    private final static String DISABLED_VIEW = "DisabledView";
    
    SwitchView switchView;
    SwitchParser switchParser, cpParser; 
    
    private int height;
    private int width;
    private SwType swType = null;
    private SwitchPos switchPos = null;	
    
    
    /**
     * Static and reassigned by init for chassis hardware, so the lighter grey also applies to any
     * panel built afterwards.
     */
    public static Color SWITCH_VIEW_BG_COLOR	= new Color(204, 204, 204);

    /**
     * Standalone runs read JVM system properties; otherwise the context, which must be an
     * EZManager or the cast throws, supplies the parameter, and def is used when it returns null.
     */
    public String getParameter(String key, String def) {
        String tempParam =  isStandalone ? System.getProperty(key, def) :
            (((EZManager) context).getParameter(key) != null ? ((EZManager) context).getParameter(key) : def);
        return tempParam;
    }

	/**Construct the panel*/
	public SwitchViewPanel(JApplet ctx, int width, int height) {
	    context = ctx;
	    this.height = height;
	    this.width = width;
	    // init runs inside the constructor, so the panel is fully built, or left partly built
	    // after a printed exception, before the caller gets it.
	    init();
	}

    /**
     * The polling interval is in seconds and becomes milliseconds, e.g. "5" gives 5000; a
     * non-numeric value prints a trace and leaves ParserContext's delay unchanged.
     */
    private void initProperties() {
	    WTProperties.init(urlCodeBase);
	    
	    String pTime = WTProperties.getProp("SwitchView.Switch.PollingInterval");
	    if (pTime != null) {
	        try {
	            int delay = Integer.parseInt(pTime);
		        ParserContext.setDelay(delay*1000);
        	    
	        } catch (NumberFormatException e) {
	                e.printStackTrace();
        	}
	    }
    }
	/**Initialize the panel*/
	public void init() {
	    // The code base must be read first, because initProperties and every parser URL are
	    // resolved against it.
	    urlCodeBase = ((EZManager) context).getCodeBase();
        initProperties();
	    
	    // Any value for runSimulation, even an empty one, turns simulation on; only an absent
	    // parameter turns it off.
	    if (((EZManager) context).getParameter("runSimulation") != null)
		    simulated = true;
	    else
		    simulated = false;
	    
        try  {switchName = getParameter("swName", "TestObroren");}
        catch(Exception e)  { e.printStackTrace();}
        
        /* get switch disabled parameter */
        try { switchDisabled = Integer.parseInt(getParameter("SwDisabled", "0")); }
        catch (Exception e) { e.printStackTrace(); }
        
        // The chassis check below and jbInit both read this wrapper, so init depends on this call
        // succeeding.
        try { wrapper = GetHardwareCapability.getHardwareCapWrapper(); }
        catch(Exception e) { e.printStackTrace();}
        
        // Chassis hardware takes its chassis name from a parameter; otherwise the chassis name
        // mirrors the switch name, and linkChassis keeps the two in step when the switch is
        // renamed.
        if(wrapper.isChassisBased()){
        	try {
        		chassisName = getParameter("chassisname", "Chassis");
            }
            catch(Exception e) {
        	    e.printStackTrace();
            }
            SWITCH_VIEW_BG_COLOR	= new Color(238, 238, 238);
        } else {
        	chassisName = switchName;
        	linkChassis = true;
        }
        
        // Defaults to position 0; the value selects the image size, the parser URLs and whether
        // message labels exist.
        try  {switchPosition = Integer.parseInt(getParameter("Position", "0"));}
        catch(Exception e)  {e.printStackTrace();}

        try {
            jbInit();
        }
        catch(Exception e) { e.printStackTrace(); }
	}
	/**Component initialization*/
  private void jbInit() throws Exception {
      // Must run first, because the display methods read the info panel's preferred size and the
      // views are constructed with these parsers.
      createInfoPanelAndParser();
      add(jpnlApplet);
        
      DrawModel drawModel = DrawModelFactory.createDrawModelForSwitch(wrapper.getSwType(), 
              wrapper.isChassisBased(), wrapper.getMaxPort());
      Dimension[] imageSizes = drawModel.getBackgroundImageSizes();
      // switchPosition indexes the array directly, so it must lie within the sizes that the draw
      // model returns.
      Dimension imageSize = imageSizes[switchPosition];
      int maxWidth = imageSize.width;
      int maxHeight = imageSize.height;
       
      this.setBackground(SWITCH_VIEW_BG_COLOR);
      jpnlApplet.setBackground(SWITCH_VIEW_BG_COLOR);
      jpnlApplet.setForeground(SWITCH_VIEW_BG_COLOR);
      jpnlApplet.setPreferredSize(new Dimension(maxWidth, maxHeight));
      // Always true, so horizontalDisplay is the layout used.
      boolean horizontalView = getViewOrientation();
      if (horizontalView) {
    	  horizontalDisplay(maxWidth, maxHeight, imageSize);
      }
      else {
    	  verticalDisplay(maxWidth, maxHeight, imageSize);
      }
      jpnlSwitch.setLayout(cardLayout1);
      // Cards are added by name; showView selects them with the same constants.
      jpnlSwitch.add(jpnlEnabledView, ENABLED_VIEW);
      jpnlSwitch.add(jpnlDisabledView, DISABLED_VIEW);
      jpnlSwitch.setBackground(SWITCH_VIEW_BG_COLOR);
      jpnlEnabledView.setBackground(SWITCH_VIEW_BG_COLOR);
      SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
      jpnlDisabledView.setBackground(alertModel.getBackgroundColor());
      // From here on, alert events reach modelChanged(SwitchAlertEvent), which picks the card.
      alertModel.addSwitchAlertListener(this);
      LicenseHandler.getInstance().addWebLicenseListener(this);
      // Only positions other than 1 get the problem and solution labels; showView skips setting
      // their text for position 1.
      if (switchPosition != 1) {
          // create problem and solution static messages.
          error = new JLabel();
          error.setForeground(alertModel.getForegroundColor());
          error.setFont(alertModel.getFont());
          solution = new JLabel();
          solution.setForeground(alertModel.getForegroundColor());
          solution.setFont(alertModel.getFont());
          JPanel jpnlMessage = new JPanel();
          jpnlMessage.setBackground(alertModel.getBackgroundColor());
          jpnlMessage.setLayout(new FlowLayout());
          jpnlMessage.add(error);
          jpnlMessage.add(solution);
          JPanel jpnlEmpty = new JPanel();
          jpnlEmpty.setBackground(alertModel.getBackgroundColor());
          jpnlDisabledView.setLayout(new BorderLayout());
          jpnlDisabledView.add(jpnlEmpty, BorderLayout.NORTH);
          jpnlDisabledView.add(jpnlMessage, BorderLayout.CENTER);
      }
      if(wrapper.isChassisBased()){
      	switchView = new ChassisSwitchView(urlCodeBase, drawModel, switchParser, cpParser, switchPosition);      	
      } else {
      	switchView = new PizzaSwitchView(urlCodeBase, drawModel, switchParser, cpParser, switchPosition);
      }
      jpnlEnabledView.setLayout(borderLayout2);
      jpnlEnabledView.setBackground(SWITCH_VIEW_BG_COLOR);
      jpnlEnabledView.add(switchView, BorderLayout.CENTER);
      switchInfoPanel.setDisabledView(switchDisabled == 1 ? true : false);
      switchInfoPanel.setViewModel(switchView.getModel());
      // Position 1 has no switch parser, so the info panel reads from the CP parser instead,
      // which a chassis creates at positions 0 and 1.
      if(switchParser != null) switchInfoPanel.setSwitchParser(switchParser);
      else switchInfoPanel.setSwitchParser(cpParser);
      // Registering here makes switch renames reach modelChanged(SwitchEvent).
      switchView.getModel().addSwitchListener(this);
      switchView.getModel().setSwitchType(wrapper.getSwType().getType());
      ((EZManager) context).setSwitchModel(switchView.getModel());
  }
  
  
 private boolean getViewOrientation() {
	// graphics are always horizontally oriented
	 return true;
 }
 	
 
  /**
   * Create the data parsers for this position and the info panel.
   * The CP parser is only created for positions 0 and 1 of a chassis.
   */
  private void createInfoPanelAndParser() throws Exception{
      // Paths are relative to the code base, e.g. position 2 gives "switch.html?position=2", or
      // "servlets/termi.Switch?position=2" when simulated.
      String html = null;
      if (simulated) 
          html = "servlets/termi.Switch?position=" + switchPosition;         
      else 
          html = ("switch.html?position=" + switchPosition);   
      // Position 1 gets no switch parser; its data is read through the CP parser.
      if (switchPosition != 1){
          dataURL = new URL(urlCodeBase, html);
          switchParser = new SwitchParser(dataURL);
      }
      // The CP parser always reads switch.html at position 1, even in simulation, and only chassis
      // hardware at position 0 or 1 gets one.
      if ((switchPosition == 0 || switchPosition == 1) && wrapper.isChassisBased()) {
          html = ("switch.html?position=1");
          cpParser = new SwitchParser(new URL(urlCodeBase, html));
      }
      switchInfoPanel = new SwitchInfoPanel(urlCodeBase, switchPosition);
  }  
  
  /**
   * The event source is cast to the alert model, and its connected flag selects the enabled or
   * disabled card.
   */
  public void modelChanged(SwitchAlertEvent e) {
      SwitchAlertModel alertModel = (SwitchAlertModel)e.getSource();
      showView(alertModel.isConnected());
  }
  
  /**
   * When disabled, the error label shows the problem statement, then the switch name, then ". ",
   * and the solution label shows the solution statement.
   */
  private void showView(boolean enabledView) {
      Debug.print(">>>>>>> showView " + enabledView);
     
      if (enabledView) {
          cardLayout1.show(jpnlSwitch, ENABLED_VIEW);
          switchView.setEnabled(true);               
      } else {
          if (switchPosition != 1) {
              SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
              error.setText(alertModel.getProblemStatement() + switchView.getModel().getSwitchName() + ". ");
              solution.setText(alertModel.getSolutionStatement());
          }
          cardLayout1.show(jpnlSwitch, DISABLED_VIEW);                
      }
      if ((msgPanel != null) && enabledView && !switchInfoPanel.isVisible()) {
          jpnlApplet.remove(msgPanel);
          msgPanel = null;
      }
      // The info panel is shown only while the enabled card is visible.
      switchInfoPanel.setVisible(enabledView);            
  }
  
    private void horizontalDisplay(int maxWidth, int maxHeight,
			Dimension imageSize) {
        jpnlEnabledView.setMaximumSize(new Dimension(maxWidth, imageSize.height));
        jpnlEnabledView.setMinimumSize(new Dimension(maxWidth, imageSize.height)); 
        jpnlEnabledView.setPreferredSize(new Dimension(maxWidth, imageSize.height));
        Dimension dim = switchInfoPanel.getPreferredSize();
        switchInfoPanel.setMinimumSize(new Dimension(imageSize.width, dim.height));
        switchInfoPanel.setMaximumSize(new Dimension(imageSize.width, dim.height));
        switchInfoPanel.setPreferredSize(new Dimension(imageSize.width, dim.height));       
        
        jpnlMiddleSpace.setBackground(SWITCH_VIEW_BG_COLOR);
        jpnlMiddleSpace.setMaximumSize(new Dimension(maxWidth, MIDDLE_SPACE));
        jpnlMiddleSpace.setMinimumSize(new Dimension(maxWidth, MIDDLE_SPACE)); 
        jpnlMiddleSpace.setPreferredSize(new Dimension(maxWidth, MIDDLE_SPACE));

        int maxInfoHeight = dim.height ;
        // jbInit passes the image height as maxHeight, so this usually goes negative and is
        // clamped, e.g. image 100, info 30: (100 - 30 - 100 - 10) / 2 = -20, which becomes 0.
        int spaceHeight = (maxHeight-maxInfoHeight-imageSize.height - MIDDLE_SPACE)/2;
        if (spaceHeight < 0) spaceHeight = 0;
        jpnlBottomSpace.setBackground(SWITCH_VIEW_BG_COLOR);
        jpnlBottomSpace.setMaximumSize(new Dimension(maxWidth, spaceHeight));
        jpnlBottomSpace.setMinimumSize(new Dimension(maxWidth, spaceHeight)); 
        jpnlBottomSpace.setPreferredSize(new Dimension(maxWidth, spaceHeight));
		
		jpnlTopSpace.setBackground(SWITCH_VIEW_BG_COLOR);
		jpnlTopSpace.setMaximumSize(new Dimension(maxWidth, spaceHeight));
		jpnlTopSpace.setMinimumSize(new Dimension(maxWidth, spaceHeight)); 
		jpnlTopSpace.setPreferredSize(new Dimension(maxWidth, spaceHeight));
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        p.add(jpnlSwitch, BorderLayout.CENTER);
        jpnlApplet.setLayout(borderLayout1);
        jpnlApplet.setBorder(new EmptyBorder(0, 0, 0, 0));
        jpnlApplet.add(p, BorderLayout.CENTER);
  
    }

    /**
     * Puts the switch west, the info panel in the centre and a spacer east, whose width is what
     * maxWidth leaves after the info panel and the image.
     */
    private void verticalDisplay(int maxWidth, int maxHeight,
			Dimension imageSize) {
        jpnlEnabledView.setMaximumSize(new Dimension(imageSize.width, imageSize.height));
        jpnlEnabledView.setMinimumSize(new Dimension(imageSize.width, imageSize.height)); 
        jpnlEnabledView.setPreferredSize(new Dimension(imageSize.width, imageSize.height));
        Dimension dim = switchInfoPanel.getPreferredSize();
        switchInfoPanel.setPreferredSize(new Dimension(dim.width, imageSize.height));
        switchInfoPanel.setMinimumSize(new Dimension(dim.width, imageSize.height));
        switchInfoPanel.setMaximumSize(new Dimension(dim.width, imageSize.height));
        int maxInfoWidth = dim.width;
        jpnlBottomSpace.setBackground(SWITCH_VIEW_BG_COLOR);
        jpnlBottomSpace.setMaximumSize(new Dimension(maxWidth - maxInfoWidth - imageSize.width, 
                maxHeight));
        jpnlBottomSpace.setMinimumSize(new Dimension(maxWidth - maxInfoWidth - imageSize.width, 
            maxHeight)); 
        jpnlBottomSpace.setPreferredSize(new Dimension(maxWidth - maxInfoWidth - imageSize.width, 
            maxHeight));
        jpnlApplet.setLayout(borderLayout1);
        jpnlApplet.add(jpnlSwitch, BorderLayout.WEST);
        jpnlApplet.add(jpnlBottomSpace, BorderLayout.EAST);
        jpnlApplet.add(switchInfoPanel, BorderLayout.CENTER);
  
    }

	/**Start the panel*/
	public void start() {
	    Debug.print("SwitchViewPanel.start");
	    // switchView stays null if jbInit failed before creating it, hence the check.
	    if (switchView != null) switchView.start();
	}
	/**Stop the panel*/
	public void stop() {
	    Debug.print("SwitchViewPanel.stop");
	    if (switchView != null) switchView.stop();
	}
	
	private void destroyFrame(final JFrame frame){
	    if (frame != null){
	        frame.setVisible(false);
	        frame.dispose();
	    }
	}
	/**Destroy the panel*/
	public void destroy() {
	    // Drops the parsers, clears the shared image and alert models, then deregisters from the
	    // license handler.
	    Debug.print("SwitchViewPanel.destroy");
	    switchParser = null;
	    cpParser = null;
	    PortLedImageModel.cleanUp();
	    BladeImageModel.cleanUp();
	    PowerImageModel.cleanUp();
	    SwitchAlertModel.cleanUp();
	        
	    Debug.print("Destroy SwitchViewPanel " + this);
	    LicenseHandler.getInstance().removeWebLicenseListener(this);
	    Debug.print("Deregister Switchview from License Handler");
	    System.gc();        
	        
	}
	//Get parameter info
	public String[][] getParameterInfo() {return null;}

    /**
     * Checks liveness on its own thread because isAlive sends a network request; if the switch is
     * unreachable, it shows an error dialog and opens no document.
     */
    private class showDocumentThread extends Thread {
        private URL url;
        private String target;
        public showDocumentThread(final URL url, final String target) {
            this.url = url;
            this.target = target;
        }
        public void run() {
            if (!SwitchViewUtil.isAlive(urlCodeBase, true)) return;
            ((EZManager) context).getAppletContext().showDocument(url, target);
        }
    }
    void showDocument(final URL url, final String target) {
        new showDocumentThread(url, target).start();
    }
    
    /*
     * update the switch name (and the linked chassis name) if the switch name changed. 
     */
 
	public void modelChanged(SwitchEvent e) {
        // Only a changed name is stored, and linkChassis also copies it into chassisName for
        // hardware that is not chassis-based.
        SwitchModel m = (SwitchModel) e.getSource();
        String newname = m.getSwitchName();
        if (!switchName.equals(newname)) {
            switchName = newname;
	        if (linkChassis) {
	        	chassisName = newname;
	        }
        }
	}
  
  /**
   * Null unless the hardware is chassis-based and the position is 0 or 1.
   */
  public SwitchParser getCpParser() {
    return cpParser;
  }
  
  /**
   * Null for position 1, which reads through the CP parser instead.
   */
  public SwitchParser getSwitchParser() {
    return switchParser;
  }
}
