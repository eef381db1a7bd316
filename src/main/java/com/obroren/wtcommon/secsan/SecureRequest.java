package com.obroren.wtcommon.secsan;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.net.Response;

import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JApplet;

/**
 * One request to a file under the switch URL, GET or, with a body, POST, carrying the
 * session's credential. The reply's status is negative when the switch could not be reached.
 * When the switch refuses a request made with no session, or one given a login, the user logs in
 * through the login dialog and the request is sent once more.
 */
public class SecureRequest
{
    /**
     * Used for both connecting and each read, so one send can wait well beyond 30 seconds, and
     * sendWithRetry may send twice.
     */
    private static final int TIMEOUT_MS = 30000;

    private final String file;

    private final Hashtable headers;

    private final String postData;

    private SecureSANLogin login;

    /** what the login dialog of a request made with no login opens over */
    private static Container topContainer;

    public SecureRequest(String file, Hashtable headers)
    {
        this(file, headers, null);
    }

    public SecureRequest(String file, Hashtable headers, String postData)
    {
        this.file = file;
        this.headers = headers;
        this.postData = postData;
    }

    public SecureRequest(String file, Hashtable headers, String postData, SecureSANLogin login)
    {
        this(file, headers, postData);
        this.login = login;
    }

    public SecureRequest(String file, Hashtable headers, String postData, JApplet applet)
    {
        this(file, headers, postData, new SecureSANLogin(applet));
    }

    public static void setTopContainer(Container top)
    {
        topContainer = top;
    }

    /**
     * Sends the request, and once more when the switch could not be reached or, after a new
     * login, when it refused the request.
     */
    public Response sendWithRetry(URL baseURL)
    {
        Response response = send(baseURL);
        // An unreachable switch gets one more try, and a 401 gets a new login and then one more
        // try. No request is sent more than twice.
        if (response.getStatus() < 0)
        {
            response = send(baseURL);
        }
        else if (response.getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED && relogin(baseURL))
        {
            response = send(baseURL);
        }
        return response;
    }

    private boolean relogin(URL baseURL)
    {
        SecureSANManager ssmgr = SecureSANManager.getInstance();
        // A request with no login of its own gives up while a session token is held, leaving the
        // 401 to the caller. Only with a login, or with no token, can the dialog open.
        if (login == null && ssmgr.getAuthenToken() != null) return false;
        // The login's own requests are built from the peer name, so this request's base URL is
        // bound when none is bound yet.
        if (ssmgr.getPeerName() == null) SecureSANManager.bindPeerName(baseURL.toString());
        // login() first tries to renew the session, so the dialog shows only when that fails.
        return (login != null ? login : new SecureSANLogin(topContainer)).login();
    }

    private Response send(URL baseURL)
    {
        HttpURLConnection conn = null;
        try
        {
            // file is resolved against the base, so a base path /a/b with file x.html gives
            // /a/x.html; a base without a trailing slash loses its last segment.
            conn = (HttpURLConnection) new URL(baseURL, file).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // Caching is off so every request reaches the switch.
            conn.setUseCaches(false);
            SecureSANManager ssmgr = SecureSANManager.getInstance();
            if (ssmgr.getAuthenToken() != null)
            {
                // The session header is set before the caller's headers, so a caller header of the
                // same name replaces it.
                conn.setRequestProperty(ssmgr.getAuthorizationHeader(), ssmgr.getAuthorizationData(ssmgr.getAuthenToken()));
            }
            if (headers != null)
            {
                for (Enumeration keys = headers.keys(); keys.hasMoreElements();)
                {
                    Object key = keys.nextElement();
                    conn.setRequestProperty(key.toString(), String.valueOf(headers.get(key)));
                }
            }
            // Any body, even "", makes the request a POST; a null body leaves it a GET.
            if (postData != null)
            {
                // The method and output must be set before getOutputStream, which starts the
                // request.
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(postData.getBytes("UTF-8"));
                out.close();
            }
            int status = conn.getResponseCode();
            // For a status of 400 or more, getInputStream throws, so the body is read from the
            // error stream, which may be null.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            return new Response(status, in == null ? null : read(in));
        }
        catch (IOException e)
        {
            // Any IOException, a timeout or a failure while reading the body included, becomes
            // status -1, which callers take as an unreachable switch.
            Debug.printTrace(e);
            return new Response(-1, null);
        }
        finally
        {
            // Runs on every path, the error path included.
            if (conn != null) conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException
    {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(b)) > 0;)
        {
            buf.write(b, 0, n);
        }
        in.close();
        // The body is decoded as UTF-8 whatever charset the reply names.
        return buf.toString("UTF-8");
    }
}
