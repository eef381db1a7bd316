package com.obroren.pm.framework;

import com.obroren.common.gui.util.ColorAndFont;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A horizontal strip of ActionBarButtons laid out left to right in one GridBag row, with the last
 * array entry treated specially as the trailing or close button.
 */
public class ActionBar extends JPanel {

	public ActionBarButton[] m_buttons = null;
	public ActionBarButton m_btnClose = null;

	/**
	 * Constructs an instance of this object.
	 * 
	 * @param buttons
	 *            An array of
	 *            {@link com.obroren.pm.framework.ActionBarButton}s.
	 * @param hasCloseButton
	 *            Set to true if the label bar has a close button, false if it
	 *            does not.
	 */
	public ActionBar(final ActionBarButton[] buttons, final boolean hasCloseButton) {
		createLabelBar(buttons, hasCloseButton, true);
	}

	private void createLabelBar(final ActionBarButton[] buttons, final boolean hasCloseButton,
			final boolean forceDisplay) {
		/*
		 * Set up the top panel that contains the buttons.
		 */
		final int H_PADDING = 5;
		final int V_PADDING = 0;
		setLayout(new GridBagLayout());
		setBackground(ColorAndFont.LABEL_BAR_BG);
		GridBagConstraints gbc = new GridBagConstraints();
		setBorder(BorderFactory.createEmptyBorder());
		gbc.insets = new Insets(V_PADDING, H_PADDING, V_PADDING, 10);
		int col = 0;
		final int row = 0;
		if (forceDisplay) {
			m_buttons = buttons;
			// Every entry except the last is placed here; null entries are skipped without using
			// up a column.
			for (int i = 0; i < buttons.length - 1; i++) {
				if (buttons[i] != null) {
					LayoutUtils.addComp(this, buttons[i], gbc, col++, row, 1, 1, GridBagConstraints.EAST,
							GridBagConstraints.NONE, 0.0, 0.0);
				}
			}
		}

		// Without a close button the last entry goes right after the others and a filler label
		// takes the leftover width.
		if (!hasCloseButton) {
			// Add the buttons
			if (forceDisplay) {
				// An empty array still gets the filler label.
				if (buttons.length > 0) {
					LayoutUtils
							.addComp(this, buttons[buttons.length - 1], gbc, col++, row, 1, 1,
									GridBagConstraints.EAST, GridBagConstraints.NONE, 0.0, 0.0);
				}
				// place a filler label after the buttons so it takes up the
				// remaining space of the label bar.
				LayoutUtils.addComp(this, new JLabel("  "), gbc, col++, row, 1, 1, GridBagConstraints.WEST,
						GridBagConstraints.BOTH, 1.0, 1.0);
			}
		} else {
			// With a close button the filler comes first so the close button ends up at the far
			// right edge.
			LayoutUtils.addComp(this, new JLabel("  "), gbc, col++, row, GridBagConstraints.RELATIVE, 1,
					GridBagConstraints.WEST, GridBagConstraints.BOTH, 1.0, 1.0);
			// Assumes at least one entry; an empty array throws here.
			LayoutUtils.addComp(this, buttons[buttons.length - 1], gbc, col++, row, GridBagConstraints.REMAINDER, 1,
					GridBagConstraints.EAST, GridBagConstraints.NONE, 0.0, 0.0);
		}
	}

	/**
	 * Returns the first button whose text equals the argument, or null if none matches; a null
	 * entry in the array throws here.
	 */
	public ActionBarButton getButton(final String text) {
		ActionBarButton retval = null;
		for (int i = 0; i < m_buttons.length; i++) {
			if (m_buttons[i].getText().equals(text)) {
				retval = m_buttons[i];
				break;
			}
		}
		return retval;
	}
}
