/*
 * Worker loop that shows each request from a BrowserRequestQueue, waits between requests, and
 * exits after restoring the default cursor once the queue returns no request.
 */
package com.obroren.pm.framework;

import java.awt.Cursor;
import java.net.URL;

import javax.swing.JApplet;

class BrowserThread extends Thread {

	private JApplet m_applet = null;
	private BrowserRequestQueue m_brq = null;

	BrowserThread(final BrowserRequestQueue brq, final JApplet applet) {
		m_applet = applet;
		m_brq = brq;
	}

	@Override
	public void run() {

		while (true) {
			final Object[] request = m_brq.getNextRequest();
			if (request == null) {
				m_applet.setCursor(Cursor.getDefaultCursor());
				return;
			}

			m_applet.getAppletContext().showDocument((URL) request[0], (String) request[1]);

			// Give the browser time to handle the request before serving the
			// next one.
			try {
				Thread.sleep(11000L);
			} catch (final InterruptedException iex) {
				// If interrupted, waits one more full 11 seconds; an interrupt during that second
				// wait is ignored, and the request is still marked finished.
				try {
					Thread.sleep(11000L);
				} catch (final InterruptedException iex2) {
				}
			}

			m_brq.requestFinished();
		}
	}
}
