/*
 * Builds the switch view panel: it reads startup parameters from the hosting EZManager applet, or
 * from system properties when standalone, then builds a chassis or single-unit switch view sized
 * from the draw model's background image for the configured position. init must run its steps in
 * order, because jbInit needs the code base, position and hardware capability it fills in first. A
 * card layout flips between the live switch view and a disabled-message view whenever the alert
 * model reports a connection change. Switch-model events keep the cached switch name current, and
 * destroy releases the parsers and calls cleanUp on the shared image and alert models.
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

public class SwitchViewPanel extends JPanel implements SwitchAlertListener, SwitchListener
{
	/**
	 * Flag to tell if SwitchView is run in the simulation mode.
	 */
	public static boolean simulated = false;

	public static boolean isDebug = false;

	private JApplet context = null;

	String switchName;
	String chassisName;
	/**
	 * True only for hardware that is not chassis-based, where the chassis name mirrors the switch
	 * name and follows later renames.
	 */
	boolean linkChassis = false;
	/**
	 * Parsed from SwDisabled with a default of 0; a value of 1 starts the info panel in its
	 * disabled view.
	 */
	int switchDisabled;
	/**
	 * Indexes the draw model's background image sizes; position 1 is special, getting no main
	 * parser and no disabled-message labels.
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
	JPanel jpnlApplet = new JPanel();
	JPanel jpnlButtons = new JPanel();
	JPanel jpnlBottomSpace = new JPanel();
	JPanel jpnlTopSpace = new JPanel();
	JPanel jpnlMiddleSpace = new JPanel();
	private static final int MIDDLE_SPACE = 10;
	JPanel msgPanel; // message panel
	CardLayout cardLayout1 = new CardLayout();
	JPanel jpnlDisabledView = new JPanel();
	JPanel jpnlEnabledView = new JPanel();
	JLabel solution;
	JLabel error;
	private static final String ENABLED_VIEW = "EnabledView";
	private static final String DISABLED_VIEW = "DisabledView";
	SwitchView switchView;
	SwitchParser switchParser;
	SwitchParser cpParser; // chasisbased CP parse

	private int height;
	private int width;
	private SwType swType = null;
	private SwitchPos switchPos = null;

	/**
	 * Static and mutable: init swaps in a lighter grey for chassis-based hardware, which then
	 * applies to every panel built afterwards.
	 */
	public static Color SWITCH_VIEW_BG_COLOR = new Color( 204,204,204 );
	
	/**
	 * Standalone, it reads a JVM system property with the default; otherwise it asks the EZManager
	 * context, falling back to def when that returns null, e.g. a missing swName gives
	 * "TestObroren".
	 */
	public String getParameter( String key, String def )
    {
        String tempParam = isStandalone ?
            ( System.getProperty( key, def ) ) :
            ( ( ( EZManager )( Object ) context ).getParameter( key ) != null ?
            ( ( EZManager )( Object ) context ).getParameter( key ) : def );
        return tempParam;
    }

    /**
     * init runs at once, so the panel is fully built on return; ctx must be an EZManager, because
     * every parameter lookup casts it.
     */
    public SwitchViewPanel( JApplet ctx, int width, int height )
	{
		context = ctx;
		this.height = height;
		this.width = width;
		init();
	}
	
	private void initProperties()
	{
		// WTProperties resolves against the code base, so urlCodeBase must already be set when
		// this runs.
		WTProperties.init( urlCodeBase );
		String pTime = WTProperties.getProp( "SwitchView.Switch.PollingInterval" );
		if( pTime != null )
		{
			try
			{
				int delay = Integer.parseInt( pTime );
				// The property is in seconds and the parser delay is in milliseconds: "5" becomes
				// 5000; a non-numeric value leaves the delay unchanged.
				ParserContext.setDelay( delay * 1000 );
			} catch( NumberFormatException e )
			{
				e.printStackTrace();
			}
		}
	}

	public void init()
	{
		// Must come first: initProperties and the parser URLs both resolve against this code base.
		urlCodeBase = ( ( EZManager )( Object ) context ).getCodeBase();
		initProperties();

		// Identify whether we're running in simulation mode
		if( ( ( EZManager )( Object ) context ).getParameter( "runSimulation" ) != null )
		{
			simulated = true;
		} else
		{
			simulated = false;
		}

		//get switch name
		try
		{
			switchName = getParameter( "swName", "TestObroren" );
		} catch( Exception e )
		{
			e.printStackTrace();
		}

		//get switch disabled information
		try
		{
			// A non-numeric value prints a trace and leaves switchDisabled at 0 on a new instance.
			switchDisabled = Integer.parseInt( getParameter( "SwDisabled", "0" ) );
		} catch( Exception e )
		{
			e.printStackTrace();
		}

		//get hardware capability
		try
		{
			wrapper = GetHardwareCapability.getHardwareCapWrapper();
		} catch( Exception e )
		{
			e.printStackTrace();
		}

		// Chassis-based hardware takes its own chassis name parameter and background colour;
		// otherwise the chassis name copies the switch name and linkChassis makes it follow
		// renames.
		if( wrapper.isChassisBased() )
		{
			try
			{
				chassisName = getParameter( "chassisname", "Chassis" );
			} catch( Exception e )
			{
				e.printStackTrace();
			}
			SWITCH_VIEW_BG_COLOR = new Color( 238,238,238 );
		} else
		{
			chassisName = switchName;
			linkChassis = true;
		}

		try
		{
			// Defaults to 0; a value outside the draw model's image-size array makes jbInit throw,
			// and init only prints that.
			switchPosition = Integer.parseInt( getParameter( "Position", "0" ) );
		} catch( Exception e )
		{
			e.printStackTrace();
		}
		try
		{
			// A failure here is printed and swallowed, leaving the panel partly built, with
			// switchView possibly null.
			jbInit();
		} catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * Component initialization.
	 */
	private void jbInit() throws Exception
	{
		// Runs first because the switch view constructors take the parsers, and the layout methods
		// read the info panel's preferred size.
		createInfoPanelAndParser();

		add( jpnlApplet );

		DrawModel drawModel = DrawModelFactory.createDrawModelForSwitch(
				wrapper.getSwType(),
				wrapper.isChassisBased(),
				wrapper.getMaxPort() );

		Dimension[] imageSizes = drawModel.getBackgroundImageSizes();
		// maxWidth and maxHeight below are exactly this image's size, which the layout methods
		// rely on.
		Dimension imageSize = imageSizes[ switchPosition ];

		int maxWidth = imageSize.width;
		int maxHeight = imageSize.height;

		// Set Background, foreground and preferredSize of the applet.
		setBackground( SWITCH_VIEW_BG_COLOR );
		jpnlApplet.setBackground( SWITCH_VIEW_BG_COLOR );
		jpnlApplet.setForeground( SWITCH_VIEW_BG_COLOR );
		jpnlApplet.setPreferredSize( new Dimension( maxWidth, maxHeight ) );

		//what kind of the displat should be shown
		boolean horizontalView = getViewOrientation();
		if( horizontalView )
		{
			horizontalDisplay( maxWidth, maxHeight, imageSize );
		} else
		{
			verticalDisplay( maxWidth, maxHeight, imageSize );
		}

		//Switch is set to switch view
		jpnlSwitch.setLayout( cardLayout1 );
		jpnlSwitch.add( jpnlEnabledView, ENABLED_VIEW );
		jpnlSwitch.add( jpnlDisabledView, DISABLED_VIEW );
		jpnlSwitch.setBackground( SWITCH_VIEW_BG_COLOR );
		jpnlEnabledView.setBackground( SWITCH_VIEW_BG_COLOR );

		//Get switch alert model instance
		SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
		// The disabled card takes the shared alert model's colours, and registering below lets
		// modelChanged(SwitchAlertEvent) flip cards on connection changes.
		jpnlDisabledView.setBackground( alertModel.getBackgroundColor() );

		//add this class to the list of alert listeners
		alertModel.addSwitchAlertListener( this );

		//Set panel containing information about why switch was disabled
		if( switchPosition != 1 )
		{
			//create problem statement
			error = new JLabel();
			// The labels exist only when the position is not 1; showView tests the same condition
			// before setting their text.
			error.setForeground( alertModel.getForegroundColor() );
			error.setFont( alertModel.getFont() );

			//create solution statement
			solution = new JLabel();
			solution.setForeground( alertModel.getForegroundColor() );
			solution.setFont( alertModel.getFont() );

			//Panel to hold problem/solution
			JPanel jpnlMessage = new JPanel();
			jpnlMessage.setBackground( alertModel.getBackgroundColor() );
			jpnlMessage.setLayout( new FlowLayout() );
			jpnlMessage.add( error );
			jpnlMessage.add( solution );

			JPanel jpnlEmpty = new JPanel();
			jpnlEmpty.setBackground( alertModel.getBackgroundColor() );

			//Set borderlayouts and add components
			jpnlDisabledView.setLayout( new BorderLayout() );
			jpnlDisabledView.add( jpnlEmpty, BorderLayout.NORTH );
			jpnlDisabledView.add( jpnlMessage, BorderLayout.CENTER );
		}

		//create switchview depending on its support for blades
		if( wrapper.isChassisBased() )
		{
			// Both view kinds receive both parsers, either of which may be null depending on
			// position and hardware.
			switchView = new ChassisSwitchView( urlCodeBase, drawModel, switchParser, cpParser, switchPosition );
		} else
		{
			switchView = new PizzaSwitchView( urlCodeBase, drawModel, switchParser, cpParser, switchPosition );
		}

		jpnlEnabledView.setLayout( borderLayout2 );
		jpnlEnabledView.setBackground( SWITCH_VIEW_BG_COLOR );
		jpnlEnabledView.add( switchView, BorderLayout.CENTER );

		//pipe things together
		switchInfoPanel.setDisabledView( switchDisabled == 1 ? true : false );
		switchInfoPanel.setViewModel( switchView.getModel() );
		// At position 1 there is no main parser, so the info panel reads the chassis parser
		// instead, which is null for hardware that is not chassis-based.
		if( switchParser != null )
		{
			switchInfoPanel.setSwitchParser( switchParser );
		} else
		{
			switchInfoPanel.setSwitchParser( cpParser );
		}
		// Registering here routes model events to modelChanged(SwitchEvent), which keeps
		// switchName current.
		switchView.getModel().addSwitchListener( this );
		switchView.getModel().setSwitchType( wrapper.getSwType().getType() );

		// Set SwitchModel information in Context
		( ( EZManager )( Object ) context ).setSwitchModel( switchView.getModel() );
	}

	/**
	 * Returns true in every case, so jbInit takes the horizontal layout.
	 */
	private boolean getViewOrientation()
	{
		boolean horizontalView = true;

		return horizontalView;
	}

	private void createInfoPanelAndParser() throws Exception
	{
		String html;

		//get parser information
		if( simulated )
		{
			// The position rides in the query string, e.g. position 2 gives
			// "switch.html?position=2" outside simulation.
			html = "servlets/termi.Switch?position=" + switchPosition;
		} else
		{
			html = "switch.html?position=" + switchPosition;
		}

		//create parser
		if( switchPosition != 1 )
		{
			// Position 1 gets no main parser, so switchParser stays null there.
			dataURL = new URL( urlCodeBase, html );
			switchParser = new SwitchParser( dataURL );
		}

		// At chassis position 0, a second parser reads position 1 alongside the main one; at
		// position 1 it is the only parser.
		if( ( switchPosition == 0 || switchPosition == 1 ) && wrapper.isChassisBased() )
		{
			html = "switch.html?position=1";
			cpParser = new SwitchParser( new URL( urlCodeBase, html ) );
		}

		// Created for every position, after the parsers, so the layout methods can size it.
		switchInfoPanel = new SwitchInfoPanel( urlCodeBase, switchPosition );
	}

	/**
	 * Listen to the alert model for any alerts
	 */
	public void modelChanged( SwitchAlertEvent e )
	{
		//we only need to look at switch disabled view
		SwitchAlertModel alertModel = ( SwitchAlertModel )e.getSource();
		// Only the connection flag matters: connected shows the live card, anything else shows the
		// disabled card.
		showView( alertModel.isConnected() );
	}

	/**
	 * Shows switch view if YES, else switch disabled view
	 *
	 * @param enabledView
	 */
	private void showView( boolean enabledView )
	{
		Debug.print( ">>>>>>> showView " + enabledView );
		if( enabledView ) //connected
		{
			cardLayout1.show( jpnlSwitch, ENABLED_VIEW );
			switchView.setEnabled( true );
		} else
		{
			//get problem and solution statements
			if( switchPosition != 1 )
			{
				SwitchAlertModel alertModel = SwitchAlertModel.getInstance();
				// The message is the alert model's problem text followed by the switch name the
				// model currently holds, and then ". ".
				error.setText( alertModel.getProblemStatement() + switchView.getModel().getSwitchName() + ". " );
				solution.setText( alertModel.getSolutionStatement() );
			}
			cardLayout1.show( jpnlSwitch, DISABLED_VIEW );

		}
		// This check runs before the info panel's visibility is updated, so it sees the state left
		// by the previous call.
		if( msgPanel != null )
		{
			if( enabledView && !switchInfoPanel.isVisible() )
			{
				jpnlApplet.remove( msgPanel );
				msgPanel = null;
			}
		}
		// The info panel is visible only while connected.
		switchInfoPanel.setVisible( enabledView );
	}

	private void horizontalDisplay( int maxWidth, int maxHeight, Dimension imageSize )
	{
		//Set JPanel with CardLayout to imagesize
		jpnlEnabledView.setMaximumSize( new Dimension( maxWidth, imageSize.height ) );
		jpnlEnabledView.setMinimumSize( new Dimension( maxWidth, imageSize.height ) );
		jpnlEnabledView.setPreferredSize( new Dimension( maxWidth, imageSize.height ) );

		//Get maximum area of infoPanel
		Dimension dim = switchInfoPanel.getPreferredSize();
		switchInfoPanel.setMinimumSize( new Dimension( imageSize.width, dim.height ) );
		switchInfoPanel.setMaximumSize( new Dimension( imageSize.width, dim.height ) );
		switchInfoPanel.setPreferredSize( new Dimension( imageSize.width, dim.height ) );

		//Space between switch panel & statistical information
		jpnlMiddleSpace.setBackground( SWITCH_VIEW_BG_COLOR );
		jpnlMiddleSpace.setMaximumSize( new Dimension( maxWidth, MIDDLE_SPACE ) );
		jpnlMiddleSpace.setMinimumSize( new Dimension( maxWidth, MIDDLE_SPACE ) );
		jpnlMiddleSpace.setPreferredSize( new Dimension( maxWidth, MIDDLE_SPACE ) );

		//Calculate area of top & bottom panel
		int maxInfoHeight = dim.height;
		// jbInit passes the image height as maxHeight, so with an image height of 300 and an info
		// height of 80 this gives (300-80-300-10)/2 = -45, which is clamped to 0.
		int spaceHeight = ( maxHeight - maxInfoHeight - imageSize.height - MIDDLE_SPACE ) / 2;
		spaceHeight = spaceHeight < 0 ? 0 : spaceHeight;
		jpnlBottomSpace.setBackground( SWITCH_VIEW_BG_COLOR );
		jpnlBottomSpace.setMaximumSize( new Dimension( maxWidth, spaceHeight ) );
		jpnlBottomSpace.setMinimumSize( new Dimension( maxWidth, spaceHeight ) );
		jpnlBottomSpace.setPreferredSize( new Dimension( maxWidth, spaceHeight ) );
		jpnlTopSpace.setBackground( SWITCH_VIEW_BG_COLOR );
		jpnlTopSpace.setMaximumSize( new Dimension( maxWidth, spaceHeight ) );
		jpnlTopSpace.setMinimumSize( new Dimension( maxWidth, spaceHeight ) );
		jpnlTopSpace.setPreferredSize( new Dimension( maxWidth, spaceHeight ) );

		//Add swichview to the panel
		JPanel p = new JPanel();
		p.setLayout( new BorderLayout() );
		p.add( jpnlSwitch, BorderLayout.CENTER );

		//Set panel to centre
		jpnlApplet.setLayout( borderLayout1 );
		jpnlApplet.setBorder( new EmptyBorder( 0, 0, 0, 0 ) );
		jpnlApplet.add( p, BorderLayout.CENTER );
	}

	/**
	 * Sets the display for vertical view
	 */
	private void verticalDisplay( int maxWidth, int maxHeight, Dimension imageSize )
	{
		//Set JPanel with CardLayout to imagesize
		jpnlEnabledView.setMaximumSize( new Dimension( imageSize.width, imageSize.height ) );
		jpnlEnabledView.setMinimumSize( new Dimension( imageSize.width, imageSize.height ) );
		jpnlEnabledView.setPreferredSize( new Dimension( imageSize.width, imageSize.height ) );

		//Get maximum area of infoPanel
		Dimension dim = switchInfoPanel.getPreferredSize();
		switchInfoPanel.setPreferredSize( new Dimension( dim.width, imageSize.height ) );
		switchInfoPanel.setMinimumSize( new Dimension( dim.width, imageSize.height ) );
		switchInfoPanel.setMaximumSize( new Dimension( dim.width, imageSize.height ) );

		//Calculate area of bottompanel
		int maxInfoWidth = dim.width;
		jpnlBottomSpace.setBackground( SWITCH_VIEW_BG_COLOR );
		// The spacer gets whatever width remains after the info panel and the image: maxWidth
		// minus both widths.
		jpnlBottomSpace.setMaximumSize( new Dimension( maxWidth - maxInfoWidth - imageSize.width, maxHeight ) );
		jpnlBottomSpace.setMinimumSize( new Dimension( maxWidth - maxInfoWidth - imageSize.width, maxHeight ) );
		jpnlBottomSpace.setPreferredSize( new Dimension( maxWidth - maxInfoWidth - imageSize.width, maxHeight ) );

		//Switch on the left, info panel in the center
		jpnlApplet.setLayout( borderLayout1 );
		// The switch goes on the left, the spacer on the right, and the info panel fills the
		// centre.
		jpnlApplet.add( jpnlSwitch, BorderLayout.WEST );
		jpnlApplet.add( jpnlBottomSpace, BorderLayout.EAST );
		jpnlApplet.add( switchInfoPanel, BorderLayout.CENTER );
	}

	public void start()
	{
		Debug.print( "SwitchViewPanel.start" );
		// The null check covers a jbInit failure, which leaves no switch view to start.
		if (switchView != null) switchView.start();
	}

	public void stop()
	{
		Debug.print( "SwitchViewPanel.stop" );
		if (switchView != null) switchView.stop();
	}

	private void destroyFrame( JFrame frame )
	{
		if( frame != null )
		{
			frame.setVisible( false );
			frame.dispose();
		}
	}

	/**
	 * Drops both parser references, calls cleanUp on the shared image and alert models, removes
	 * this panel from the license handler's listener list, and then requests garbage collection.
	 */
	public void destroy()
	{
		Debug.print( "SwitchViewPanel.destroy" );
		switchParser = null;
		cpParser = null;
		PortLedImageModel.cleanUp();
		BladeImageModel.cleanUp();
		PowerImageModel.cleanUp();
		SwitchAlertModel.cleanUp();
		Debug.print( "Destroy SwitchViewPanel " + this );
		LicenseHandler.getInstance().removeWebLicenseListener( this );
		Debug.print( "Deregister Switchview from License Handler" );
		System.gc();
	}

	public String[][] getParameterInfo()
	{
		// No parameter descriptions are published.
		return ( String[][] )null;
	}

	/**
	 * Runs the page request on its own thread and asks the browser to show it only when
	 * SwitchViewUtil reports the server at the code base alive; otherwise it returns without doing
	 * anything.
	 */
	private class showDocumentThread extends Thread
	{
		private java.net.URL url;
		private String target;

		public showDocumentThread( java.net.URL url, String target )
		{
			this.url = url;
			this.target = target;
		}

		public void run()
		{
			//validate the server is alive
			if( !SwitchViewUtil.isAlive( urlCodeBase, true ) )
			{
				return;
			}
			( ( EZManager )( Object ) context ).getAppletContext().showDocument( url, target );
		}
	}

	void showDocument( java.net.URL url, String target )
	{
		// Each call starts a fresh thread, so the caller does not wait for the liveness check.
		new showDocumentThread( url, target ).start();
	}

	/**
	 * Keeps the switch name, and a linked chassis name, in sync with the model
	 */
	public void modelChanged( SwitchEvent e )
	{
		// The event source must be a SwitchModel; the names are updated only when the new name
		// differs from switchName.
		SwitchModel m = ( SwitchModel )e.getSource();
		String newname = m.getSwitchName();
		if( !switchName.equals( newname ) )
		{
			switchName = newname;
			if( linkChassis )
			{
				chassisName = newname;
			}
		}
	}

	public SwitchParser getCpParser()
	{
		// Null unless the hardware is chassis-based and the position is 0 or 1.
		return cpParser;
	}

	public SwitchParser getSwitchParser()
	{
		// Null at position 1, where no main parser is created.
		return switchParser;
	}
}
