package com.obroren.pm.framework;

import com.obroren.common.gui.util.ColorAndFont;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.Border;

/**
 * Borderless icon button that does not take focus and shows a hand cursor while enabled.
 */
class CaptionBarButton extends JButton implements MouseMotionListener {
	public CaptionBarButton(final Icon icon, final Icon disabledIcon) {
		super(icon);
		setBackground(ColorAndFont.CAP_BAR_BG);

		final Border emptyB = BorderFactory.createEmptyBorder();
		setBorder(emptyB);
		// Lets the button show its own greyed-out image when disabled.
		setDisabledIcon(disabledIcon);
		// button in caption bar must not gain focus
		setRequestFocusEnabled(false);
		setContentAreaFilled(false);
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
		if (isEnabled()) {
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
	}

}
