/*
 * Static helpers that reach the switch with SecureRequest at paths resolved against the applet
 * code base. isAlive probes isalive.html and counts only status 200 as alive. doGet returns the
 * response data, or null after any exception, with no dialog. doSet sends form-encoded data with
 * an Authorization entry and shows an error dialog when the request fails.
 */
package com.obroren.pm.switchview2;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.net.Response;
import com.obroren.wtcommon.secsan.SecureRequest;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;

import javax.swing.JOptionPane;

public class SwitchViewUtil {
    /**
     * With notify set, an unreachable switch also produces a "Lost connection" error dialog.
     */
    public static boolean isAlive(final URL urlCodeBase, boolean notify) {
        if (!isAlive(urlCodeBase)) {
            if (notify)
                showMessage("Lost connection to switch.");
            return false;
        }
        return true;
    }
    public static boolean isAlive(final URL urlCodeBase) {
        URL swUrl = null;

        try {
            SecureRequest sRequest = new SecureRequest("isalive.html", null);
            swUrl = new URL(urlCodeBase, "isalive.html");
            Response response = sRequest.sendWithRetry(swUrl);
            // Any status other than 200, and any exception, counts as not alive.
            if (response.getStatus() != 200)
                return false;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
        }
    }

    public static String doGet(final URL urlCodeBase, final String html) {
        URL swUrl = null;
        String data = null;

        try {
            swUrl = new URL(urlCodeBase, html);
            SecureRequest request = new SecureRequest(html, null);
            Response response = request.sendWithRetry(swUrl);
            data = response.getData();
        } catch (Exception e) {
            Debug.printTrace(e);
        }
        return data;
    }

    public static String doGet(final URL urlCodeBase, final String html,
            final Hashtable params) {
        URL swUrl = null;
        String data = null;

        try {
            swUrl = new URL(urlCodeBase, html);

            SecureRequest request = new SecureRequest(html, params);
            Response response = request.sendWithRetry(swUrl);
            data = response.getData();
        } catch (Exception e) {
            Debug.printTrace(e);
        }
        return data;
    }

    public static String doSet(final URL urlCodeBase, final String html,
            final String setKey, final String setStr) {
        StringBuffer sb = new StringBuffer();
        // Only the value is URL-encoded, with the platform default charset, e.g. key "name" and
        // value "a b" give "name=a+b".
        sb.append(setKey + "=" + URLEncoder.encode(setStr));
        return SwitchViewUtil.doSet(urlCodeBase, html, sb.toString());
    }

    public static String doSet(final URL urlCodeBase, final String html,
            final String setStr) {
        URL swUrl = null;
        String data = null;
        Hashtable params = null;

        try {
            swUrl = new URL(urlCodeBase, html);
            params = new Hashtable();
            // The Authorization entry holds only the scheme string from getAuthType, alongside a
            // form-urlencoded Content-Type, both passed to SecureRequest with setStr.
            params.put(new String("Authorization"), getAuthType());
            params.put(new String("Content-Type"), new String("application/x-www-form-urlencoded"));

            SecureRequest request = new SecureRequest(html, params, setStr);
            Response response = request.sendWithRetry(swUrl);
            data = response.getData();
		} catch (Exception e) {
            Debug.printTrace(e);
            // Unlike doGet, a failure here also shows an error dialog before the method returns
            // null.
            showMessage("Lost connection to switch.");
        }
	    return data;
    }
    public static String getAuthType() {
        return "Basic";
    }
    /**
     * A runtime exception from the dialog, such as a HeadlessException, is logged instead of
     * thrown.
     */
    public static void showMessage(Object msg) {
        try {
             JOptionPane.showMessageDialog(null, msg, null, JOptionPane.ERROR_MESSAGE);
        } catch (RuntimeException re) {
            Debug.printTrace(re);
        }
    }
}
