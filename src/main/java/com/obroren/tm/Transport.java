package com.obroren.tm;

import com.obroren.pm.ezsetup.comm.HttpTransport;
import com.obroren.wtcommon.secsan.SecureSANManager;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * The object model's requests to the switch the session is bound to; its progress listeners are
 * told on the event thread, in order, when each starts and ends (they show it in the window).
 */
public class Transport
{
    private final List listeners = new ArrayList();

    public synchronized void addProgressListener(ProgressListener l)
    {
        listeners.add(l);
    }

    public synchronized void removeProgressListener(ProgressListener l)
    {
        listeners.remove(l);
    }

    /**
     * The blocks of a page, by block id.
     *
     * @throws Exception the switch could not be reached, has no web licence or answered an error
     */
    public Map get(String page) throws Exception
    {
        ProgressListener[] ls;
        synchronized (this)
        {
            // The snapshot is taken under the lock, so adding or removing a listener during a
            // request changes neither call. Each listener told started() is also told completed().
            ls = (ProgressListener[]) listeners.toArray(new ProgressListener[listeners.size()]);
        }
        tell(ls, true);
        try
        {
            Map blocks = HttpTransport.doGetHtml(new URL(SecureSANManager.getInstance().getPeerName()), page);
            // A missing reply becomes an IOException, so callers never get null.
            if (blocks == null) throw new IOException(page + ": no reply from the switch");
            if (HttpTransport.hasError(blocks)) throw new IOException(page + ": " + HttpTransport.getErrorMessage(blocks));
            return blocks;
        }
        finally
        {
            // In finally, so completed() is queued on success and on every exception.
            tell(ls, false);
        }
    }

    private static void tell(final ProgressListener[] ls, final boolean started)
    {
        // Both notifications go through the event queue, so started() always runs before
        // completed() and listeners are called in the order they were added.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                for (int i = 0; i < ls.length; i++)
                {
                    if (started) ls[i].started();
                    else ls[i].completed();
                }
            }
        });
    }
}
