package com.obroren.tm;

import com.obroren.pm.ezsetup.comm.HttpTransport;
import com.obroren.wtcommon.secsan.SecureSANManager;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The object model's requests to the switch the session is bound to; its progress listeners are
 * told when each starts and ends.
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
            ls = (ProgressListener[]) listeners.toArray(new ProgressListener[listeners.size()]);
        }
        for (int i = 0; i < ls.length; i++)
        {
            ls[i].started();
        }
        try
        {
            Map blocks = HttpTransport.doGetHtml(new URL(SecureSANManager.getInstance().getPeerName()), page);
            if (blocks == null) throw new IOException(page + ": no reply from the switch");
            if (HttpTransport.hasError(blocks)) throw new IOException(page + ": " + HttpTransport.getErrorMessage(blocks));
            return blocks;
        }
        finally
        {
            for (int i = 0; i < ls.length; i++)
            {
                ls[i].completed();
            }
        }
    }
}
