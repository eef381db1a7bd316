package com.obroren.pm.framework;

import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Base page: it refreshes on its first activation and can build an action bar.
 */
public class DefaultPage extends JPanel implements Page, ActionListener {

	protected PageableObject m_pageableObject;
	protected Page m_parentPage;
	private boolean m_updatePending = true;
	private boolean m_hasCloseButton = true;
	private ActionBarButton m_btnClose = null;
	/**
	 * Shared by all instances and loaded on first construction.
	 */
	private static ImageIcon m_imgCloseBtn = null;

	// Tracks whether the page is currently active.
	private boolean active = false;

	/**
	 * Constructs a DefaultPage instance. Has a Close button.
	 */
	public DefaultPage(final PageableObject pageableObject) {
		// Passes true so that the page gets a close button.
		this(pageableObject, true);
	}

	/**
	 * Constructs a DefaultPage instance.
	 */
	public DefaultPage(final PageableObject pageableObject, final boolean hasCloseButton) {
		m_pageableObject = pageableObject;
		m_hasCloseButton = hasCloseButton;
		if (m_imgCloseBtn == null) {
			m_imgCloseBtn = ImageFactory.getInstance().m_iconClose;
		}
		// Tests the field, which holds the hasCloseButton argument.
		if (m_hasCloseButton) {
			// Use an actual button.
			m_btnClose = new ActionBarButton(m_imgCloseBtn, ResManager.getString("btn.Close.label"), this);
			m_btnClose.addActionListener(new PageCloser());
		} else {
			// Keep using the variable as if there were a close button.
			m_btnClose = new ActionBarButton("", "", this);
		}
		setLayout(new BorderLayout());
	}

	/**
	 * The derived Pages will have to assemble their buttons with respect to
	 * other pages--or you can just call this method with all buttons.
	 * 
	 * @param btns
	 *            the buttons (not including the close button)
	 */
	protected void addLabelBarButtons(final ActionBarButton[] btns) {
		// The close button is always the last entry, where ActionBar expects it; null or empty
		// btns leaves only the close button.
		ActionBarButton[] allBtns;
		if ((btns != null) && (btns.length > 0)) {
			if (m_hasCloseButton) {
				allBtns = new ActionBarButton[btns.length + 1];
			} else {
				allBtns = new ActionBarButton[btns.length];
			}
			for (int i = 0; i < btns.length; i++) {
				allBtns[i] = btns[i];
			}
			if (m_hasCloseButton) {
				allBtns[btns.length] = m_btnClose;
			}
		} else {
			if (m_hasCloseButton) {
				allBtns = new ActionBarButton[1];
				allBtns[0] = m_btnClose;
			} else {
				allBtns = new ActionBarButton[0];
			}
		}

		final ActionBar labelBar = new ActionBar(allBtns, m_hasCloseButton);
		final JPanel pnl = LayoutUtils.makeColumn(new Component[] { labelBar }, 2);
		add(pnl, BorderLayout.NORTH);
	}

	/**
	 * Derived classes override this.
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
	}

	/**
	 * Derived classes override this.
	 */
	protected ActionBarButton[] makeLabelBarButtons() {

		return null;
	}

	/**
	 * DefaultPages don't have help yet.
	 */
	@Override
	public String getHelpId() {
		return null;
	}

	@Override
	public void activated() {
		active = true;

		// The refresh runs only on the first activation, since nothing here sets the flag again.
		if (m_updatePending) {
			m_updatePending = false;

			doMonitoredRefresh();
		}
	}

	@Override
	public void deactivated() {
		active = false;
	}

	@Override
	public PageableObject getPageableObject() {
		return m_pageableObject;
	}

	@Override
	public JComponent getComponent() {
		return this;
	}

	protected void closePage() {
		MainPanel.getInstance().remove(m_pageableObject);
	}

	@Override
	public void pageClosed() {
		active = false;
	}

	protected void updateDisplay() {
	}

	protected void updateControls() {
	}

	/**
	 * PageCloser action listener.
	 * 
	 */
	class PageCloser implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			closePage();
		}
	}
	
	/**
	 * Refreshes the display and the controls.
	 */
	private void doMonitoredRefresh() {
		updateDisplay();
		updateControls();
	}
	
	/**
	 * Determines if this Page shows the same PageableObject as another Page.
	 */
	public boolean equals(final Page page) {
		if (page != null) {
			return m_pageableObject.equals(page.getPageableObject());
		} else {
			return false;
		}
	}

	/**
	 * implements Page
	 */
	@Override
	public boolean isActive() {
		return active;
	}

}
