/*
 * A page base class that holds TabPages. A single tab is shown directly without a tab strip; the
 * panel switches to a TabbedPane at two or more tabs and back again when only one is left. Tabs
 * added before setup() are only recorded; setup() creates the pane and the close listener and lays
 * out what was recorded, and after that addTab lays out each new tab at once. Activation and tab
 * changes pass activated() on to the current tab, and any tab's close button removes the whole
 * page from the main panel.
 */
package com.obroren.pm.framework;

import com.obroren.common.gui.util.ColorAndFont;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Generic base class of a page that has one or more tabs.
 */
public abstract class TabbedPanel extends JPanel implements Page, ActionListener, ChangeListener {
    private PageableObject m_pageableObject = null;
    private Page m_parentPage = null;
    /**
     * Kept in the same order as the pane's tabs, so a pane index can be used directly as an index
     * here.
     */
    private Vector m_tabs = new Vector();
    /**
     * One Boolean per entry in m_tabs at the same index; setup reads them to decide which tabs get
     * a scroll pane.
     */
    private Vector m_tabsNeedsScrollPane = new Vector();
    /**
     * Null until setup runs; addTab checks it to tell whether the tab is only recorded or laid out
     * now.
     */
    private TabbedPane m_tabbedPane = null;
    private PageCloser m_pageCloser = null;

    // True if an update arrived while not visible. Will cause the tab to refresh when activated:
    private boolean m_updatePending = true;
    private boolean m_isRefreshQueued = false;
    private Runnable m_refresher = null;

    public TabbedPanel(PageableObject pageableObject) {
        m_pageableObject = pageableObject;
        super.setLayout(new BorderLayout());
        setBackground(ColorAndFont.COOL_TAB_PANE_BG);
        m_refresher = new Runnable() {
            public void run() {
                TabbedPanel.this.doMonitoredRefresh();
                synchronized (m_refresher) {
                    m_isRefreshQueued = false;
                }
            }
        };
    }

    protected void addTab(TabPage tab, boolean addScrollbar) {
        m_tabs.add(tab);
        // Stored even after setup so the two vectors stay the same length.
        m_tabsNeedsScrollPane.add(addScrollbar ? Boolean.TRUE : Boolean.FALSE);
        if (m_tabbedPane != null) {
            if (addScrollbar) {
                tab.addScrollBar();
            }
            // Every tab's close button shares one PageCloser, so closing any tab closes the whole
            // page.
            tab.getCloseButton().addActionListener(m_pageCloser);
            // The first tab is added straight to this panel and has no tab strip.
            if (m_tabs.size() == 1) {
                super.add(tab);
            }
            else if (m_tabs.size() == 2) {
                // Convert to a TabbedPane once a second page is added...
                TabPage old = (TabPage) m_tabs.get(0);
                // When a second tab arrives, the first is moved out of this panel and into the
                // pane, ahead of the new tab, so pane order matches m_tabs.
                super.remove(old);
                super.add(m_tabbedPane);
                m_tabbedPane.addTab(old.getTabName(), old);
                m_tabbedPane.addTab(tab.getTabName(), tab);
            }
            else {
                // normal case. Add to existing TabbedPane
                m_tabbedPane.addTab(tab.getTabName(), tab);
            }
        }
    }

    protected void addTab(TabPage tab) {
        addTab(tab, false);
    }

    /**
     * A tab that was never added is ignored.
     */
    protected void removeTab(TabPage tab) {
        int idx = m_tabs.indexOf(tab);
        if (idx == -1) {
            return;
        }
        m_tabs.remove(idx);
        // The last tab was shown directly, so it is removed from this panel itself.
        if (m_tabs.size() == 0) {
            super.remove(tab);
        }
        else if (m_tabs.size() == 1) {
            // Going from two tabs to one reverses the conversion: the pane is emptied and
            // detached, and the remaining tab is shown directly.
            m_tabbedPane.removeAll();
            super.remove(m_tabbedPane);
            super.add((TabPage) m_tabs.get(0));
        }
        else {
            m_tabbedPane.remove(tab);
        }
        // Detached after layout so the removed tab's button no longer closes this page.
        tab.getCloseButton().removeActionListener(m_pageCloser);
    }

    /**
     * Get the currently active tab.
     * 
     * @return a tab page or null if no tab is visible.
     */
    public TabPage getCurrentTab() {
        // A single tab is not inside the pane, so the pane's selection cannot be used to find it.
        if (m_tabs.size() == 1)
            return (TabPage) m_tabs.get(0);

        TabPage tab = null;
        int idx = m_tabbedPane.getSelectedIndex();
        if (idx != -1) {
            tab = (TabPage) m_tabs.get(idx);
        }
        return tab;
    }

