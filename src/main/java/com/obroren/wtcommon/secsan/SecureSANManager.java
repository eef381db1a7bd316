package com.obroren.wtcommon.secsan;

import com.obroren.web.secsan.SecureSANException;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.net.Response;
import com.obroren.wtcommon.util.ParserUtil;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The session with the switch. Logging in posts user and password to authenticate.html, whose
 * reply gives a session token and the account's role; every later request carries the token in
 * the Authorization header. session.html tells whether the session still stands and logout.html
 * ends it.
 */
public class SecureSANManager
{
    private static final String LOGIN_PAGE = "authenticate.html";

    private static final String SESSION_PAGE = "session.html";

    private static final String LOGOUT_PAGE = "logout.html";

    private static final SecureSANManager instance = new SecureSANManager();

    /**
     * Static and set only by bindPeerName, and ask and logout build their URLs from it. While it
     * is null, new URL throws MalformedURLException, an IOException, so a login reports the switch
     * as unreachable.
     */
    private static String peerName;

    private String token;

    private String user;

    private String role;

    /**
     * Set only by a successful verifyAuthen; invalidAuthen leaves this and verifiedPwd as they
     * are.
     */
    private String verifiedUser;

    private String verifiedPwd;

    private boolean securityEnabled;

    private boolean primaryFCS;

    public static SecureSANManager getInstance()
    {
        return instance;
    }

    public static void bindPeerName(String url)
    {
        peerName = url;
    }

    public String getPeerName()
    {
        return peerName;
    }

    /**
     * Logs in with {user, password}.
     *
     * @throws IOException the switch could not be reached
     * @throws SecureSANException the switch refused the login
     */
    public synchronized void verifyAuthen(String[] userPwd) throws IOException, SecureSANException
    {
        // The old session is dropped first so the login request carries no Authorization header,
        // and a refused login leaves no session behind.
        invalidAuthen();
        // Form-encoded, so user "a b" and password "p&q" give user=a+b&password=p%26q.
        String body = "user=" + URLEncoder.encode(userPwd[0], "UTF-8") + "&password=" + URLEncoder.encode(userPwd[1], "UTF-8");
        HashMap reply = ask(new SecureRequest(LOGIN_PAGE, null, body));
        // Any nonzero ErrorCode is a refusal, including an HTTP status of 400 or more put in by
        // ask.
        if (ParserUtil.getSafeIntValue(reply, "ErrorCode") != 0)
        {
            throw new SecureSANException(ParserUtil.getSafeStringValue(reply, "ErrorMessage"));
        }
        // The token comes from the reply here; takeSession then fills the user, role and flags.
        token = ParserUtil.getSafeStringValue(reply, "token");
        takeSession(reply);
        verifiedUser = userPwd[0];
        verifiedPwd = userPwd[1];
    }

    /**
     * Takes up the session of a token handed in by the page that started the program.
     */
    public synchronized void initAuthen(String authToken)
    {
        // The token is stored first because renewSession sends it.
        token = authToken;
        try
        {
            // A token the switch refuses or cannot check is dropped, so no later request carries
            // it.
            if (!renewSession()) invalidAuthen();
        }
        catch (IOException e)
        {
            Debug.printTrace(e);
            invalidAuthen();
        }
    }

    /**
     * Asks the switch whether the session still stands, which also keeps it alive.
     *
     * @return false when the switch refuses the session
     */
    public synchronized boolean renewSession() throws IOException
    {
        // Without a token nothing is sent.
        if (token == null) return false;
        // A 401 here returns without a login dialog: the request has no login of its own and a
        // token is held, so relogin gives up. ask then turns the status into the ErrorCode.
        HashMap reply = ask(new SecureRequest(SESSION_PAGE, null));
        if (ParserUtil.getSafeIntValue(reply, "ErrorCode") != 0) return false;
        takeSession(reply);
        return true;
    }

    /**
     * Renews the session, and runs relogin when the switch refuses it.
     */
    public void updateSession(Runnable relogin) throws IOException
    {
        // relogin runs on the caller's thread and outside the lock. An unreachable switch throws
        // instead of running relogin.
        if (!renewSession()) relogin.run();
    }

    /**
     * Ends the session on the switch.
     */
    public void logout()
    {
        // Nothing is sent without both a token and a peer name. The token here is kept;
        // invalidAuthen forgets it.
        if (token != null && peerName != null)
        {
            try
            {
                // A malformed peer name throws MalformedURLException, an IOException, and lands in
                // the catch as well.
                new SecureRequest(LOGOUT_PAGE, null).sendWithRetry(new URL(peerName));
            }
            catch (IOException e)
            {
                Debug.printTrace(e);
            }
        }
    }

    /**
     * Forgets the session here.
     */
    public synchronized void invalidAuthen()
    {
        token = null;
        user = null;
        role = null;
    }

    public boolean isAuthenticated()
    {
        // Both are needed: a token with no user, as in initAuthen before the switch answers, does
        // not count.
        return token != null && user != null;
    }

    public String getAuthenUser()
    {
        return user;
    }

    public String getAuthenRole()
    {
        return role;
    }

    public Object getAuthenToken()
    {
        return token;
    }

    public String getVerifiedUser()
    {
        return verifiedUser;
    }

    public String getVerifiedPwd()
    {
        return verifiedPwd;
    }

    public boolean isSecurityEnabled()
    {
        return securityEnabled;
    }

    public boolean isPrimaryFCS()
    {
        return primaryFCS;
    }

    public String getAuthorizationHeader()
    {
        return "Authorization";
    }

    public String getAuthorizationData(Object authToken)
    {
        // For example, token abc gives "Session abc".
        return "Session " + authToken;
    }

    private void takeSession(HashMap reply)
    {
        user = ParserUtil.getSafeStringValue(reply, "user");
        role = ParserUtil.getSafeStringValue(reply, "role");
        // Any nonzero value sets these flags.
        securityEnabled = ParserUtil.getSafeIntValue(reply, "isFabricSecured") != 0;
        primaryFCS = ParserUtil.getSafeIntValue(reply, "isPrimaryFcs") != 0;
    }

    private static HashMap ask(SecureRequest request) throws IOException
    {
        Response response = request.sendWithRetry(new URL(peerName));
        // The -1 status from SecureRequest becomes an IOException, so callers can tell an
        // unreachable switch from a refusal.
        if (response.getStatus() < 0) throw new IOException("The switch " + peerName + " cannot be reached.");
        Iterator blocks = ParserUtil.parseInputStream(response.getData());
        // Only the first block of the reply is read, and an empty reply gives an empty map.
        HashMap reply = blocks.hasNext() ? (HashMap) blocks.next() : new HashMap();
        // An HTTP error with no ErrorCode of its own gets its status as the ErrorCode. For
        // example, a 401 becomes ErrorCode 401, so callers see a refusal.
        if (response.getStatus() >= 400 && ParserUtil.getSafeIntValue(reply, "ErrorCode") == 0)
        {
            reply.put("ErrorCode", String.valueOf(response.getStatus()));
        }
        return reply;
    }
}
