/*
 * Pageable object for an error: makePage wraps the stored message in an ErrorPage, there is no
 * dialog or icon, and the localized error string serves as both nav bar label and name.
 */
package com.obroren.pm.framework;

import com.obroren.wtcommon.i18n.ResManager;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

public class ErrorPageableObject extends PageableObject {
	private String m_errorMessage = null;

	
	public ErrorPageableObject(final String errorMessage) {
		m_errorMessage = errorMessage;
	}
	@Override
	public Page makePage() {
		// Each call builds a new page from the same message.
		return new ErrorPage(this, m_errorMessage);
	}

	@Override
	public JDialog makeDialog() {
		return null;
	}

	@Override
	public ImageIcon getIcon() {
		return null;
	}

	@Override
	public String getNavBarString() {
		return ResManager.getString("string.error.text");
	}

	public String getName() {
		return ResManager.getString("string.error.text");
	}

}
