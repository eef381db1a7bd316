/*
 * Tab page that hosts one DetailPanel and forwards refresh requests to it; both the updateDisplay
 * hook and every handled event end in DetailPanel.updateDisplay.
 */
package com.obroren.pm.ezmgr.swinfo;

import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.TabPage;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.event.ActionEvent;

/**
 * DetailTab
 * Page that displays switch summary status information.
 *
 */
public class DetailTab extends TabPage {
	
	private DetailPanel detailPanel = null;
	
	public DetailTab(Page panel, boolean hasCloseButton ) {
		super(panel, hasCloseButton);
		detailPanel = new DetailPanel();
		super.add(detailPanel);
	}
	
	
	public String getTabName() {
		return ResManager.getString("DetailTab.tabName.text");
	}

	protected void updateControls() {
	}
	
	protected void updateDisplay() {
		detailPanel.updateDisplay();
	}
	
	public void actionPerformed(ActionEvent e) {
		// do nothing
	}		
	
	
	public void handleEvent(int eventType) {
		// The superclass handles the event first; the panel is then refreshed for any eventType,
		// with no filtering.
		super.handleEvent(eventType);
		detailPanel.updateDisplay();		
	}
	
	
	
}
