/*
 * MainPanel is a single shared Swing panel: navigation link groups on the left of a split pane,
 * the active page on the right, and a status bar with server details and a progress bar below.
 * setupPages builds the groups. Each PageableObject gets a Page that is cached in m_pageCache and
 * recorded in pageSequence, and a link button is created for it. activate and activate2 swap the
 * right-hand component, calling deactivated on the old page and activated on the new one. remove
 * and removeAllPages close pages and choose what to show next. setContext, updateChangeApp and
 * updateLogoutApp must run before setupPages, because it reads the applet and adds both link
 * buttons.
 */
package com.obroren.pm.framework;

import com.obroren.common.gui.util.ColorAndFont;
import com.obroren.common.gui.util.DateFormatObject;
import com.obroren.common.gui.util.HyperlinkObjListener;
import com.obroren.common.gui.util.HyperlinkObject;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.components.BStatusBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.pm.ezmgr.EZManager;
import com.obroren.pm.ezmgr.devices.ConnectionsPageableObject;
import com.obroren.pm.ezmgr.devices.DevicesPageableObject;
import com.obroren.pm.ezmgr.devices.NameAliasPageableObject;
import com.obroren.pm.ezmgr.swinfo.SetupPageableObject;
import com.obroren.pm.ezmgr.swinfo.SwitchPageableObject;
import com.obroren.pm.ezmgr.zoning.EditPageableObject;
import com.obroren.pm.ezmgr.zoning.RestorePageableObject;
import com.obroren.pm.ezmgr.zoning.ValidatePageableObject;
import com.obroren.pm.ezmgr.zoning.ZoningPageableObject;
import com.obroren.pm.ezsetup.EZSetupContext;
import com.obroren.som.Workspace;
import com.obroren.tm.TransportFactory;
import com.obroren.wtcommon.gui.AwtUtil;
import com.obroren.wtcommon.gui.BlurGlassPane;
import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.switchtime.SwitchTimeInfoHandler;
import com.obroren.wtcommon.switchtime.SwitchTimeInfoListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Listens for hyperlink clicks and switch-time updates. It registers itself for the switch-time
 * updates in its constructor.
 */
public class MainPanel extends JPanel implements HyperlinkObjListener, SwitchTimeInfoListener
{
    /**
     * Created lazily by getInstance. shutdown sets it back to null, so the next getInstance call
     * builds a fresh panel.
     */
    private static MainPanel        instance = null;
    
    /**
     * Right side of the split pane. Its BorderLayout center holds one child at a time, m_currComp.
     */
    private JPanel                  m_pnlData = null;
    private BPanel                  m_navPanel = null;
    private JSplitPane              m_sp = null;
    /**
     * Component currently in the center of m_pnlData. It starts as a loading column, activate2
     * replaces it with the page component, and removeAllPages replaces it with a message column.
     */
    private JComponent              m_currComp = null;
    private BStatusBar              m_statusBar = null;
    private boolean                 m_showRefreshBtn   = false;
    /**
     * Set by activate2 while a switch is in progress. activate(PageableObject, boolean) ignores
     * any call made while it is true.
     */
    private boolean                 m_dontActivate     = false;
    /**
     * Maps each PageableObject to its Page. Objects are added to the same keys of pageSequence at
     * the same time, and removed from both together.
     */
    private Hashtable               m_pageCache        = new Hashtable();
    /**
     * PageableObjects in the order their pages were cached. getNextPageInSequence uses it to pick
     * the page shown after the current one is removed.
     */
    private Vector                  pageSequence  = new Vector();
    /**
     * Set only by enableProgressIndication. showException displays messages only while it is
     * non-null.
     */
    private ProgressListenerImpl    m_progressListener = null;
    private ParentObjectLocater     m_parentLocater    = null;
    private ExceptionLogDlg         m_exceptionLogDlg  = null;
    private ChangeAppButton         m_appButton        = null;
    private LogoutButton            m_logoutButton     = null;
    private BrowserRequestQueue     m_brsrReqQueue     = null;
    /**
     * True while the split pane and status bar are shown. showOtherBars changes it only when the
     * requested state differs.
     */
    private boolean                 m_showingOtherBars = true;
    private String                  switchTime      = null;
    private JApplet 			    context = null;	
    /**
     * Page name: set in the constructor, overwritten by the change-app and logout buttons, and
     * returned by getPage.
     */
    private String						page = null;
    private JProgressBar progressBar;
    private JPanel progressBarPanel;
    private JLabel ipStatusLbl;
    private JLabel usrStatusLbl;
    private JLabel roleStatusLbl;

    private BButton refreshButton;
    
    //Keeps track of the currentObject.
    private  PageableObject currentObject;
    private JLabel actionTitleLbl;
	/**
	 * Blurring glass pane that setBusy installs on the applet. It is built in setContext.
	 */
	private BlurGlassPane gp;
	/**
	 * Glass pane of the applet's parent JFrame, saved by setContext. setBusy does nothing while
	 * this is null.
	 */
	private Component oldGP;
	/**
	 * Every navigation button, in the order it was added: page links, refresh, change-app and
	 * logout.
	 */
	private Vector<BButton> actions;
	private RolloverMouseAdapter rollOverMouseAdapter;
	private EZSetupContext ezcontext;


	/**
	 * Shared foreground color for all navigation link buttons, including the change-app and logout
	 * buttons.
	 */
	private static Color BUTTON_FOREGROUND = new Color(22,56, 124); 

    
    /**
     * Returns the shared panel. It creates the panel on the first call, and again after shutdown
     * has cleared instance.
     */
    static public MainPanel getInstance()
    {
        if( instance == null )
            instance = new MainPanel();
        return instance;
    }
    
