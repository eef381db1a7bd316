/*
 * Holds a display name, an IP string and a page string that are set only by the constructor;
 * getName is the HyperlinkObject part, while the IP and page have their own getters.
 */
package com.obroren.pm.framework;

import com.obroren.common.gui.util.HyperlinkObject;

public class BrowserLinkObject implements HyperlinkObject {

	private String m_name = null;
	private String m_ip = null;
	private String m_page = null;

	public BrowserLinkObject(final String name, final String ip, final String page) {
		m_name = name;
		m_ip = ip;
		m_page = page;
	}

	@Override
	public String getName() {
		return m_name;
	}

	public String getIp() {
		return m_ip;
	}

	public String getPage() {
		return m_page;
	}
}
