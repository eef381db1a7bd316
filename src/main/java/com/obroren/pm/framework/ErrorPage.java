/*
 * Page that shows a given error message in a read-only text pane filling the center of
 * DefaultPage's BorderLayout, and offers no help id.
 */
package com.obroren.pm.framework;

import com.obroren.common.gui.util.ColorAndFont;

import java.awt.BorderLayout;

import javax.swing.JTextPane;

public class ErrorPage extends DefaultPage {

	public ErrorPage(final ErrorPageableObject object, final String errorMessage) {
		// Uses the single-argument constructor, which gives the page a close button.
		super(object);
		setup(errorMessage);
	}

	private void setup(final String errorMessage) {
		final JTextPane tp = new JTextPane();
		tp.setBackground(ColorAndFont.PAGE_BG);
		tp.setForeground(ColorAndFont.ERROR);
		tp.setText(errorMessage);
		// With editing off, the user can still select the message but cannot change it.
		tp.setEditable(false);
		add(tp, BorderLayout.CENTER);
	}

	@Override
	public String getHelpId() {
		return null;
	}
}