    /**
     * This is mainPanel Constructor
     * 
     * 
     */
    private MainPanel()
    {
    	// Default page name until one of the link buttons records another.
    	page = "EZManager.html";
        // Reads the current switch time once, then registers so later changes arrive through
        // switchTimeInfoChanged.
        switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener( this );

        m_pnlData = new JPanel();
        // Placeholder column with a 1000-pixel horizontal strut and a loading label, shown until
        // the first page is activated. removeAllPages builds the same shape with a shutdown
        // message.
        m_currComp = LayoutUtils.makeColumn( new Component[]{   Box.createHorizontalStrut( 1000 ), 
                                                                new FlexTextLabel( ResManager.getString( "string.loading.text" )) }, 20);
        
        // The exception log dialog is created with this panel and handed out by
        // getExceptionLogDlg.
        m_exceptionLogDlg = new ExceptionLogDlg( this );        

        m_pnlData.setLayout( new BorderLayout() );
        m_pnlData.add( m_currComp, BorderLayout.CENTER );
        m_pnlData.setBorder( BorderFactory.createEmptyBorder() );

        m_navPanel   = new BPanel();
        JPanel npnl = new JPanel( new BorderLayout() );
       
        // The title starts with the loading text. setupMiscPages switches it to the tasks text
        // once every group is built.
        npnl.add( createTitlePanel(ResManager.getString( "string.loading.text" )), BorderLayout.NORTH );
        npnl.add( m_navPanel, BorderLayout.CENTER );
        // The navigation column scrolls in both directions when the groups outgrow the left pane.
        JScrollPane navScrPane = new JScrollPane( npnl, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
  
        m_sp = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, navScrPane, m_pnlData );
        // On resize the left side takes 30% of any width change. The divider starts 200 pixels
        // from the left edge.
        m_sp.setResizeWeight( 0.3 );
        m_sp.setDividerLocation( 200 );

        setLayout( new BorderLayout() );
        add( m_sp, BorderLayout.CENTER );

        
        // progressBar must exist before createProgressPanel, which wraps it. The panel stays
        // hidden until startProgressIndicator.
        progressBar = new JProgressBar();
        progressBarPanel = createProgressPanel();
        m_statusBar = new BStatusBar();                
        m_statusBar.addRightComponent(progressBarPanel);                       
        progressBarPanel.setVisible(false);
        add( m_statusBar, BorderLayout.SOUTH );
		
	
        // One rollover adapter is shared by every navigation button.
        rollOverMouseAdapter = new RolloverMouseAdapter();	        
        
        // actions must exist before setupPages, because every addRow call appends to it.
        actions = new Vector<BButton>();
        
        revalidate();
        repaint();
    }
    
  
    /**
     * Builds one grid row: the title label with a 3-pixel left inset and no extra width, then a
     * separator that takes the rest of the row and stretches. As a side effect, it stores the
     * label in actionTitleLbl for later retitling.
     */
    private BPanel createTitlePanel(String title) {
		BPanel panel = new BPanel(new GridBagLayout());
		
		actionTitleLbl = new JLabel(title);
		actionTitleLbl.setHorizontalAlignment(JLabel.LEFT);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 3, 0, 0);
		panel.add(actionTitleLbl, gbc);
		
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
	    gbc.weightx = 1.0;
	    gbc.insets = new Insets(0, 3, 0, 3);
	    panel.add(new JSeparator(JSeparator.HORIZONTAL), gbc);
		