    /**
     * Get the index of the currently active tab.
     * 
     * @return the (zero based) tab index, or -1 if no tab is selected.
     */
    public int getCurrentTabIndex() {
        if (m_tabs.size() == 1)
            return 0;

        return m_tabbedPane.getSelectedIndex();
    }

    /**
     * Set the current tab page given the array index of the tab page. This
     * method does nothing if there is only one tab.
     * 
     * @param idx
     *            the (zero based) tab index.
     */
    public void setCurrentTabIndex(int idx) {
        // With one tab there is no tab strip to select in.
        if (m_tabs.size() == 1) {
            return;
        }
        m_tabbedPane.setSelectedIndex(idx);
    }

    /**
     * Must be called after the initial addTab calls; the number of tabs recorded by then decides
     * between the direct layout and the tabbed one.
     */
    protected void setup() {
        m_tabbedPane = new TabbedPane();
        m_pageCloser = new PageCloser();

        TabPage tab = null;
        if (m_tabs.size() == 1) {
            tab = (TabPage) m_tabs.get(0);
            Boolean needsScrollbar = (Boolean) m_tabsNeedsScrollPane.get(0);
            if (needsScrollbar.booleanValue())
                tab.addScrollBar();
            super.add(tab);
            // The button's null check covers the case where getCloseButton returns null.
            ActionBarButton lbb = tab.getCloseButton();
            if (lbb != null)
                lbb.addActionListener(m_pageCloser);
        }
        else {
            for (int i = 0; i < m_tabs.size(); i++) {
                tab = (TabPage) m_tabs.get(i);
                Boolean needsScrollbar = (Boolean) m_tabsNeedsScrollPane.get(i);
                if (needsScrollbar.booleanValue())
                    tab.addScrollBar();
                m_tabbedPane.addTab(tab.getTabName(), tab);
                ActionBarButton lbb = tab.getCloseButton();
                if (lbb != null)
                    lbb.addActionListener(m_pageCloser);
            }
            super.add(m_tabbedPane);
        }
        // Registered after the initial tabs are added, so building the pane does not trigger tab
        // activation.
        m_tabbedPane.addChangeListener(this);
        validate();
        repaint();
    }

    public PageableObject getPageableObject() {
        return m_pageableObject;
    }

    /**
     * The panel's own pending refresh runs first, then the current tab gets its chance to refresh.
     */
    public void activated() {
        if (m_updatePending) {
            m_updatePending = false;
            doMonitoredRefresh();
        }
        TabPage tab = getCurrentTab();
        if (tab != null)
            tab.activated();
    }

    public JComponent getComponent() {
        return this;
    }

    public void actionPerformed(ActionEvent e) {
        // do nothing now
    }

    /**
     * Every tab is told, whether or not it was ever shown.
     */
    public void pageClosed() {
        TabPage tab = null;
        for (int i = 0; i < m_tabs.size(); i++) {
            tab = (TabPage) m_tabs.get(i);
            tab.pageClosed();
        }
    }

    /**
     * Implementation for interface ChangeListener.
     */
    public void stateChanged(ChangeEvent e) {
        // A tab change activates the newly selected tab, which refreshes itself if an update is
        // pending.
        if (m_tabbedPane != null) {
            TabPage tab = getCurrentTab();
            if (tab != null) {
                tab.activated();
            }
            // Look up the help id for the current tab.
            updateCaptionBarHelpButton();
        }
    }

    protected void updateDisplay() {
        // default implementation does nothing
    }

    protected void updateControls() {
        // default implementation does nothing
    }

    private void updateCaptionBarHelpButton() {
        MainPanel.getInstance();
        getHelpId();
    }

    /**
     * The two hooks do nothing unless a subclass overrides them.
     */
    protected void doMonitoredRefresh() {
        updateDisplay();
        updateControls();
    }

    /**
     * Two panels are equal when they show equal pageable objects. This overloads rather than
     * overrides Object.equals, so it applies only when the argument's static type is Page.
     */
    public boolean equals(Page other) {
        if (other instanceof TabbedPanel == false)
            return false;
        return getPageableObject().equals(((TabbedPanel) other).getPageableObject());
    }

    public String getHelpId() {
        TabPage currentTab = getCurrentTab();

        return currentTab == null ? null : currentTab.getHelpId();

    }

    /**
     * Removing the pageable object from the main panel closes this page; nothing happens if there
     * is none.
     */
    protected void closePage() {
        if (m_pageableObject != null) {
            MainPanel.getInstance().remove(m_pageableObject);
        }
    }

    class PageCloser implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            closePage();
        }
    }

}
