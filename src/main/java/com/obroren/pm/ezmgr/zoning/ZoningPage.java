/*
 * Hosts the zoning tab as a framework page. The panel fills its center with one ZoningTab,
 * forwards activation and deactivation to it, and records whether the page is active. Two pages
 * count as equal when they hold equal pageable objects.
 */
package com.obroren.pm.ezmgr.zoning;

import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.PageableObject;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ZoningPage extends JPanel implements Page {

    private PageableObject object;

    private ZoningTab zoningTab;

    private boolean active = false;

    /**
     * Construct, setup.
     * 
     */
    public ZoningPage(PageableObject swObject) {
        this.object = swObject;
        setup();
    }

    /**
     * Create internals.
     */
    private void setup() {
        // set layout
        setLayout(new BorderLayout());
        // setting for zoning tab.
        zoningTab = new ZoningTab(this, false);
        zoningTab.addScrollBar();

        add(zoningTab, BorderLayout.CENTER);
    }

    public String getHelpId() {
        return zoningTab.getHelpId();
    }

    public void activated() {
        active = true;
        zoningTab.activated();

    }

    public void deactivated() {
        active = false;
        zoningTab.deactivated();
    }

    /**
     * A null page gives false; otherwise the result comes from the pageable objects' own equals.
     */
    public boolean equals(Page pg) {
        if (pg != null) {
            return getPageableObject().equals(pg.getPageableObject());
        } else {
            return false;
        }
    }

    public JComponent getComponent() {
        return this;
    }

    public PageableObject getPageableObject() {
        return object;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Only the flag is cleared here; unlike deactivated, the tab gets no call.
     */
    public void pageClosed() {
        active = false;
    }
}