		return panel;
	}


	/**
	 * Creates a bold link-style button named after the PageableObject. A click runs a
	 * PageableAction bound to the object and this panel. The button is recorded in actions, then
	 * placed as a row by the component overload.
	 */
	private void addRow( PageableObject obj, BPanel p )
    {
    	
        BButton b = new BButton( obj.getName() );
        b.setHorizontalAlignment( SwingConstants.LEFT );
        b.makeLinkable( true );
        b.setForeground( BUTTON_FOREGROUND );
        b.setFont( b.getFont().deriveFont( Font.BOLD));
        b.setRolloverEnabled(true);
        b.addMouseListener( rollOverMouseAdapter);
        b.addActionListener( new PageableAction( obj, this ) );
        actions.add(b);
        addRow( b, p );
        
    }
    
    /**
     * Adds the component with BPanel's text-field constraints, followed by a horizontal glue with
     * BPanel's filler constraints.
     */
    private void addRow( JComponent c, BPanel p )
    {
        p.add( c, BPanel.TEXT_FILED_CONSTRAINTS );
        p.add( Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS );
    }
    
    /**
     * Each group takes a row of its own (REMAINDER), fills both directions with equal weights and
     * has 3-pixel insets. validate and repaint make the new group appear at once, while the
     * progress window is still up.
     */
    private void addToActionPanel( JPanel p, BPanel actionPanel )
    {
    	GridBagConstraints gbc = new GridBagConstraints();
    	gbc.anchor = GridBagConstraints.NORTHWEST;
    	gbc.fill = GridBagConstraints.BOTH;
    	gbc.insets = new Insets(3, 3, 3, 3);
    	gbc.gridwidth = GridBagConstraints.REMAINDER;
    	gbc.weightx = 1.0;
    	gbc.weighty = 1.0;
    	actionPanel.add( p,gbc );
        actionPanel.validate();
        actionPanel.repaint();
    }
    
    /**
     * Advances the progress window by one step and shows the localized text for the given resource
     * key.
     */
    private void setActivity(BProgressWindow progressWindow, String msg)
    {
        progressWindow.increaseProgress();
        progressWindow.setActivity( ResManager.getString( msg ) );
    }
        
    /**
     * Builds the navigation groups in the order switch, devices, zoning, misc, since
     * addToActionPanel appends. Every skipped view-only page is matched by an increaseProgress
     * call, so the progress window advances 12 steps in both modes: switch 3, devices 3, zoning 4,
     * misc 2. Requires context to be set, as it reads the code base and casts it to EZManager.
     * Requires the change-app and logout buttons to exist.
     */
    public void setupPages( boolean bViewOnly, String task, BProgressWindow progressWindow )
    {
    	m_navPanel.setLayout( new GridBagLayout());
    	
    	BPanel actionPanel = new BPanel( new GridBagLayout());
    	GridBagConstraints gbc = new GridBagConstraints();
    	gbc.fill = GridBagConstraints.BOTH;
    	gbc.gridwidth = GridBagConstraints.REMAINDER;
    	// The action panel gets 20% of extra height and the vertical glue below it 80%, so the
    	// groups stay near the top.
    	gbc.weighty = 0.2;
    	m_navPanel.add( actionPanel, gbc );
    	gbc.weighty = 0.8;
    	m_navPanel.add(Box.createVerticalGlue(), gbc);

        BPanel swPnl = new BPanel();
        swPnl.setBackground( ColorAndFont.NAV_BAR_BG );
        
        setActivity(progressWindow, "EZManager.activity.SwitchViewPage");
        
        // The switch page is cached, linked and activated first, so the right side shows it while
        // the rest is built.
        SwitchPageableObject swPage = new SwitchPageableObject();
        addPageToCache(swPage );
        addRow( swPage, swPnl );
        //Show this pageable Object
        activate( swPage );
        
        // Setup context shared by the setup page and the connections page. It has to exist before
        // setupDevicesPages runs.
        ezcontext = new EZSetupContext(context.getCodeBase());
        ezcontext.setIsApplet(((EZManager)context).isApplet());
        ezcontext.setApplet(context);
        // Both stay null in view-only mode. setupZoningPages then skips the basic zoning handler.
        SetupPageableObject setupObject = null;
        LicensePageableObject licenseObj= null;
        
        // In full mode the setup and license pages are added as children of the switch page.
        // Closing a dialog they show therefore reactivates the switch page.
        if ( !bViewOnly )
        {
             setActivity(progressWindow, "EZManager.activity.SwitchSetupPage");
             setupObject = new SetupPageableObject( ezcontext );
             setupObject.setParent( swPage );
             addPageToCache(setupObject);
             addRow( setupObject, swPnl );
             
             setActivity(progressWindow, "EZManager.activity.PODPage");
             licenseObj = new LicensePageableObject( context );
             licenseObj.setParent( swPage );
             addPageToCache(licenseObj);
             addRow( licenseObj, swPnl );
        }
        else
        {
        	 // Two steps, one for each setActivity call skipped in view-only mode.
        	 progressWindow.increaseProgress();
    		 progressWindow.increaseProgress();
        }
        TitledPanel switchPanel = new TitledPanel(swPnl, ResManager.getString( "string.switch.text" ));
        addToActionPanel(switchPanel , actionPanel);
    	
        setupDevicesPages(actionPanel, bViewOnly, progressWindow);
        setupZoningPages( actionPanel, bViewOnly, setupObject, task, progressWindow );
        setupMiscPages( actionPanel, progressWindow);
    }



    

	/**
	 * The zoning view page is always added. The edit, validate and restore pages are added only in
	 * full mode, each as a child of the zoning page.
	 */
	private void setupZoningPages(BPanel actionPanel, boolean bViewOnly, SetupPageableObject setupObject, String task, BProgressWindow progressWindow) {
		 BPanel znPnl = new BPanel();
	     znPnl.setBackground( ColorAndFont.NAV_BAR_BG );
	     
	     setActivity(progressWindow, "EZManager.activity.ZoneViewPage");
	     
	     ZoningPageableObject zoningPage = new ZoningPageableObject();
	     addPageToCache(zoningPage);
	     addRow( zoningPage, znPnl );
	     
	     EditPageableObject editObject = null;
	     if ( !bViewOnly )
	     {
	    	 setActivity(progressWindow, "EZManager.activity.ZoneEditPage");
	         editObject = new EditPageableObject();
	         editObject.setParent( zoningPage );
	         addPageToCache(editObject);
	         addRow( editObject, znPnl );
	         
	         setActivity(progressWindow, "EZManager.activity.ZoneValidatePage");
	         ValidatePageableObject validateObject = new ValidatePageableObject();
	         validateObject.setParent( zoningPage );
	         addPageToCache(validateObject);
	         addRow( validateObject, znPnl );
	         
	         setActivity(progressWindow, "EZManager.activity.RestoreZonePage");
	         RestorePageableObject restoreObject = new RestorePageableObject();
	         restoreObject.setParent( zoningPage );
	         addPageToCache(restoreObject);
	         addRow( restoreObject, znPnl );
	          
	        	 
	     }
	     else
	     {
	    	 // Three steps, matching the three pages skipped in view-only mode.
	    	 progressWindow.increaseProgress();
		 	 progressWindow.increaseProgress();
		 	 progressWindow.increaseProgress();
	     }
	     TitledPanel zoningPanel = new TitledPanel(znPnl, ResManager.getString( "string.zoning.text" ));
	     addToActionPanel(zoningPanel, actionPanel);

           // Lets the setup page jump to the zone edit page
	     	if( setupObject != null )
	     	{
	     		// Final copy so the anonymous Runnable can capture it. setupObject is non-null
	     		// only in full mode, where editObject has also been created.
	     		final EditPageableObject refEditObj = editObject;
	     		Runnable basicZoningHandler = new Runnable()
	     		{
	     			public void run()
	     			{
	     				if( refEditObj != null )
	     				{
	     					activate( refEditObj );
	     				}
	     			}
	     		};
	     		setupObject.setBasicZoningHandler( basicZoningHandler );
	     	}

	        // A task of "BasicZoning", in any case, opens the edit page at once, replacing the
	        // switch page shown earlier. In view-only mode editObject is null and the task is
	        // ignored.
	        if ("BasicZoning".equalsIgnoreCase(task) && editObject != null)
	        {
	            activate( editObject );
	        }

	}


	/**
	 * The devices and connections pages are always added, and the connections page reuses
	 * ezcontext. The name-alias page is added only in full mode. All pages after the first are
	 * children of the devices page.
	 */
	private void setupDevicesPages(BPanel actionPanel, boolean bViewOnly, BProgressWindow progressWindow) {
		
		BPanel dvsPnl = new BPanel();
		dvsPnl.setBackground( ColorAndFont.NAV_BAR_BG );
		 
		setActivity(progressWindow, "EZManager.activity.DeviceViewPage");
		DevicesPageableObject devicesObject = new DevicesPageableObject();
		addPageToCache(devicesObject);
		addRow( devicesObject, dvsPnl );
		    
		setActivity(progressWindow, "EZManager.activity.DisplayConnectionPage");
		ConnectionsPageableObject connObject = new ConnectionsPageableObject(ezcontext);
		connObject.setParent(devicesObject);
		addPageToCache(connObject);
		addRow( connObject , dvsPnl );
		    
		if ( !bViewOnly )
		{
		    	setActivity(progressWindow, "EZManager.activity.ModifyAliasPage");
		        NameAliasPageableObject nameAliasObject = new NameAliasPageableObject();
		        nameAliasObject.setParent( devicesObject );
		        addPageToCache(nameAliasObject);
		        addRow( nameAliasObject, dvsPnl );
		        
		}
		else
		{
		    	// One step for the skipped name-alias page.
		    	progressWindow.increaseProgress();
		}
		 
	    TitledPanel devicesPanel = new TitledPanel(dvsPnl, ResManager.getString( "string.devices.text" ));
	    addToActionPanel(devicesPanel, actionPanel);
	
	}
    
    
    /**
     * Adds the refresh, change-app and logout buttons, then retitles the navigation header to mark
     * it complete.
     */
    private void setupMiscPages( BPanel actionPanel,  BProgressWindow progressWindow )
    {
        BPanel mscPnl = new BPanel();
        mscPnl.setBackground( ColorAndFont.NAV_BAR_BG );
        setActivity(progressWindow, "EZManager.activity.RefreshAction");

		refreshButton = new BButton( ResManager.getString( "string.refresh.text" ) );
        refreshButton.makeLinkable(true);
        refreshButton.setForeground( BUTTON_FOREGROUND );
        refreshButton.setFont( refreshButton.getFont().deriveFont( Font.BOLD));
        refreshButton.setHorizontalAlignment( SwingConstants.LEFT );
        refreshButton.addMouseListener( rollOverMouseAdapter);
        
        // Installs the blurring glass pane and wait cursor before the manual refresh, and removes
        // them after doManualRefresh returns on this event thread.
        refreshButton.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		MainPanel.this.setBusy(true);
        		setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
        		Workspace.getInstance().doManualRefresh();
        		setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
        		MainPanel.this.setBusy(false);
        	}
        }
        );
        actions.add(refreshButton);
        addRow( refreshButton, mscPnl);
        
        setActivity(progressWindow, "EZManager.activity.AdvMgmtPage");

        
        // These buttons are whatever updateChangeApp and updateLogoutApp last built.
        actions.add(m_appButton);
        addRow(m_appButton, mscPnl);
        
        
        actions.add(m_logoutButton);
        addRow(m_logoutButton, mscPnl);
        
        TitledPanel miscPanel = new TitledPanel(mscPnl, ResManager.getString( "string.misc.text" ));
	    addToActionPanel(miscPanel, actionPanel);
 
	    actionTitleLbl.setText(ResManager.getString( "string.tasks.text" ));
    }
 
    /**
     * The progress bar fills the panel center. The panel, not the bar, is shown and hidden.
     */
    private JPanel createProgressPanel(){
    	JPanel panel = new JPanel(new BorderLayout());
    	panel.add(BorderLayout.CENTER, progressBar);
    	return panel;
    }
    
    /**
     * Keeps the new switch time string and passes it on to updateSwitchTimeDisplay.
     */
    public void switchTimeInfoChanged( String switchTime, 
                                       long inSeconds, 
                                       TimeZone timeZone )
    {
        this.switchTime = switchTime;
        updateSwitchTimeDisplay( this.switchTime );
    }
    
    public void updateSwitchTimeDisplay( String time )
    {
       
	    // The posted task is empty, so the display does not change.
	    Runnable updateTask = new Runnable()
	    {
	        public void run()
	        {
	        }
	    };

	    SwingUtilities.invokeLater( updateTask );
    }

    public boolean getRefreshVisible()
    {
        return m_showRefreshBtn;
    }
    
    public void setParentLocater( ParentObjectLocater locater )
    {
        m_parentLocater = locater;
    }
    
    /**
     * Stores the applet. If its parent frame is a JFrame, that frame's glass pane is saved so
     * setBusy can restore it. The blur pane is built over the applet's root pane.
     */
    public void setContext(JApplet applet) {
    	this.context = applet;
        ((EZManager)context).isApplet();
  	  	Frame frame = AwtUtil.getParentFrame(context);
  	  	if (frame!=null && frame instanceof JFrame)
  	  		oldGP = ((JFrame) frame).getGlassPane();
  	  	
  	  	gp = new BlurGlassPane(context.getRootPane());
    }
    public JApplet getContext(){
      	return this.context;	
    }
    
    
    /**
     * Builds a new change-app button for the given link. setupMiscPages adds the button current at
     * that time to the navigation.
     */
    public void updateChangeApp( String name, String ip, String page )
    {
        if( m_appButton != null )
            m_navPanel.remove( m_appButton );
            
        m_appButton = new ChangeAppButton( new BrowserLinkObject( name, ip, page ) );                
    }
    
    /**
     * Builds a new logout button for the given link. setupMiscPages places it under the change-app
     * button.
     */
    public void updateLogoutApp( String name, String ip, String page )
    {
        if( m_logoutButton != null )
            m_navPanel.remove( m_logoutButton );
            
        m_logoutButton = new LogoutButton( new BrowserLinkObject( name, ip, page ) );
    }
    
    /**
     * hyperlinkClicked queues the URLs it opens on this queue.
     */
    public void setBrowserRequest( BrowserRequestQueue queue )
    {
        m_brsrReqQueue = queue;
    }
    
    
    public BStatusBar getStatusBar()
    {
    	return m_statusBar;
    }

    
    
    public ParentObjectLocater getParentObjectLocater()
    {
        return m_parentLocater;
    }
    
    public ExceptionLogDlg getExceptionLogDlg()
    {
    	return m_exceptionLogDlg;
    }   
    
    public void useAllBrightCaptionText( boolean bright )
    {
    }

    /**
     * This sets currentObject=object and the parent compnent ...
     * and also sets the right component  to be the Page corresponding to PageableObject
     *
     */
    public void activate( PageableObject object )
    {
        // Wait cursor while the page switches. It is reset only if the switch returns normally.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        activate( object, true );
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Does nothing while another switch holds m_dontActivate. Otherwise it shows the object's
     * page, then any dialog from makeDialog. setVisible returns at once for a modeless dialog and
     * after closing for a modal one. Either way the parent, if any, is activated next.
     */
    public void activate( PageableObject object, boolean updateNavSeq )
    {
        if( !m_dontActivate )
        {
            // Get the page for this PageableObject and show it
            activate2( object );

            // If there is a dialog to be shown ...
            JDialog dlg = object.makeDialog();

            if( dlg != null )
            {
                dlg.setVisible( true ); // ... throw it up
                
                // Leaving a dialog means activate the parent
                PageableObject parent = object.getParent();
                if( parent != null ) activate( parent, true );
            }
        }
    }
    
    /** 
     * This returns the PageableObject associated with the right component.
     * 
	 * @return the PageableObject associated with the currentComponent
	 */
	public PageableObject getCurrent ()
	{
		return currentObject;
	}
	
    /** 
     * This returns the Page for the current PageableObject.
     * 
	 * @return the Page for the current PageableObject.
	 */
	public Page getCurrentPage ()
	{
		PageableObject currObj = getCurrent();
		if (currObj != null) {
			Page pg = getPageFromCache (currObj);
			if (pg != null)
				return pg;
			else
				return addPageToCache (currObj);
		} else
			return null;

	}
	
	
	/**
	 * Removes obj from pageSequence and returns the entry that moved into its place, or the new
	 * last entry when obj was last. Example: with [A, B, C], removing B returns C; removing C
	 * returns B; removing the only entry A returns null. Returns null if obj is absent, in which
	 * case the list is unchanged.
	 */
	private PageableObject getNextPageInSequence (PageableObject obj) {
			
		int indx = 0;
		PageableObject nextObj = null;
		boolean found = false;
		for (indx=0; indx < pageSequence.size(); indx++) {
			if (pageSequence.get(indx).equals(obj) ) {
				pageSequence.remove (indx);
				found = true;
				break;
			}
		}
		if (found) {
			int size = pageSequence.size();
			if (indx < size)
				nextObj = (PageableObject) pageSequence.get (indx);
			else if (indx == size && indx > 0)
				nextObj = (PageableObject) pageSequence.get (indx-1);
		}
		return nextObj;		
	}
	
	/** 
	 * This removes the object and associated Page object and takes the client to the "next" page.
	 * 
     * @param object - the PageableObject to be removed
	 */
	public void remove (PageableObject object) {
		if (object == null)
			return;
		
		if ( m_pageCache.get(object) == null)
			return;
		
		PageableObject current = getCurrent();
		
		boolean isCurrent = object.equals(current);
		
		if (isCurrent) {
			PageableObject newObj = getNextPageInSequence (object);
			activate2 (newObj);		
		}
		else
		{
			pageSequence.remove(object);
			activate2 (current);
		}
		
		Page pg = (Page) m_pageCache.remove(object);
		pg.pageClosed();
		
	}
	
    
	/** 
	 * This retrieves the Page associated with the PageableObject from the cache.
	 * 
	 * @param obj - the PageableOobject for which the page is to be retrieved from the cache
	 * @return the Page associated with the PageableObject .
	 */
	public Page getPageFromCache( PageableObject obj )
	{
		return (Page) m_pageCache.get(obj);
	}

	
	/** 
	 * This retrieves array of Pages in the cache.
	 * 
	 *  
	 * @return the array of Pages currently in the cache.
	 */
	public Vector getPagesFromCache()
	{
		Enumeration elements = m_pageCache.elements();
		Vector pages = new Vector();
		while (elements.hasMoreElements()) {
			pages.add ( elements.nextElement() );
		} 
		return pages;
		
	}
	
	/** 
	 * This adds an Page for the PageableObject to the cache.
	 * If a Page corresponding to the PageableObject already exists in the cache, that Page is returned.
	 * 
	 * @param object - the PageableObject for which Page should be fetched
     */
	public Page addPageToCache( PageableObject object )
	{	
			Page pg = getPageFromCache( object );
			if( pg == null )
			{
                pg = object.makePage();
			    if( pg == null )
			    {
			        if( object.getParent() != null )
			        {
			            pg = getPageFromCache( object.getParent());
			            if( pg == null) pg = object.getParent().makePage();
			        }
			    }
        
                if( pg != null )
                {
                    m_pageCache.put ( object, pg);
                    pageSequence.add (object);                
                }


			}
			return pg;
	}
	
	/**
     * This shows the Page for the PageableObject, adding it to the cache if it is not there yet.
     * 
     * @param obj - PageableOobject for which one wants to add and display a new Page
     */
    public void showPage( PageableObject obj )
    {
    	if( obj == null )
    		return;
    	
        Page pg = getPageFromCache( obj );
        if( pg == null ) pg = addPageToCache( obj );
		activate(obj);
    }
    
    /**
     * Shows the bar in indeterminate mode until stopProgressIndicator hides it.
     */
    public void startProgressIndicator()
    {
    	progressBarPanel.setVisible(true);
    	progressBar.setIndeterminate( true );
    }
   
    public void stopProgressIndicator()
    {
    	progressBar.setIndeterminate( false );    
    	progressBarPanel.setVisible(false);    	
    }
    
    /**
     * Shows only the host, since the name and role are passed on as null.
     */
    public void setServer(String srvrUrl)
    {
        setServerRole (srvrUrl, null);
    }
    
    public void setServerRole (String srvrUrl, String role)
    {
        setServerNameRole(srvrUrl, null, role);
    }
    
    /**
     * The host label is created on the first call and reused after that. The user and role labels
     * are added only when their values are non-blank after trimming, so null or "  " adds nothing.
     */
    public void setServerNameRole (String srvrUrl, String name, String role)
    {
    	StringBuffer ipBuff = new StringBuffer();
    	ipBuff.append( ResManager.getString( "MainPanel.host.text" )).append( " " );
    	ipBuff.append( srvrUrl );
    	if (ipStatusLbl == null)
    		ipStatusLbl = new JLabel( ipBuff.toString() );
    	else
    		ipStatusLbl.setText( ipBuff.toString() );
    	m_statusBar.addRightComponent( ipStatusLbl );
    	if(name != null && name.trim().length()>0){
    		StringBuffer buff = new StringBuffer();
    		buff.append( ResManager.getString("MainPanel.user.text"));
    		buff.append( " " ).append(name);
    		if (usrStatusLbl == null)
    			usrStatusLbl = new JLabel( buff.toString() );
    		else
    			usrStatusLbl.setText( buff.toString() );
    		m_statusBar.addRightComponent( usrStatusLbl );
    	} 
    	if (role != null && role.trim().length() > 0){
    		StringBuffer buff = new StringBuffer();
    		buff.append( ResManager.getString( "MainPanel.role.text" ));
    		buff.append( " " ).append( role );
    		if (roleStatusLbl == null)
    			roleStatusLbl = new JLabel( buff.toString() );
    		else
    			roleStatusLbl.setText( buff.toString() );
    		MainPanel.this.m_statusBar.addRightComponent( roleStatusLbl );
    	}
    }
    

    /**
     * Hiding moves m_pnlData out of the split pane, since a Swing component has only one parent.
     * That is why showing again must call setRightComponent before re-adding the split pane and
     * status bar. A call matching the current state does nothing.
     */
    public void showOtherBars( boolean show )
    {
        if( show && (! m_showingOtherBars ))
        {
            removeAll();
            m_sp.setRightComponent( m_pnlData );
            add( m_sp, BorderLayout.CENTER );
            add( m_statusBar, BorderLayout.SOUTH );
            revalidate();
            repaint();
            m_showingOtherBars = true;
        }
        else if( (! show) && m_showingOtherBars )
        {
            removeAll();
            add( m_pnlData, BorderLayout.CENTER );
            revalidate();
            repaint();
            m_showingOtherBars = false;
        }
    }
    
    public boolean showingOtherBars()
    {
        return m_showingOtherBars;
    }
    
    /**
     * Creates the listener and registers it on transport 0. shutdown removes the same listener,
     * and showException works only after this call.
     */
    public void enableProgressIndication()
    {
        m_progressListener = new ProgressListenerImpl( this );
        TransportFactory trFactory = TransportFactory.getInstance();
        trFactory.getTransport( 0 ).addProgressListener( m_progressListener );
    }
    
    public ProgressListenerImpl getProgressListener()
    {
        return m_progressListener;
    }
    
    /**
     * Walks up the parent chain to the first Frame. Returns null when there is none, since the
     * loop ends on null.
     */
    public Frame getParentFrame()
    {
        Component parentComponent = getParent();
        
        while( parentComponent != null )
        {
            if( parentComponent instanceof Frame ) break;
            parentComponent = parentComponent.getParent();
        }
        
        return (Frame)parentComponent;
    }
    
    /**
     * Walks up the parent chain to the first RootPaneContainer. Returns null if no such ancestor
     * exists.
     */
    public RootPaneContainer getRootPaneContainer()
    {
        Component parentComponent = getParent();
        
        while( parentComponent != null )
        {
            if( parentComponent instanceof RootPaneContainer ) break;
            parentComponent = parentComponent.getParent();
        }
        
        return (RootPaneContainer)parentComponent;
    }
    
    /**
     * Order matters. The old component is removed, the old page is deactivated, and the new
     * component is added. currentObject changes only after layout, and only then does the new page
     * receive activated. A LicensePage never replaces the shown component, so the previous page
     * stays visible while the license object becomes current.
     */
    private void activate2( PageableObject object )
    {
        if (object==null)
            return;
            
        // Blocks re-entrant activate calls (for example from a page's activated() or deactivated()
        // hook) until this switch is finished; it is cleared at every exit, but an exception in
        // between leaves later activate calls ignored.
        m_dontActivate = true;
        Page page = getPageFromCache( object );
        if( page == null ) page = addPageToCache( object );
        // With no page available, the guard is cleared and nothing changes.
        if( page == null ) {
            m_dontActivate = false;
            return;
        }

        if( m_currComp != null && (!(page instanceof LicensePage))) m_pnlData.remove( m_currComp );
        if (currentObject!=null){
        	Page oldPage = getPageFromCache( currentObject );
        	if (oldPage!=null){
        		oldPage.deactivated();
        	}
        }
        if (!(page instanceof LicensePage))
         m_pnlData.add( m_currComp = page.getComponent(), BorderLayout.CENTER );
        
        revalidate();
        repaint();
        
        currentObject = object; //Set the currentObject.
        page.activated();
        m_dontActivate = false;
    }
    
    /**
     * A null panel is ignored. Otherwise shutdown uses the default shutdown message.
     */
    public static void removeInstance(MainPanel mp)
    {
    	removeInstance(mp, null);
    }
    
    public static void removeInstance( MainPanel mp, String msg )
    {
        if( mp != null ) mp.shutdown(msg);
    }
    
    /**
     * Closes all pages and unregisters the progress listener from transport 0. Dropping the status
     * bar stops showException, and clearing instance makes getInstance build a new panel.
     */
    private void shutdown(String msg)
    {
    	if(msg == null) {
    		removeAllPages();
    	} else { 
    		removeAllPages(msg);
    	}
    	
        TransportFactory trFactory = TransportFactory.getInstance();
        trFactory.getTransport( 0 ).removeProgressListener( m_progressListener );
        m_statusBar = null;
        instance = null;
    }
    
    /**
     * Uses the localized default shutdown message.
     */
    public void removeAllPages()
    {
    	removeAllPages ( ResManager.getString ( "MainPanel.shutdown.msg.text" ) );
    }
    
    /**
     * Calls pageClosed on every cached page before clearing the cache and pageSequence. The right
     * side is then replaced with a column showing msg, built like the constructor's loading
     * placeholder.
     */
    public void removeAllPages(String msg)
    {
    	Enumeration pages = m_pageCache.elements();
    	while (pages.hasMoreElements() ) {
    		Page pg = (Page) pages.nextElement();
    		pg.pageClosed();
    	}
    	
        m_pageCache.clear();
        pageSequence.clear();
        
        if( m_currComp != null ) m_pnlData.remove( m_currComp );
        m_currComp = LayoutUtils.makeColumn( new Component[]{   Box.createHorizontalStrut( 1000 ), 
                                                                new FlexTextLabel( msg ) }, 20);
        m_pnlData.add( m_currComp, BorderLayout.CENTER );

        revalidate();
        repaint();
    }
    


	public void switchTimeChanged(Date newTime) {
		new DateFormatObject(newTime);
	}
	
	/**
	 * Passing true disables the refresh button. Before setupMiscPages has created the button, the
	 * call does nothing.
	 */
	public void disableRefresh(boolean shouldWe) {
		if (refreshButton != null) 
			refreshButton.setEnabled(!shouldWe);
		
	}
	
	/**
	 * A double sets the divider as a proportion: 0.2 puts it at 20% of the split pane's width.
	 */
	public void resetSplitPane() {
		m_sp.setDividerLocation(.2);
	}
	
	/**
	 * Shown only while progress indication is enabled and the status bar has not been dropped by
	 * shutdown.
	 */
	public void showException(String msg) {
		if (m_progressListener != null && m_statusBar != null)
			m_statusBar.displayMessage(msg);
	}
	
    /**
     * This is called when the hyperlink is clicked.
     * After confirmation it opens the linked page in a new browser window.
     */
    public void hyperlinkClicked( HyperlinkObject object )
    {
        if( object instanceof BrowserLinkObject )
        {
            BrowserLinkObject browserObject = (BrowserLinkObject)object;

	        int option = JOptionPane.showConfirmDialog( this, ResManager.getString( "MainPanel.optionpane.confirm.text" ),
	                                                          ResManager.getString( "MainPanel.optionpane.confirm.title" ),
	                                                          JOptionPane.YES_NO_OPTION );
	        if( option == JOptionPane.YES_OPTION )
	        {
            	// The URL asks the server's openwin page to open the linked device page, given by
            	// ip and page, through the openurl parameter.
            	String path = "/openwin.html" + "?openurl=http://" + browserObject.getIp() + "/"+ browserObject.getPage();
            	
                URL url = null;
               
                try
                {
                    String host = browserObject.getIp();
                    // A host containing a colon, as an IPv6 literal does, is wrapped in brackets
                    // as URL syntax requires.
                    if (host.contains(":")) {
                        host = "[" + host + "]";
                    }
                    url = new URL( "http", host, path);
                }
                catch( Exception ex )
                {
                    // Reports the failure through ExceptionHandler and opens nothing.
                    ExceptionHandler.handleFgException( ex, ResManager.getString( "MainPanel.optionpane.dlg.exception" ) + url, null );
                    return;
                }
    
                // Opens in a new browser window through the queue from setBrowserRequest.
                m_brsrReqQueue.add( url, "_blank" );
            }
        }
    }

	 /**
	  * The cast to BButton holds because every button that registers this adapter is a BButton:
	  * page links, refresh, change-app and logout.
	  */
	 class RolloverMouseAdapter extends MouseAdapter {
	    	private BButton selectedAction;
	    	private Color SELECTION_COLOR = new Color(220,220,231);
	    	
	        @Override
	    	public void mouseEntered(MouseEvent e){
	    		BButton button = (BButton)e.getSource();
	    		// Hover gives an empty 2-pixel border and an opaque shaded background. Leaving
	    		// restores the link look and transparency unless the button is selectedAction.
	    		button.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	    		button.setBackground(SELECTION_COLOR);
	    		button.setOpaque(true);
	    	} 
	        
	        @Override
	    	public void mouseExited(MouseEvent e) {
	        	BButton button = (BButton)e.getSource();
	        	if ( button != selectedAction  ) {
	        		button.makeLinkable(true);
	        		button.setOpaque(false);
	        	}
	        }
	    }
    
    /**
     * Urls for other applications
     */
    class ChangeAppButton extends BButton implements ActionListener
    {
        private BrowserLinkObject   browserLinkObj;
        EZManager applet = null;        
        
        public ChangeAppButton( BrowserLinkObject object )
        {
            browserLinkObj = object;

            setText(browserLinkObj.getName());
            makeLinkable( true );
            setForeground( BUTTON_FOREGROUND );
            setFont(getFont().deriveFont(Font.BOLD));
            setHorizontalAlignment( SwingConstants.LEFT );
            addActionListener( this );
            setRolloverEnabled(true);
            addMouseListener( rollOverMouseAdapter);
            
        }

        /**
         * Resolves the page against the applet's code base and records it as the panel's page
         * before asking, so page stays changed even if the user cancels. On OK the applet shows
         * the URL, then destroys and closes itself.
         */
        public void actionPerformed( ActionEvent e )
        {
            URL url = null;
            try
            {
            	applet = (EZManager)MainPanel.this.getContext();
            	MainPanel.this.page = browserLinkObj.getPage();
            	url = new URL( applet.getCodeBase(), browserLinkObj.getPage() );
            }
            catch( MalformedURLException mue ) 
            {
            }
            
            String confirmationText = ResManager.getString("MainPanel.optionpane.confirmAdvancedWebtools.text") + "\n " + 
            ResManager.getString("MainPanel.optionpane.confirmSameAsBrowser.text");            
                
                int res = JOptionPane.showConfirmDialog(MainPanel.this.context,confirmationText,
                												browserLinkObj.getName(),
                												JOptionPane.OK_CANCEL_OPTION,
                												JOptionPane.INFORMATION_MESSAGE);
                if (res != JOptionPane.OK_OPTION)
                	return;
            
            applet.showURL(url);
            applet.destroy();
            applet.close();
        }
    }
    
    /**
     * Urls for other applications
     */
    class LogoutButton extends BButton implements ActionListener
    {
        private BrowserLinkObject   browserLinkObj;
        EZManager applet = null;

        /**
         * Like the change-app button but with zero margins. Its action only asks for confirmation
         * and then closes the applet.
         */
        public LogoutButton( BrowserLinkObject object )
        {
            browserLinkObj = object;

            setText(browserLinkObj.getName());
            makeLinkable( true );
            setForeground( BUTTON_FOREGROUND );
            setFont(getFont().deriveFont(Font.BOLD));
            setHorizontalAlignment( SwingConstants.LEFT );
            setMargin(new Insets(0,0,0,0));
            addActionListener( this );
            setRolloverEnabled(true);
            addMouseListener( rollOverMouseAdapter);
        }

        /**
         * Records the page before the confirmation. On OK the applet is destroyed and closed
         * without showing any URL.
         */
        public void actionPerformed( ActionEvent e )
        {
            URL url = null;
            try
            {
            	applet = (EZManager)MainPanel.this.getContext();
            	url = new URL( applet.getCodeBase(), browserLinkObj.getPage() );
            	MainPanel.this.page = browserLinkObj.getPage();
            }
            catch( MalformedURLException mue ) 
            {
            }
            String confirmationText = ResManager.getString("MainPanel.optionpane.confirmSameAsBrowser.text");
            	int res = JOptionPane.showConfirmDialog(MainPanel.this.context,confirmationText,
						browserLinkObj.getName(),
						JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.INFORMATION_MESSAGE);
            	if (res != JOptionPane.OK_OPTION)
            		return;
            	
            applet.destroy();
            applet.close();
        }
    }
    
	/**
	 * Works only when setContext found a JFrame glass pane. Busy installs the blur pane on the
	 * applet and calls setVisible on the applet. Not busy hides the blur pane and installs the
	 * frame's saved glass pane on the applet.
	 */
	public void setBusy(boolean busy){
		if (oldGP!=null){
			if (busy==true){
				context.setGlassPane(gp);
				context.setVisible(true);				
			} else {
				gp.setVisible(false);
				context.setGlassPane(oldGP);				
			}					
		}									
	}
    
   /**
    * Returns the default page name, or the one most recently recorded by the change-app or logout
    * button.
    */
   public String getPage() {
	   return page;
   }
}
