package com.obroren.pm.framework;

import com.obroren.common.gui.util.ColorAndFont;
import com.obroren.common.gui.util.HyperlinkObjListener;
import com.obroren.common.gui.util.HyperlinkObject;
import com.obroren.som.Workspace;
import com.obroren.som.eventmgmt.DMEventListener;
import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The base class of all tab pages. TabPages should be added to a TabbedPanel in order to show as tabs.
 * This class implements a default behavior for registering events in order to be refreshed when
 * the relevant managed object's configuration or status changes. 
 */
public abstract class TabPage extends JPanel implements ActionListener, HyperlinkObjListener, DMEventListener {
    private Page             m_panel = null;
    private boolean          m_hasCloseButton = true;
    private ActionBarButton  m_btnClose = null;
    // True if an update arrived while not visible. Will cause the tab to refresh when activated:
    private boolean          m_updatePending = true;

    /**
     * Shared by all tab pages and loaded once, by the first page constructed.
     */
    private static ImageIcon m_imgCloseBtn = null;
    
    private boolean          m_isRefreshQueued = false;
    private Runnable         m_refresher = null;
    
    /**
     * Constructs a tab page with a close button. 
     * 
     * @param  panel A reference to the Page object  which this TabPage is part of (could be a TabbedPanel). This page will be updated
     *               when the the state of the parent (and all siblings) is "active"
     */
    public TabPage(Page panel) {
        this(panel, true);
    }

    /**
     * Constructs a tab page with an optional close button. 
     * 
     * @param  panel          A reference to the Page object  which this TabPage is part of (could be a TabbedPanel). This page will be updated
     *                        when the the state of the parent (and all siblings) is "active"
     * @param  hasCloseButton true if a close button must be added to the tab label.
     */
    public TabPage(Page panel, boolean hasCloseButton) {
        m_panel = panel;
        m_hasCloseButton = hasCloseButton;
        // Each page registers itself for workspace events when it is created.
        Workspace.getInstance().registerForEvents(this);
        setBackground(ColorAndFont.PAGE_BG);
        setLayout(new BorderLayout());
        
        // Create buttons used in action bar:
        if (m_imgCloseBtn == null)
            m_imgCloseBtn = ImageFactory.getInstance().m_iconClose;

        // Without a close button a blank button is still made, so getCloseButton never returns
        // null.
        if (m_hasCloseButton)
            m_btnClose = new ActionBarButton(m_imgCloseBtn, ResManager.getString("btn.Close.label"), this);
        else
        	m_btnClose = new ActionBarButton("", "", this);
        
        // Runs on the event thread and clears the queued flag before the refresh, so an event that
        // arrives while it runs queues one more refresh.
        m_refresher = new Runnable() {
            public void run() {
                synchronized (m_refresher) {
                    m_isRefreshQueued =false;
                }
            	doMonitoredRefresh();
            }
        };
   }

    /**
     * Default behavior when an event is received for the managed object shown in the tab page.
     * Refreshes the tab page if the page is currently visible. If not, then flags the page for update
     * and the page will refresh when activated (the page is shown). 
     * @param  eventType the type of the event
     */ 
    public void handleEvent(int eventType) {
        if (getMainPanel() == null)
            return;
        Page curPage = getMainPanel().getCurrentPage();
        // Refresh now only when the owning page is active and is the current page; otherwise mark
        // the page so activated() refreshes it later.
        if (m_panel.isActive() && curPage != null && curPage.equals(m_panel)) {
        	// The lock and the flag keep at most one refresh queued at a time, however many events
        	// arrive.
        	synchronized (m_refresher) {
        		if (!m_isRefreshQueued) {
                    m_isRefreshQueued = true;
        			SwingUtilities.invokeLater(m_refresher);
        		}
        	}
        }
        else {
            m_updatePending = true;
        }
    }


    /**
     *  Adds the label action bar with the given buttons. Includes the close button if the page has one. 
     */
    protected void addLabelBarButtons(ActionBarButton[] btns) {
        ActionBarButton[] allBtns = null;
        if (btns != null && btns.length > 0) {
            if (m_hasCloseButton)
                allBtns = new ActionBarButton[btns.length + 1];
            else
                allBtns = new ActionBarButton[btns.length];
            for (int i = 0; i < btns.length; i++)
                allBtns[i] = btns[i];
            if (m_hasCloseButton)
                allBtns[btns.length] = m_btnClose;
        }
        else 
            if (m_hasCloseButton) {
               allBtns = new ActionBarButton[1];
               allBtns[0] = m_btnClose;
            }
            
        if (allBtns != null) {
            ActionBar labelBar = new ActionBar(allBtns, m_hasCloseButton);
            add(labelBar, BorderLayout.NORTH);
        }
    }
    
