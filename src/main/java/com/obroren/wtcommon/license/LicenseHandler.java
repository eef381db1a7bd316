package com.obroren.wtcommon.license;

import com.obroren.pm.switchview2.SwitchAlertEvent;
import com.obroren.pm.switchview2.SwitchAlertListener;
import com.obroren.pm.switchview2.SwitchAlertModel;
import com.obroren.wtcommon.net.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the switch's replies for the loss of its web licence. When a reply tells of it, the
 * switch counts as disconnected for want of a licence, and the web-licence listeners are told.
 */
public class LicenseHandler
{
    /** The whole reply of a switch that has no web licence. */
    public static final String WEB_LICENSE_LOST = "WebLicenseLost";

    private static final LicenseHandler instance = new LicenseHandler();

    private final List webLicenseListeners = new ArrayList();

    public static LicenseHandler getInstance()
    {
        return instance;
    }

    public synchronized void addWebLicenseListener(SwitchAlertListener l)
    {
        webLicenseListeners.add(l);
    }

    public synchronized void removeWebLicenseListener(SwitchAlertListener l)
    {
        webLicenseListeners.remove(l);
    }

    /**
     * False when the reply says the switch has no web licence.
     */
    public boolean hasWebLicense(Response response)
    {
        // Only a body that is exactly WebLicenseLost once trimmed counts. A null body or any other
        // text leaves the licence standing and tells no one.
        if (response.getData() == null || !WEB_LICENSE_LOST.equals(response.getData().trim())) return true;
        SwitchAlertModel alert = SwitchAlertModel.getInstance();
        // The shared alert model is marked disconnected before the listeners run, so they see the
        // new state.
        alert.setConnected(false, SwitchAlertModel.NO_LICENSE);
        Object[] ls;
        // The list is copied under the lock and the listeners are called outside it, so a listener
        // may add or remove listeners without a ConcurrentModificationException.
        synchronized (this)
        {
            ls = webLicenseListeners.toArray();
        }
        for (int i = 0; i < ls.length; i++)
        {
            ((SwitchAlertListener) ls[i]).modelChanged(new SwitchAlertEvent(alert));
        }
        return false;
    }
}
