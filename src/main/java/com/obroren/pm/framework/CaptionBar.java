/*
 * Builds a one-row caption strip with five text labels, then glue, then four icon buttons, of
 * which only refresh starts visible. The constructor places eleven components in an array whose
 * positions createInfoPanel relies on, so that only the switch name and switch time labels
 * stretch. Public methods set the name and time text, show or hide the buttons, enable or disable
 * them, and recolor the labels.
 */
package com.obroren.pm.framework;

import com.obroren.common.gui.util.ColorAndFont;
import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class CaptionBar extends JPanel {
	private final static int MAX_NUM_LABELS = 5;
	private FlexTextLabel[] m_lbls = null;
	public CaptionBarButton m_btnPrev = null;
	public CaptionBarButton m_btnNext = null;
	public CaptionBarButton m_btnRefresh = null;
	public CaptionBarButton m_btnHelp = null;

	// Stored by useAllBrightText(); not read anywhere yet.
	private boolean m_allBrightText = false;

	private int m_currIndex;

	public CaptionBar() {
		m_lbls = new FlexTextLabel[MAX_NUM_LABELS];

		// initialize organizational components
		Component[] comps = null;
		// One strut, five labels, one glue and four buttons fill eleven slots; label i goes into
		// slot i + 1.
		comps = new Component[11];

		// left-hand padding
		comps[0] = Box.createHorizontalStrut(10);

		// initialize label components
		m_currIndex = 0;
		while (m_currIndex < m_lbls.length) {
			m_lbls[m_currIndex] = new FlexTextLabel();
			m_lbls[m_currIndex].setHorizontalAlignment(SwingConstants.LEFT);

			Color colorForLabel;
			// Labels 0 and 3 are dark captions and label 2 is a blank spacer; labels 1 and 4 get
			// no text here and later receive the switch name and time.
			if (m_currIndex == 0) {
				m_lbls[m_currIndex].setText(ResManager.getString("CaptionBar.label.switchName.text"));
				colorForLabel = ColorAndFont.CAP_BAR_FG_DARK;
			} else if (m_currIndex == 2) {
				m_lbls[m_currIndex].setText("        ");
				colorForLabel = ColorAndFont.CAP_BAR_FG_LIGHT;
			} else if (m_currIndex == 3) {
				m_lbls[m_currIndex].setText(ResManager.getString("CaptionBar.label.SwitchTime.text"));
				colorForLabel = ColorAndFont.CAP_BAR_FG_DARK;
			} else {
				colorForLabel = ColorAndFont.CAP_BAR_FG_LIGHT;
			}

			m_lbls[m_currIndex].setFont(ResManager.getFont("font.bold.text"));
			m_lbls[m_currIndex].setBackground(ColorAndFont.CAP_BAR_BG);
			m_lbls[m_currIndex].setForeground(colorForLabel);
			comps[m_currIndex + 1] = m_lbls[m_currIndex];

			m_currIndex++;
		}

		// insert glue between labels and buttons
		m_currIndex++;
		comps[m_currIndex++] = Box.createHorizontalGlue();

		// initialize buttons

		final ImageFactory imgFactory = ImageFactory.getInstance();

		m_btnPrev = new CaptionBarButton(imgFactory.m_iconBack, imgFactory.m_iconBackDisabled);
		m_btnNext = new CaptionBarButton(imgFactory.m_iconNext, imgFactory.m_iconNextDisabled);
		m_btnRefresh = new CaptionBarButton(imgFactory.m_iconRefresh, imgFactory.m_iconRefreshDisabled);
		m_btnHelp = new CaptionBarButton(imgFactory.m_iconHelp, imgFactory.m_iconHelpDisabled);

		// By default, only show refresh. Others can be explicitly made visible.
		m_btnPrev.setVisible(false);
		m_btnNext.setVisible(false);
		m_btnRefresh.setVisible(true);
		m_btnHelp.setVisible(false);

		// object binder--add buttons
		comps[m_currIndex++] = m_btnPrev;
		comps[m_currIndex++] = m_btnNext;
		comps[m_currIndex++] = m_btnRefresh;
		comps[m_currIndex++] = m_btnHelp;

		setLayout(new BorderLayout());

		final JPanel panel = createInfoPanel(comps);
		panel.setBackground(ColorAndFont.CAP_BAR_BG);
		// Adding without a constraint puts the panel in BorderLayout's center, so it fills the
		// whole caption bar.
		add(panel);
	}

	/**
	 * GridBagLayout skips invisible components, so showing or hiding buttons changes how much of
	 * the row they use.
	 */
	public void addNavButtons() {
		m_btnPrev.setVisible(true);
		m_btnNext.setVisible(true);
	}

	/**
	 * Hides the nav buttons. Calling this or <code>addNavButtons</code> when
	 * the buttons are already in the requested state does no harm.
	 */
	public void removeNavButtons() {
		m_btnPrev.setVisible(false);
		m_btnNext.setVisible(false);
	}

	public void addRefreshButton() {
		m_btnRefresh.setVisible(true);
	}

	public void removeRefreshButton() {
		m_btnRefresh.setVisible(false);
	}

	public void addHelpButton() {
		m_btnHelp.setVisible(true);
	}

	public void removeHelpButton() {
		m_btnHelp.setVisible(false);
	}

	/**
	 * Uses light text for all labels, or alternates dark and light text.
	 */
	public void useAllBrightText(final boolean bright) {
		m_allBrightText = bright;

		Color colorForLabel;
		// With bright false, colors alternate by index: labels 0, 2 and 4 are dark and labels 1
		// and 3 are light. This differs from the constructor, which makes labels 0 and 3 dark.
		for (int i = 0; i < m_lbls.length; i++) {

			colorForLabel = ColorAndFont.CAP_BAR_FG_LIGHT;

			if (!bright) {
				if (m_lbls.length == 0) {
					colorForLabel = ColorAndFont.CAP_BAR_FG_LIGHT;
				} else if ((i % 2) == 0) {
					colorForLabel = ColorAndFont.CAP_BAR_FG_DARK;
				} else {
					colorForLabel = ColorAndFont.CAP_BAR_FG_LIGHT;
				}
			}
			m_lbls[i].setForeground(colorForLabel);
		}
	}

	public void setSwitchName(final String swName) {
		// The switch name is the 2nd label, at index 1.
		m_lbls[1].setText(swName);
	}

	public void setSwitchTime(final String swTime) {
		// The switch time is the 5th label, at index 4.
		m_lbls[4].setText(swTime);
	}

	public void deactivateNavigation(final boolean shouldWe) {
		// Passing true disables both nav buttons and passing false enables them; a disabled
		// CaptionBarButton shows its disabled icon.
		m_btnPrev.setEnabled(shouldWe ? false : true);
		m_btnNext.setEnabled(shouldWe ? false : true);
	}

	public void deactivateRefresh(final boolean shouldWe) {
		m_btnRefresh.setEnabled(shouldWe ? false : true);
	}

	public void deactivateHelp(final boolean shouldWe) {
		m_btnHelp.setEnabled(shouldWe ? false : true);
	}

	/**
	 * Lays out the components in a row; the switch name and time labels take
	 * up the extra horizontal space.
	 */
	private JPanel createInfoPanel(final Component[] comps) {
		final JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints lgc = null;
		GridBagConstraints tgc = null;

		// lgc keeps a component at its natural size; tgc fills horizontally and, with weightx 1.0,
		// takes a share of the extra width.
		lgc = new GridBagConstraints();
		lgc.fill = GridBagConstraints.NONE;
		lgc.gridwidth = 1;
		lgc.insets = new Insets(5, 5, 4, 5);
		lgc.weightx = 0.0;
		lgc.weighty = 0.0;

		tgc = new GridBagConstraints();
		tgc.fill = GridBagConstraints.HORIZONTAL;
		tgc.insets = new Insets(5, 5, 4, 5);
		tgc.weightx = 1.0;

		// Each add uses the default relative gridx, so components line up left to right in array
		// order.
		for (int idx = 0; idx < comps.length; idx++) {
			// Slots 2 and 5 hold labels 1 and 4, the switch name and time, so only these two
			// widen; the glue in slot 6 gets lgc and therefore zero weight.
			if ((idx == 2) || (idx == 5)) {
				panel.add(comps[idx], tgc);
			} else {
				panel.add(comps[idx], lgc);
			}
		}

		return panel;
	}
}
