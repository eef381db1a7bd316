/*
 * Shows URLs through the applet's browser context one at a time. The first add starts a
 * BrowserThread, which reads requests with getNextRequest and reports each one with
 * requestFinished. The queue holds at most one current request and one pending request, and the
 * thread resets the wait cursor that add sets.
 */
package com.obroren.pm.framework;

import java.awt.Cursor;
import java.net.URL;

import javax.swing.JApplet;

public class BrowserRequestQueue {

	private JApplet m_applet = null;
	private URL m_url = null;
	private String m_target = null;
	private URL m_pendingUrl = null;
	private String m_pendingTarget = null;

	public BrowserRequestQueue(final JApplet applet) {
		m_applet = applet;
	}

	/**
	 * While a request is being served, each new add replaces any earlier pending request, so only
	 * the newest waiting URL is shown.
	 */
	public synchronized void add(final URL url, final String target) {
		m_applet.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (m_url == null) {
			m_url = url;
			m_target = target;
			serveRequest();
		} else {
			// Store as pending
			m_pendingUrl = url;
			m_pendingTarget = target;
		}
	}

	private synchronized void serveRequest() {
		final BrowserThread t = new BrowserThread(this, m_applet);
		t.start();
	}

	/**
	 * Returns {url, target} for the current request, or null when idle, which tells the thread to
	 * stop.
	 */
	synchronized Object[] getNextRequest() {
		return m_url != null ? new Object[] { m_url, m_target } : null;
	}

	/**
	 * Makes the pending request current so the running thread serves it next; with nothing
	 * pending, clears the current request so the next getNextRequest returns null.
	 */
	synchronized void requestFinished() {
		if (m_pendingUrl != null) {
			m_url = m_pendingUrl;
			m_target = m_pendingTarget;
			m_pendingUrl = null;
			m_pendingTarget = null;
		} else {
			m_url = null;
			m_target = null;
			m_pendingTarget = null;
		}
	}
}
