package com.obroren.som;

import static org.junit.Assert.assertEquals;

import com.obroren.pm.switchview2.SwitchAlertEvent;
import com.obroren.pm.switchview2.SwitchAlertListener;
import com.obroren.pm.switchview2.SwitchAlertModel;
import com.obroren.som.eventmgmt.DMEventListener;
import com.obroren.som.fabric.WrapLocalSwitch;
import com.obroren.tm.ProgressListener;
import com.obroren.tm.TransportFactory;
import com.obroren.wtcommon.license.LicenseHandler;
import com.obroren.wtcommon.secsan.SecureSANManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import standin.StandInSwitch;

/**
 * The workspace's polling when the switch has lost its web licence; its progress is told on the
 * event thread.
 */
public class WorkspaceTest
{
    private StandInSwitch licensed;

    private StandInSwitch unlicensed;

    /**
     * Both the object listener and the licence listener append to this list, each entry prefixed
     * with "object" or "licence".
     */
    private final List told = new ArrayList();

    /**
     * Only calls made on the event dispatch thread are counted here, so matching completed shows
     * that every started call came on that thread.
     */
    private int started;

    private int completed;

    @After
    public void stop()
    {
        SecureSANManager.getInstance().invalidAuthen();
        licensed.stop();
        unlicensed.stop();
    }

    private static void login(StandInSwitch s) throws Exception
    {
        SecureSANManager.bindPeerName(s.url());
        SecureSANManager.getInstance().verifyAuthen(new String[] {"admin", "password"});
    }

    @Test
    public void withoutLicenceObjectsKeepTheirDataAndTheLicenceListenersAreTold() throws Exception
    {
        Workspace ws = Workspace.getInstance();
        licensed = new StandInSwitch(0);
        licensed.grantWebLicense();
        licensed.state.name = "licensed";
        login(licensed);
        ws.preLoadMainObjects();

        unlicensed = new StandInSwitch(0);
        login(unlicensed);
        ws.registerForEvents(new DMEventListener()
        {
            public void handleEvent(int eventType)
            {
                told.add("object " + eventType);
            }
        });
        SwitchAlertListener licenceListener = new SwitchAlertListener()
        {
            public void modelChanged(SwitchAlertEvent e)
            {
                SwitchAlertModel m = (SwitchAlertModel) e.getSource();
                told.add("licence " + m.isConnected() + " " + m.getDisconnectedReason());
            }
        };
        ProgressListener progress = new ProgressListener()
        {
            public void started()
            {
                if (SwingUtilities.isEventDispatchThread()) started++;
            }

            public void completed()
            {
                completed++;
            }
        };
        LicenseHandler.getInstance().addWebLicenseListener(licenceListener);
        TransportFactory.getInstance().getTransport(0).addProgressListener(progress);
        try
        {
            ws.doManualRefresh();
            // Draining the event queue lets progress and licence calls that were posted to Swing
            // arrive before the counts are checked.
            SwingUtilities.invokeAndWait(() -> {});
            assertEquals("[licence false 1, licence false 1, licence false 1, licence false 1, licence false 1]", told.toString());
            // Without a licence, object 1 keeps the name loaded from the licensed switch instead
            // of taking the new switch's data.
            assertEquals("licensed", ((WrapLocalSwitch) ws.getObject(1)).getData().getElementName());
            assertEquals(3, started);
            assertEquals(3, completed);

            told.clear();
            unlicensed.grantWebLicense();
            ws.doManualRefresh();
            assertEquals("[object 0, object 1, object 3, object 7]", told.toString());
            assertEquals("sw0", ((WrapLocalSwitch) ws.getObject(1)).getData().getElementName());
        }
        finally
        {
            // The licence handler and the transport are singletons, so the listeners are removed
            // even when an assertion fails; otherwise they would keep counting in later tests.
            LicenseHandler.getInstance().removeWebLicenseListener(licenceListener);
            TransportFactory.getInstance().getTransport(0).removeProgressListener(progress);
        }
    }
}
