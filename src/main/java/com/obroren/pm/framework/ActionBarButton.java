package com.obroren.pm.framework;

import com.obroren.common.gui.util.ColorAndFont;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.Border;

/**
 * Flat label-bar button that shows a hand cursor while it is enabled and has a listener.
 */
public class ActionBarButton extends JButton implements MouseMotionListener {

	private ActionListener m_actionListener;

	/**
	 * Flag to disable mnemonics.
	 */
	private static boolean m_mnemonicsEnabled = true;

	/**
	 * Enables or disables mnemonics for all action bar buttons.
	 */
	public static void enableMnemonics(final boolean enabled) {
		m_mnemonicsEnabled = enabled;
	}

	/**
	 * Returns the flag that determines if mnemonics are enabled or not.
	 */
	public static boolean isMnemonicsEnabled() {
		return m_mnemonicsEnabled;
	}

	/**
	 * Constructs an ActionBarButton instance.
	 */
	public ActionBarButton(final String text, final String toolTipText, final ActionListener al) {
		super(text);
		initMe(toolTipText, al);
	}

	/**
	 * Constructs an ActionBarButton instance.
	 */
	public ActionBarButton(final String text, final String toolTipText, final ActionListener al, final char mnemonic) {
		super(text);
		initMe(toolTipText, al);
		// A space means no mnemonic.
		if ((mnemonic != ' ') && m_mnemonicsEnabled) {
			setMnemonic(mnemonic);
		}
	}

	/**
	 * Constructs an ActionBarButton instance.
	 */
	public ActionBarButton(final Icon icon, final String toolTipText, final ActionListener al) {
		super(icon);
		initMe(toolTipText, al);
	}

	/**
	 * Constructs an ActionBarButton instance.
	 */
	public ActionBarButton(final Icon icon, final String toolTipText, final ActionListener al, final char mnemonic) {
		super(icon);
		initMe(toolTipText, al);
		if ((mnemonic != ' ') && m_mnemonicsEnabled) {
			setMnemonic(mnemonic);
		}
	}

	/**
	 * Common constructor logic. null may be passed to toolTipText if undesired.
	 */
	private void initMe(final String toolTipText, final ActionListener al) {
		if (toolTipText != null) {
			setToolTipText(toolTipText);
		}
		setBackground(ColorAndFont.LABEL_BAR_BG);
		setForeground(ColorAndFont.LABEL_BAR_ENABLED_FG);
		final Border border = BorderFactory.createLineBorder(ColorAndFont.LABEL_BAR_BG, 1);
		setBorder(border);
		// Clicking does not take focus away from the current component.
		setRequestFocusEnabled(false);
		setContentAreaFilled(false);
		// The wide right margin spaces neighbouring buttons apart.
		setMargin(new Insets(0, 2, 0, 15));
		addActionListener(al);
		// Kept so mouseMoved can tell whether the button actually does anything.
		m_actionListener = al;
		addMouseMotionListener(this);
	}

	// We have to implement this interface method.
	@Override
	public void mouseDragged(final MouseEvent e) {
		// Don't need to do anything because cursor is not supposed
		// to appear when dragged.
	}

	@Override
	public void mouseMoved(final MouseEvent e) {
		// The cursor is only set and never reset here; it applies only while over this button.
		if (isEnabled() && (m_actionListener != null)) {
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
	}

	@Override
	public void setEnabled(final boolean enabled) {
		// Foreground is switched as well, since the disabled look comes from the LABEL_BAR colors
		// rather than the default look.
		super.setEnabled(enabled);
		if (enabled) {
			setForeground(ColorAndFont.LABEL_BAR_ENABLED_FG);
		} else {
			setForeground(ColorAndFont.LABEL_BAR_DISABLED_FG);
		}
	}

	/**
	 * This button may allow mnemonics, but not all buttons want them. Check to
	 * see if mnemonics are enabled, and if so go ahead and attempt to set the
	 * mnemonic.
	 */
	@Override
	public void setMnemonic(final char mnemonic) {
		// Same rule as the constructors, so calls made later are also filtered.
		if ((mnemonic != ' ') && m_mnemonicsEnabled) {
			super.setMnemonic(mnemonic);
		}
	}

}
