/*
 * Stand-in for the Fibre Channel switch (not the switch's own code): a small HTTP server that
 * keeps one switch's state (SwitchState) and answers the client's pages from it, in the switch's
 * --BEGIN/--END block format. It has no web licence, so its data pages answer WebLicenseLost,
 * unless a caller in the same process gives it one with grantWebLicense().
 *
 * Start: java standin.StandInSwitch <port>
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class StandInSwitch implements HttpHandler
{
    /** idle time after which a session is refused */
    private static final long SESSION_IDLE_MS = 30 * 60 * 1000L;

    public final SwitchState state = new SwitchState();

    private final HttpServer server;

    private boolean webLicense;

    /** token to {user, last use} */
    private final Map sessions = new HashMap();

    public static void main(String[] args) throws IOException
    {
        StandInSwitch sw = new StandInSwitch(Integer.parseInt(args[0]));
        System.out.println("Stand-in switch at " + sw.url() + " (no web licence)");
    }

    public StandInSwitch(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop()
    {
        server.stop(0);
    }

    /** For a caller in the same process only: the switch gets its web licence. */
    public synchronized void grantWebLicense()
    {
        webLicense = true;
    }

    /** For a caller in the same process only: every session is refused from now on. */
    public synchronized void expireSessions()
    {
        sessions.clear();
    }

    /** For a caller in the same process only: a device logs in on a port. */
    public synchronized void loginDevice(SwitchState.Device device)
    {
        logoutDevice(device.port);
        state.devices.add(device);
    }

    /** For a caller in the same process only: the device on a port logs out. */
    public synchronized void logoutDevice(int port)
    {
        state.devices.remove(state.deviceOn(port));
    }

    public void handle(HttpExchange ex) throws IOException
    {
        try
        {
            String page = ex.getRequestURI().getPath().substring(1);
            Map query = form(ex.getRequestURI().getRawQuery());
            Map post = "POST".equals(ex.getRequestMethod()) ? form(readBody(ex.getRequestBody())) : null;
            int status = 200;
            String reply;
            synchronized (this)
            {
                String user = sessionUser(ex);
                if (page.equals("isalive.html"))
                {
                    reply = "alive";
                }
                else if (page.equals("authenticate.html") && post != null)
                {
                    reply = login((String) post.get("user"), (String) post.get("password"));
                }
                else if (user == null)
                {
                    status = 401;
                    reply = Pages.block("AUTHENTICATION", "ErrorCode=-1\nErrorMessage=Authentication required");
                }
                else if (page.equals("session.html"))
                {
                    reply = Pages.block("AUTHENTICATION", sessionLines(user));
                }
                else if (page.equals("logout.html"))
                {
                    sessions.remove(token(ex));
                    reply = Pages.block("AUTHENTICATION", "ErrorCode=0");
                }
                else if (!webLicense)
                {
                    reply = "WebLicenseLost";
                }
                else
                {
                    reply = new Pages(state).reply(page, query, post);
                    if (reply == null)
                    {
                        status = 404;
                        reply = "Not found: " + page;
                    }
                }
            }
            byte[] body = reply.getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            ex.sendResponseHeaders(status, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        }
        finally
        {
            ex.close();
        }
    }

    private String login(String user, String password)
    {
        if (user == null || password == null || !password.equals(state.passwords.get(user)))
        {
            return Pages.block("AUTHENTICATION", "ErrorCode=1\nErrorMessage=Invalid user name or password.");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, new Object[] {user, Long.valueOf(System.currentTimeMillis())});
        return Pages.block("AUTHENTICATION", "token=" + token + "\n" + sessionLines(user));
    }

    private String sessionLines(String user)
    {
        return "ErrorCode=0\nuser=" + user + "\nrole=" + user + Pages.securityLines(state);
    }

    private static String token(HttpExchange ex)
    {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Session ") ? auth.substring(8).trim() : null;
    }

    /** The user of the request's session, which this use keeps alive; null when there is none. */
    private String sessionUser(HttpExchange ex)
    {
        Object[] s = (Object[]) sessions.get(token(ex));
        long now = System.currentTimeMillis();
        if (s == null || now - ((Long) s[1]).longValue() > SESSION_IDLE_MS) return null;
        s[1] = Long.valueOf(now);
        return (String) s[0];
    }

    private static String readBody(InputStream in) throws IOException
    {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0;)
        {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }

    /** The fields of a query or form body. */
    static Map form(String s) throws UnsupportedEncodingException
    {
        Map m = new LinkedHashMap();
        if (s == null) return m;
        String[] pairs = s.split("&");
        for (int i = 0; i < pairs.length; i++)
        {
            int eq = pairs[i].indexOf('=');
            if (eq > 0) m.put(URLDecoder.decode(pairs[i].substring(0, eq), "UTF-8"), URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8"));
        }
        return m;
    }
}