    /**
     * Wraps the first component that is not an ActionBar in a scroll pane; with a single child,
     * that child is wrapped whatever its type.
     */
    public void addScrollBar() {
        JScrollPane sp = null;
        Component comp = null;
        int count = super.getComponentCount();
        if (count == 1) {
            comp = super.getComponent(0);
        } else {
            for (int i=0; i < count; i++ ) {
                comp = super.getComponent(i);
                if (comp instanceof ActionBar) {
                    comp = null;
                    continue; 
                } else {
                    break;
                }
            }
        }
        if (comp != null) {
            super.remove(comp);
            sp = new JScrollPane(comp);
            // With the BorderLayout this adds at CENTER, so the wrapped component must have been
            // the center one.
            super.add(sp);	
        }
    }
    
    /** 
     * Called when the close button is pressed. 
     */
    public abstract void actionPerformed(ActionEvent e);

    /**
     * Override this method to create the array of buttons in action bar.
     * If you override then you must NOT include the close button as it will be added automatically.
     */
    protected ActionBarButton[] makeActionBarButtons() {
        ActionBarButton[] buttons = null;
        if (m_hasCloseButton) buttons = new ActionBarButton[] { getCloseButton() };
        return buttons;
    }

    public void pageClosed() {
        // Does nothing - override in subclass if there is anything to do
    }

    public ActionBarButton getCloseButton() {
        return m_btnClose;
    }
    

    /**
     * This method is called when the tab page is activated. If an event for the managed object shown in the tab page happened
     * while the tab was not visible, it gets refreshed by calling updateDisplay().
     * Override this method if some other special action should happen. Do this ONLY if you must do something special, otherwise
     * override the updateDisplay() method and let the base class call it when necessary.  
     */
    public void activated() {
        // The flag starts true, so the first activation always refreshes.
        if (m_updatePending) {
            m_updatePending = false;
            doMonitoredRefresh();
        }
    }

    /**
     * Called by a TabbedPanel when another tab in the panel is activated.
     */
    public void deactivated() {
        m_updatePending = true;
    }

    public String toString() { 
        return getTabName();
    }
    
    /** 
     * Called whenever an event is received for the managed object shown by this tab page while this tab page is current
     * and visible. Also called when the tab page is activated while an update is pending.
     */
    protected abstract void updateDisplay();
    
    /**
     *  Updates the controls depending on the state of a MO (enabled/disabled etc). 
     */
    protected abstract void updateControls();
    
    public abstract String getTabName();
 
    public static JPanel createCaptionBox(String caption) {
        FlexTextLabel lblCaption = new FlexTextLabel(caption);
        lblCaption.setFont(ResManager.getFont("font.bold.text"));
        lblCaption.setBackground(ColorAndFont.PAGE_BG);
        JPanel pnl = new JPanel();
        pnl.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(10, 10, 5, 0);  // top, left, btm, right
        int col = 0, row = 0;
        LayoutUtils.addComp(pnl, lblCaption, gbc, col++, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, 0.0, 0.0);
        LayoutUtils.addComp(pnl, Box.createHorizontalGlue(), gbc, col, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1.0, 0.0);
        pnl.setBackground(ColorAndFont.PAGE_BG);
        return pnl;
    }

    protected Page getPage() {
        return m_panel;
    }
    
    
    /**
     * Refreshes the display and controls while showing the hourglass. Makes sure the hourglass is hidden when it finishes.
     */
    protected void doMonitoredRefresh() {
        // The hourglass is hidden in finally so an exception from updateDisplay or updateControls
        // cannot leave it showing.
        ProgressListenerImpl pl = MainPanel.getInstance().getProgressListener();                
        if (pl != null)
        	pl.showHourglass();
        try {
            updateDisplay();
            updateControls();
        }
        finally {
            if (pl != null) 
            	pl.hideHourglass();
        }
    }

    public MainPanel getMainPanel() {
    	return MainPanel.getInstance();
    }
    
    public void hyperlinkClicked(HyperlinkObject object) {
        getMainPanel().showPage((PageableObject)object);
    }

    public String getHelpId() {
        return null;
    }
}
