/*
 * Shows a SwitchDetailPanel as a tab page, wrapped in a scroll pane whose viewport is white. A
 * display refresh and every event passed to handleEvent both end in the panel's updateDisplay. For
 * events, the base class handles the event first and the panel is refreshed afterwards. The tab
 * title comes from a resource key.
 */
package com.obroren.pm.ezmgr.swinfo;

import com.obroren.pm.framework.TabPage;
import com.obroren.pm.framework.TabbedPanel;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JScrollPane;

/**
 * Tab showing the basic information about the switch.
 */

public class DetailTab extends TabPage {

    private SwitchDetailPanel swDetailPanel = null;

    public DetailTab(TabbedPanel tabbedPanelParent, boolean addCloseButton) {
        super(tabbedPanelParent, addCloseButton);

        swDetailPanel = new SwitchDetailPanel();
        JScrollPane scrP = new JScrollPane(swDetailPanel);
        // The viewport background is painted white, so any area the panel does not cover matches
        // the panel.
        scrP.getViewport().setBackground(Color.WHITE);
        super.add(scrP);
    }

    public String getTabName() {
        return ResManager.getString("DetailTab.tabName.text");
    }

    protected void updateControls() {
    }

    protected void updateDisplay() {
        swDetailPanel.updateDisplay();
    }

    public void actionPerformed(ActionEvent e) {
    }

    public void handleEvent(int eventType) {
        super.handleEvent(eventType);
        swDetailPanel.updateDisplay();
    }

}
