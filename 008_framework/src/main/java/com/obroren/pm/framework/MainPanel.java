package com.obroren.pm.framework;

import com.obroren.common.gui.util.ColorAndFont;
import com.obroren.common.gui.util.DateFormatObject;
import com.obroren.common.gui.util.HyperlinkLabel;
import com.obroren.common.gui.util.HyperlinkObjListener;
import com.obroren.common.gui.util.HyperlinkObject;
import com.obroren.pm.ezmgr.EZManager;
import com.obroren.som.Workspace;
import com.obroren.som.fabric.WrapLocalSwitch;
import com.obroren.tm.TransportFactory;
import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.secsan.SecureSANManager;
import com.obroren.wtcommon.switchtime.SwitchTimeInfoHandler;
import com.obroren.wtcommon.switchtime.SwitchTimeInfoListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class MainPanel extends JPanel implements ActionListener,	HyperlinkObjListener,SwitchTimeInfoListener {
	private static final String	PREV_PAGE			= ResManager.getString("MainPanel.prevPage.text");							
	private static final String	NEXT_PAGE			= ResManager.getString("MainPanel.nextPage.text");							
	private static final String	REFRESH				= ResManager.getString("MainPanel.refresh.text");	// F5							

	private static MainPanel	instance		= null;

	private JPanel				m_pnlData		= null;
	private JPanel				m_navPanel		= null;
	private JSplitPane			m_sp			= null;
	private JComponent			m_currComp		= null;
	private NavBarImpl			m_navBar		= null;
	private NavBarModelImpl		m_navBarModel	= null;
	private CaptionBar			m_capBar			= null;
	private StatusBar			m_statusBar		= null;
	private ImageIcon			m_logoImage		= null;
	private boolean				m_showRefreshBtn	= false;
	private boolean				m_dontActivate		= false;
	private boolean				m_firstActivation	= true;
	private Timer				m_timer					= null;

	// stores the page added to the modeled tree of pages
	private Hashtable<PageableObject,Page>			m_pageCache			= new Hashtable<PageableObject,Page>();
	private Hashtable<PageableObject,JDialog>			m_dialogCache		= new Hashtable<PageableObject,JDialog>();
	private NavigationSequence	m_navSeq				= new NavigationSequence();
	private ProgressListenerImpl m_progressListener	= null;
	private ParentObjectLocater	m_parentLocater		= null;
	private ExceptionLogDlg		m_exceptionLogDlg	= null;
	private ChangeAppPanel	m_appPanel	=	null;
	private LogoutPanel m_logoutPanel	=	null;
	private BrowserRequestQueue	m_brsrReqQueue		= null;
	private boolean m_showingOtherBars = true;
	private boolean m_navigationEnabled = false;
	private String switchTime = null;
	private JApplet context = null;
	
	private String page = null;
	
	public static MainPanel getInstance() {
		if (instance == null) instance = new MainPanel();
		return instance;
	}

	/**
	 * This is a singleton class.
	 */
	private MainPanel() {
		page = "EZManager.html";
		switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();
		SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
		m_logoImage = ImageFactory.getInstance().m_iconLogo;
		m_navBarModel = new NavBarModelImpl(this);
		m_navBar = new NavBarImpl(m_navBarModel);
		m_pnlData = new JPanel();
		m_currComp = LayoutUtils.makeColumn(new Component[]{
				Box.createHorizontalStrut(1000),
				new FlexTextLabel(ResManager.getString("string.loading.text")),
			}, 20);
		m_currComp.setBackground(ColorAndFont.PAGE_BG);

		// Create important components
		m_capBar = new CaptionBar();
		m_capBar.setSwitchTime(switchTime);
		updateCaptionBar("");
		m_exceptionLogDlg = new ExceptionLogDlg(this);

		// caption bar and current component, e.g. page
		m_pnlData.setLayout(new BorderLayout());
		m_pnlData.add(m_capBar, BorderLayout.NORTH);
		m_pnlData.add(m_currComp, BorderLayout.CENTER);

		// navigation bar and logo
		m_navPanel = new JPanel(new BorderLayout());
		m_navPanel.setBackground(ColorAndFont.NAV_BAR_BG);
		FlexTextLabel tmpLabel = new FlexTextLabel(m_logoImage);
		m_navPanel.add(tmpLabel, BorderLayout.NORTH);
		tmpLabel.setOpaque(true);
		tmpLabel.setBackground(ColorAndFont.CAP_BAR_BG);
		JScrollPane scrPanel = new JScrollPane(m_navBar,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrPanel.getViewport().setBackground(ColorAndFont.NAV_BAR_BG);
		scrPanel.setBorder(BorderFactory.createEmptyBorder());
		m_navPanel.add(scrPanel, BorderLayout.CENTER);

		// add all these components
		m_sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, m_navPanel, m_pnlData);

		// On resize, all extra space goes to the right pane.
		m_sp.setResizeWeight(0.0);

		setLayout(new BorderLayout());
		add(m_sp, BorderLayout.CENTER);

		// Put the button listeners
		m_capBar.m_btnNext.addActionListener(this);
		m_capBar.m_btnPrev.addActionListener(this);
		m_capBar.m_btnRefresh.addActionListener(this);
		m_capBar.setSwitchName(ResManager.getString("string.notApplicable.text"));

		KeyStroke altLt = KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_LEFT, java.awt.event.InputEvent.ALT_MASK, false);
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(altLt, PREV_PAGE);

		KeyStroke altGt = KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_RIGHT, java.awt.event.InputEvent.ALT_MASK, false);
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(altGt, NEXT_PAGE);

		KeyStroke f5 = KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5, 0, false);
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(f5, REFRESH);

		getActionMap().put(PREV_PAGE, new KeyAction(this,m_capBar.m_btnPrev));
		getActionMap().put(NEXT_PAGE, new KeyAction(this,m_capBar.m_btnNext));
		getActionMap().put(REFRESH, new KeyAction(this,m_capBar.m_btnRefresh));

		// Disable next/prev buttons for now
		updateNavButtons();

		// Finally show the status bar
		m_statusBar = new StatusBar(this);
		add(m_statusBar, BorderLayout.SOUTH);

		revalidate();
		repaint();
	}

	/**
	 * Called by SwitchTimeInfoHandler with the new switch time
	 * already formatted as a string.
	 */

	public void switchTimeInfoChanged(String switchTime, long inSeconds,TimeZone timeZone){
		// This may be called from outside the event thread, so only the field is set here and the
		// caption bar is updated through invokeLater.
		this.switchTime=switchTime;
		updateSwitchTimeDisplay(this.switchTime);
	}
	
	public void updateSwitchTimeDisplay(String time) {
		final String sTime=time;
		Runnable t = new Runnable() 
		{
			public void run()
			{
				if (m_capBar != null) {
					// The captured sTime is not used; the switchTime field is read when the task
					// runs, so it shows the newest value even if several updates are queued.
					m_capBar.setSwitchTime(switchTime);
				}
			}
		};
		SwingUtilities.invokeLater(t);
	}
	
	

	/**
	 * This method controls the visibility of Refresh button
	 * @param b boolean
	 */
	public void setRefreshVisible(boolean b) {
		m_showRefreshBtn = b;
		m_capBar.m_btnRefresh.setVisible(b);
	}

	/**
	 *  This method queries if the Refresh button is visible, or not.
	 * @return boolean - true if Refresh button is visible.
	 */
	public boolean getRefreshVisible() { return m_showRefreshBtn; }

	/**
	 *
	 * @param l ParentObjectLocater
	 */
	public void setParentLocater(ParentObjectLocater l) {
		m_parentLocater = l;
	}
	
	public void setContext(JApplet cntxt){
		context=cntxt;
	}
	
	public JApplet getContext(){
		return context;
	}
	
	/**
	 * 
	 * @param	name name to be displayed in hyperlink
	 * @param	ip IP address
	 * @param	page page name in specified IP
	 */
	public void updateChangeApp(String name, String ip, String page){
	// The old panel is only detached here; the new one is shown after updateLinkPage() is called.
	if(m_appPanel!=null)
		m_navPanel.remove(m_appPanel);
	m_appPanel= new ChangeAppPanel(this,new BrowserLinkObject(name,ip,page));
	}
	
	/**
	 * 
	 * @param	name name to be displayed in hyperlink
	 * @param	ip IP address
	 * @param	page page name in specified IP
	 */
	public void updateLogoutApp(String name, String ip, String page){
	if(m_logoutPanel!=null)
		m_navPanel.remove(m_logoutPanel);
	m_logoutPanel= new LogoutPanel(this,new BrowserLinkObject(name,ip,page));
	}
	
	/**
	 * Adds the change-application and logout links below the navigation bar.
	 */
	public void updateLinkPage(){
		// This needs both updateChangeApp and updateLogoutApp to have run first. Each call adds a
		// new SOUTH panel, which BorderLayout puts in place of the earlier one.
		JPanel m_p=new JPanel(new GridLayout(2,1));
		m_p.add(m_appPanel);
		m_p.add(m_logoutPanel);
		m_navPanel.add(m_p,BorderLayout.SOUTH);
	}
	
	public void setBrowserRequest(BrowserRequestQueue queue) {
		m_brsrReqQueue = queue;
	}

	/**
	 *
	 * @param parent PageableObject
	 */
	public void addParent(PageableObject parent) {
		m_navBarModel.addParent(parent);
	}

	/**
	 *
	 * @return NavBar
	 */
	public NavBar getNavigationBar() { return m_navBar; }

	/**
	 *
	 * @return StatusBar
	 */
	public StatusBar getStatusBar() { return m_statusBar; }

	public ParentObjectLocater getParentObjectLocater() {
		return m_parentLocater;
	}

	/**
	 *
	 * @return ExceptionLogDlg
	 */
	public ExceptionLogDlg getExceptionLogDlg() { return m_exceptionLogDlg; }

	public void updateCaptionBar(String switchName) {

		m_capBar.setSwitchName(switchName);
		switchTime=SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
		m_capBar.setSwitchTime(switchTime);
	}

	/**
	 * @param bright boolean
	 */
	public void useAllBrightCaptionText(boolean bright) {
		if (m_capBar != null)
			m_capBar.useAllBrightText(bright);
	}

	/**
	 * Activates the object and records it in the navigation sequence.
	 * @param object PageableObject
	 */
	public void activate(PageableObject object) {
		activate(object, true);
	}

	/**
	 *
	 * @param object PageableObject
	 */
	public void activate(final PageableObject object, boolean updateNavSeq) {
		// Calls made while activate2 is running, or while disablePageActivation(true) is in force,
		// are dropped entirely, including the dialog and navigation-sequence updates.
		if (m_dontActivate == false) {
			if (updateNavSeq) m_navSeq.goTo(object);
			activate2(object);

			// Set the split pane to reasonable divider position
			if (m_firstActivation) {
				// The divider is set after a 50 ms delay, once on the first activation only, so
				// the split pane has been laid out and the proportional setDividerLocation(0.2)
				// has a real width to work from. The timer stops and clears itself after firing
				// once.
				m_timer = new Timer(50, new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						resetSplitPane();
						m_timer.stop();
						m_timer = null;
					}
				});
				m_timer.start();
				m_firstActivation = false;
			}

			// Invoke the dialog, if the node being activated is
			// represented by a Dialog.
			JDialog dlg = object.makeDialog();
			if (dlg != null) {
				dlg.show();

				// If there was a dialog, still update the NavBar
				// with the parent object.
				PageableObject parent = object.getParent();
				if (parent != null)
                {
					activate(parent, true);
                }
			}
		}
	}

	public void closeCurrentPage()
    {
		PageableObject object = m_navBar.getCurrent();
		remove(object);
	}

	public PageableObject getCurrent() {
		return m_navBar.getCurrent();
	}

	public Page getCurrentPage() {
		PageableObject currObj = getCurrent();
		if (currObj != null)
        {
			Page pg = getPageFromCache(currObj);
			if (pg == null) {
				// So we have a PageableObject, but no Page object associated
				// with it for caching purposes.
				pg = addPageToCache(currObj);
			}

			return pg;
		}

		return null;
	}

	public NavigationSequence getNavigationSequence() {
		return m_navSeq;
	}

	/**
	 *
	 * @param object PageableObject
	 */
	public void remove(PageableObject object) {
		if (object == null) return;
		
		// Check if the object is even present in the tree
		if (m_pageCache.get(object) == null)
			return; // Nope, so just return from here.
		
		PageableObject current = getCurrent();		
		// Equality is tested before the model removal, since removing the object can change what
		// the nav bar reports as current.
		boolean isCurrent = ((HyperlinkObject)object).equals(current);
		m_navBarModel.remove(object);

		if (isCurrent) {
			// Closing the current page moves to whatever the navigation sequence gives back; a
			// null result leaves the old component showing because activate2 returns on null.
			PageableObject newObj = m_navSeq.closeCurrent();
			activate2(newObj);
		}
		else { // closing one of the children
			m_navSeq.remove(object);
			activate2(current);
		}

		// The page is dropped from the cache and closed only after the new page is shown, so the
		// closed page is never the one being activated.
		Page pg = (Page) m_pageCache.remove(object);
		pg.pageClosed();
		updateNavButtons();
	}

	public Page getPageFromCache(PageableObject obj)
	{
		return (Page) m_pageCache.get(obj);
	}

	public Vector getPagesFromCache()
	{
		Enumeration e = m_pageCache.elements();
		Vector v = new Vector();
		while (e.hasMoreElements()) {
			v.add(e.nextElement());
		}

		return v;
	}

	public Page addPageToCache(PageableObject object)
	{

		Page pg = getPageFromCache(object);
		if (pg == null) {
			pg = object.makePage();
			// A child with no page of its own borrows its parent's page, either the cached one or
			// a newly made one. That shared page is then cached under the child as well, so
			// closing either one calls pageClosed on the same page.
			if (pg==null && object.getParent()!=null) {
				pg = getPageFromCache(object.getParent());
				if (pg == null)
					pg = object.getParent().makePage();
			}

			// A null page is never cached, so callers can get null back and the object will be
			// tried again next time.
			if (pg != null) m_pageCache.put(object, pg);
		}

		return pg;
	}

	/**
	 * Add the page object for the HyperlinkObject to the right
	 * pane of the main panel.
	 * @param obj PageableObject
	 */
	public void showPage(PageableObject obj)	{
			
		if (obj == null) return;
				
		Page pg = getPageFromCache(obj);
		if (pg == null) {
			pg = addPageToCache(obj);
			updateNavButtons();
		}	
			
		activate(obj);
			
	}
	
	/**
	 * Add the PageableObject to NavigationBar and make it a child of
	 * the PageableObject beneath which it should be inserted.
	 * @param parent PageableObject
	 * @param child PageableObject
	 */
	public void addChild(PageableObject parent, PageableObject child) {
		if (parent == null || child == null) return;
		child.setParent(parent);
		Page pg = getPageFromCache(child);
		// An existing cache entry means the child is already in the tree, so it is not added to
		// the model twice. Its parent has still been reset to the new one above.
		if (pg != null) return; // already existing object
		pg = addPageToCache(child);

		m_navBarModel.addChild(parent, child);
		updateNavButtons();
	}

	public void startProgressIndicator() {
		m_statusBar.startProgressIndicator();
	}

	public void stopProgressIndicator() {
		m_statusBar.stopProgressIndicator();
	}

	public void setServer(String srvrUrl) {
		setServerRole(srvrUrl, null);
	}

	public void setServerRole(String srvrUrl, String role) {
		m_statusBar.setServerRole(srvrUrl, role);
	}

	/**
	 *
	 * @param srvrUrl
	 * @param name may be null
	 * @param role may be null
	 */
	public void setServerNameRole(String srvrUrl, String name, String role) {
		m_statusBar.setServerNameRole(srvrUrl, name, role);
	}

	public void showOtherBars(boolean show) {
		if (show && !m_showingOtherBars) {
			// Both branches rebuild the panel from scratch. Hiding the bars puts the data panel
			// directly in the center, taking it out of the split pane; showing them puts the split
			// pane back, with the data panel put back as its right side.
			removeAll();
			m_sp.setRightComponent(m_pnlData);
			add(m_sp, BorderLayout.CENTER);
			add(m_statusBar, BorderLayout.SOUTH);
			if (m_capBar != null) m_capBar.setVisible(true);
			revalidate();
			repaint();
			m_showingOtherBars = true;
		}
		else if (!show && m_showingOtherBars) {
			removeAll();
			if (m_capBar != null) m_capBar.setVisible(false);
			add(m_pnlData, BorderLayout.CENTER);
			revalidate();
			repaint();
			m_showingOtherBars = false;
		}
	}

	public boolean showingOtherBars() { return m_showingOtherBars; }

	private String getHelpId() {
		Page pg = getCurrentPage();
		if (pg != null) return pg.getHelpId();
		return null;
	}

	public void enableProgressIndication() {
		m_progressListener = new ProgressListenerImpl(this, m_statusBar);
		
		TransportFactory trFactory = TransportFactory.getInstance();        
		trFactory.getTransport(0).addProgressListener(m_progressListener);
	}

	/**
	 *
	 * @return ProgressListener
	 */
	public ProgressListenerImpl getProgressListener() { return m_progressListener; }

	public Frame getParentFrame() {
		Component parentComponent;
		// This walks up the parents to the nearest Frame; if the panel is not inside one, the
		// result is null.
		for (parentComponent = getParent(); parentComponent!=null && !(parentComponent instanceof Frame); parentComponent = parentComponent.getParent());
		return (Frame)parentComponent;
	}
	public RootPaneContainer getRootPaneContainer() {
		Component parentComponent;
		for (parentComponent = getParent(); parentComponent!=null && !(parentComponent instanceof RootPaneContainer); parentComponent = parentComponent.getParent());
		return (RootPaneContainer)parentComponent;
	}

	private void updateNavButtons() {
		// Next and Prev are enabled only when navigation is turned on and the sequence has a step
		// in that direction; every change to the sequence has to call this method.
		m_capBar.m_btnNext.setEnabled((m_navigationEnabled) && m_navSeq.canGoNext());
		m_capBar.m_btnPrev.setEnabled((m_navigationEnabled) && m_navSeq.canGoPrevious());
	}

	/**
	 * Handles the previous, next, refresh and help buttons of the caption bar.
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_capBar.m_btnPrev) {
			if (m_navSeq.canGoPrevious()) {
				PageableObject obj = m_navSeq.gotoPrevious();
				activate2(obj);
			}
		}
		else if (e.getSource() == m_capBar.m_btnNext) {
			if (m_navSeq.canGoNext()) {
				PageableObject obj = m_navSeq.gotoNext();
				activate2(obj);
			}
		}
		else if (e.getSource() == m_capBar.m_btnRefresh) {
			// Manually call refresh on the workspace
			Workspace.getInstance().doManualRefresh();

			// Now refresh the switch time also
			try {
				// The workspace object with id 1 is taken to be the local switch; any failure,
				// including a bad cast, is reported as a background exception and the caption
				// stays as it was.
				WrapLocalSwitch sw =
						(WrapLocalSwitch) Workspace.getInstance().getObject(1);

				updateCaptionBar(sw.getData().getElementName());

			} catch (Exception ex) {
				ExceptionHandler.handleBgException(ex,"Failed to get Local Switch object");
			}

		} else if (e.getSource() == m_capBar.m_btnHelp ) {
		} else
        {
			System.out.println("Unknown action invoked.");
        }
		updateNavButtons();
	}

	private void activate2(PageableObject object)
    {
		if (object == null) return;

		// m_dontActivate stays true for the whole switch, so any activate() call made by the nav
		// bar or the page while being activated is ignored and cannot re-enter or add a navigation
		// step. Every exit resets it, but an exception between here and the reset leaves activation
		// blocked.
		m_dontActivate = true;
		Page page = getPageFromCache(object);
		if (page == null) {
			page = addPageToCache(object);
		}
		if (page == null) {
			m_dontActivate = false;
			return;
		}

		if (m_currComp != null) {
			// A LicensePage never replaces the shown component: the previous component stays in
			// the center and m_currComp is not updated, while the nav bar and page are still told
			// they were activated.
			if(!(page instanceof LicensePage)){ 
				m_pnlData.remove(m_currComp);
			}
		}
		
		if(!(page instanceof LicensePage)){
			// The component is added and m_currComp updated in one step, so the next switch
			// removes exactly this component. A null page from addPageToCache has already returned
			// above, leaving the old component shown.
			m_pnlData.add(m_currComp = page.getComponent(), BorderLayout.CENTER);
		}
		
		revalidate();
		repaint();
		
		m_navBar.activated(object);
		page.activated();
		updateNavButtons();

		HelpProvider hp = HelpProvider.getInstance();
		if (hp != null) {
			String helpId = getHelpId();
			if (validateHelpId(helpId)) {
				hp.getHelpBroker().enableHelpOnButton(
					m_capBar.m_btnHelp, helpId, null);
			}
		} else {
			// Without a help provider, the help button falls back to this panel's actionPerformed,
			// which takes no action for it. Each activation adds the listener again, so it is
			// registered once per page switch.
			m_capBar.m_btnHelp.addActionListener(this);
		}

		m_dontActivate = false;
	}

	public void updateCaptionBarHelpButton(String hId) {
		if (validateHelpId(hId)) {
			HelpProvider hp = HelpProvider.getInstance();
			if (hp != null) {
				hp.getHelpBroker();
				String helpId = hId;
				hp.getHelpBroker().enableHelpOnButton(
					m_capBar.m_btnHelp, helpId, null);
			}
		}
	}
	
	private boolean validateHelpId(String helpId) {
		if (helpId == null) {
			m_capBar.m_btnHelp.setEnabled(false);
			return false;
		} else {
			m_capBar.m_btnHelp.setEnabled(true);
			return true;
		}
	}

	public static void removeInstance(MainPanel mp) {
		removeInstance(mp, null);
	}
	/**
	 * Shuts down the given instance and clears the singleton.
	 * @param mp MainPanel
	 * @param msg message shown in place of the pages, may be null
	 */
	public static void removeInstance(MainPanel mp, String msg)	{
		if (mp != null) mp.shutdown(msg);
	}

	private void shutdown(String msg)	{
		// With no message, the standard shutdown text from the resource bundle is shown in place
		// of the pages.
		if (msg == null) removeAllPages();
		else removeAllPages(msg);
        
		TransportFactory trFactory = TransportFactory.getInstance();		
	    trFactory.getTransport(0).removeProgressListener(m_progressListener);
        
		m_statusBar.shutdown();
		m_statusBar = null;

		// After shutdown, getInstance() builds a new panel; this panel's status bar is gone, so it
		// must not be used again.
		instance = null;

	}

	public void removeAllPages() {
		removeAllPages(ResManager.getString("MainPanel.shutdown.msg.text"));
	}
    public  void removeAllPages(String msg)	{
		// Every cached page is told it is closed before the cache, nav bar and navigation sequence
		// are cleared, leaving all three empty.
		for (Enumeration pages = m_pageCache.elements(); pages.hasMoreElements();)	{
			Page pg = (Page)pages.nextElement();
			pg.pageClosed();
		}
		m_pageCache.clear();
		m_navBarModel.removeAll();
		m_navSeq.removeAll();

		if (m_currComp != null) m_pnlData.remove(m_currComp);

		m_currComp = LayoutUtils.makeColumn(new Component[] {
			Box.createHorizontalStrut(1000),
			new FlexTextLabel(msg)
		}, 20);
		m_currComp.setBackground(ColorAndFont.PAGE_BG);
		m_pnlData.add(m_currComp, BorderLayout.CENTER);

		// Disable next/prev buttons
		updateNavButtons();
		m_capBar.setSwitchName(ResManager.getString("string.notApplicable.text"));
		m_capBar.setSwitchTime(ResManager.getString("string.notApplicable.text"));
		revalidate();
		repaint();
	}

	public void addNavButtons() {
		m_capBar.addNavButtons();
	}

	public void removeNavButtons() {
		m_capBar.removeNavButtons();
	}

	public void addRefreshButton() {
		m_capBar.addRefreshButton();
	}

	public void removeRefreshButton() {
		m_capBar.removeRefreshButton();
	}

	public void addHelpButton() {
		m_capBar.addHelpButton();
	}

	public void removeHelpButton() {
		m_capBar.removeHelpButton();
	}

	/**
	 * Shows the given switch time on the caption bar.
	 * @param newTime java.util.Date
	 */
	public void switchTimeChanged(Date newTime) {
		DateFormatObject date= new DateFormatObject(newTime);
		m_capBar.setSwitchTime(date.toString());
	}

	/**
	 * Enable Navigation buttons on the caption bar.
	 * @param b boolean
	 */
	public void enableNavigation(boolean b) {
		m_navigationEnabled = b;
		updateNavButtons();
		m_navBar.setEnabled(b);
	}

	/**
	 * Disable the paged objects to the NaviationSequence, i.e.,
	 * clicking on the next/previous and firing of the page object
	 * activation.
	 * @param shouldWe boolean
	 */
	public void disablePageActivation(boolean shouldWe) {
		m_dontActivate = shouldWe;
		if (m_capBar != null) m_capBar.deactivateNavigation(shouldWe);
		m_navBar.setEnabledLAndF(!shouldWe);
	}

	/**
	 * Disable the Refresh button on the caption bar.
	 * @param shouldWe boolean
	 */
	public void disableRefresh(boolean shouldWe) {
		m_capBar.deactivateRefresh(shouldWe);
	}

	/**
	 * Disable Help button on the caption bar.
	 * @param shouldWe boolean
	 */
	public void disableHelp(boolean shouldWe){
		m_capBar.deactivateHelp(shouldWe);
	}

	/**
	 * Reset as much as possible the location of the
	 * divider of the split pane.
	 */
	public void resetSplitPane() {
		m_sp.setDividerLocation(0.2);
	}

	/**
	 * Shows the message on the status bar once progress indication is enabled.
	 * @param msg String
	 */
	public void showException(String msg) {
		if (m_progressListener != null && m_statusBar != null) {
			m_statusBar.showException(msg);
		}
	}
	
	/*
	 * Hyperlinks get passed here, when clicked.
	 */
	public void hyperlinkClicked(HyperlinkObject object) {
		if (object instanceof BrowserLinkObject) {

			BrowserLinkObject browserObject = (BrowserLinkObject) object;

			int option = JOptionPane.showConfirmDialog(this,
				ResManager.getString("MainPanel.optionpane.confirm.text"),
				ResManager.getString("MainPanel.optionpane.confirm.title"),
				JOptionPane.YES_NO_OPTION);
			if (option == JOptionPane.YES_OPTION) {

				// The target page is routed through openwin.html on the device, with the real
				// address passed in as the openurl parameter.
				String str = "/openwin.html?openurl=http://" +
					browserObject.getIp() + "/" + browserObject.getPage();
				URL url = null;
				try {
					url = new URL("http", browserObject.getIp(), str);
				} catch (Exception ex) {
					ExceptionHandler.handleFgException(ex,ResManager.getString("MainPanel.optionpane.dlg.exception") + url, null);
					return;
                }
				m_brsrReqQueue.add(url, "_blank");
			}
		}
	}

	static class KeyAction extends AbstractAction implements ActionListener {

		private JButton m_btn = null;
		public KeyAction(final MainPanel mainPanel, JButton btn) {
			super();
			m_btn = btn;
		}

		public void actionPerformed(ActionEvent ae) {
			// The key is routed through the button's click, so a disabled button also ignores its
			// shortcut.
			m_btn.doClick();
		}
	}
	
	static class ChangeAppPanel extends JPanel{
		private final Color m_linkFgColor = ColorAndFont.PROP_TAB_HYPERLINK;
		private final Font m_fnt = ResManager.getFont("font.plain.text");
		private final Color m_bgColor = ColorAndFont.NAV_BAR_BG;
		
		public ChangeAppPanel(final MainPanel mainPanel,	BrowserLinkObject object){
			ChangeAppLabel m_linkLabel;
			m_linkLabel = new ChangeAppLabel(mainPanel,mainPanel,object, m_fnt, m_linkFgColor, m_bgColor);
			super.setBackground(ColorAndFont.NAV_BAR_BG);
			super.add(m_linkLabel,BorderLayout.CENTER);
			m_linkLabel.setText(object.getName());
		}
	}
	
	static class  ChangeAppLabel extends HyperlinkLabel{
		
		BrowserLinkObject browserLinkObj	=null;
		EZManager applet	=null;
		private final MainPanel mainPanel;
		
		public ChangeAppLabel(final MainPanel mainPanel,HyperlinkObjListener mp, BrowserLinkObject	object, Font f,
		Color linkColor, Color bgColor){
			super(mp, object, f, linkColor, bgColor);
			this.mainPanel = mainPanel;
			browserLinkObj=object;
		}
		
		public void mouseClicked(MouseEvent e){
			URL url	=	null;
			try {
				applet	=	(EZManager)mainPanel.getContext();
				mainPanel.page=browserLinkObj.getPage();
				// If the URL cannot be built the exception is swallowed and url stays null, yet
				// the confirmation and logout below still run and showDocument receives that null.
				url = new URL(applet.getCodeBase(),browserLinkObj.getPage());
				} catch (MalformedURLException mue) { }
				String confirmationText	= 
											ResManager.getString("MainPanel.optionpane.confirmAdvancedWebtools.text")+"\n "+
											ResManager.getString("MainPanel.optionpane.confirmSameAsBrowser.text");
				int res	= JOptionPane.showConfirmDialog(mainPanel.context,confirmationText,getText(),JOptionPane.OK_CANCEL_OPTION,JOptionPane.INFORMATION_MESSAGE);
				// OK_CANCEL_OPTION returns OK_OPTION, which has the same value as YES_OPTION, so
				// pressing OK passes this check; cancel or closing the dialog returns here.
				if (res != JOptionPane.YES_OPTION) {
					return;
					}
				applet.setLogOutCalled(true);
				// Clearing the singleton here, before logout, makes the next getInstance() build a
				// fresh panel instead of reusing this one; shutdown() is not run for this
				// instance.
				MainPanel.instance = null;
				SecureSANManager.getInstance().logout();
				applet.getAppletContext().showDocument(url,"_self");
			}
		}
		
	static class LogoutPanel extends JPanel{
			private final Color m_linkFgColor = ColorAndFont.PROP_TAB_HYPERLINK;
			private final Font m_fnt = ResManager.getFont("font.plain.text");
			private final Color m_bgColor = ColorAndFont.NAV_BAR_BG;

			public LogoutPanel(final MainPanel mainPanel,	BrowserLinkObject object){
				LogoutLabel m_linkLabel;
				m_linkLabel = new LogoutLabel(mainPanel,mainPanel,object, m_fnt, m_linkFgColor, m_bgColor);
				super.setBackground(ColorAndFont.NAV_BAR_BG);
				super.add(m_linkLabel,BorderLayout.CENTER);
				m_linkLabel.setText(object.getName());
			}
		}

	static class  LogoutLabel extends HyperlinkLabel{
			
			BrowserLinkObject browserLinkObj	=null;
			EZManager applet	=null;
			private final MainPanel mainPanel;
		
			public LogoutLabel(final MainPanel mainPanel,HyperlinkObjListener mp, BrowserLinkObject	object, Font f,
				Color linkColor, Color bgColor){
				super(mp, object, f, linkColor, bgColor);
				this.mainPanel = mainPanel;
				browserLinkObj=object;
			}
			
			public void mouseClicked(MouseEvent e){
				URL url	=	null;
				try {
					applet	=	(EZManager)mainPanel.getContext();
					// If the URL cannot be built the exception is swallowed and url stays null,
					// yet the confirmation and logout below still run and showDocument receives
					// that null.
					url = new URL(applet.getCodeBase(),browserLinkObj.getPage());
					mainPanel.page=browserLinkObj.getPage();
				} catch (MalformedURLException mue) { }
				String confirmationText	=  ResManager.getString("MainPanel.optionpane.confirmSameAsBrowser.text");
				int res	= JOptionPane.showConfirmDialog(mainPanel.context,confirmationText,getText(),JOptionPane.OK_CANCEL_OPTION,JOptionPane.INFORMATION_MESSAGE);
				// OK_CANCEL_OPTION returns OK_OPTION, which equals YES_OPTION, so pressing OK
				// continues; cancel or closing the dialog returns here.
				if (res != JOptionPane.YES_OPTION) {
					return;
				}
				applet.setLogOutCalled(true);
				MainPanel.instance = null;
				SecureSANManager.getInstance().logout();
				applet.getAppletContext().showDocument(url,"_self");
			}
		}
	
	public String getPage() {
		return page;
	}
	
}
