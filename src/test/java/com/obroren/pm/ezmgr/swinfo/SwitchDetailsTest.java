/*
 * Logs in to a test switch and reads the switch details panel and the fan, temperature and power
 * supply dialogs through the shared Workspace. Each test first asserts the values the switch
 * starts with, then edits sw.state and calls doManualRefresh. It then checks that the views show
 * the new values. The Before method opens the session and loads the workspace's objects, and the
 * After method ends the session and stops the switch, so no switch outlives its test.
 */
package com.obroren.pm.ezmgr.swinfo;

import static org.junit.Assert.assertEquals;

import com.obroren.common.ui.property.DefaultPropertyModel;
import com.obroren.pm.ezsetup.SetupFixture;
import com.obroren.pm.switchview2.SwitchViewTest;
import com.obroren.som.Workspace;
import com.obroren.som.chassis.ChassisData;
import com.obroren.som.chassis.WrapChassis;
import com.obroren.som.eventmgmt.DMEventListener;
import com.obroren.wtcommon.secsan.SecureSANManager;

import java.awt.Container;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.StandInSwitch;
import standin.SwitchState;

/**
 * The switch details and the fan, temperature and power supply dialogs, read through the
 * workspace from the stand-in switch.
 */
public class SwitchDetailsTest
{
    /**
     * Built fresh in login for each test; its public state field is edited to change what the next
     * refresh reads.
     */
    private StandInSwitch sw;

    /**
     * Taken from getInstance, so every test works on whatever workspace that call returns, and
     * state left in it can carry over between tests.
     */
    private final Workspace ws = Workspace.getInstance();

    @Before
    public void login() throws Exception
    {
        sw = new StandInSwitch(0);
        sw.grantWebLicense();
        SecureSANManager.bindPeerName(sw.url());
        SecureSANManager.getInstance().verifyAuthen(new String[] {"admin", "password"});
        SwitchViewTest.console(sw.url());
        // Runs after the login and console setup, so the objects it loads come from this test's
        // switch.
        ws.preLoadMainObjects();
    }

    @After
    public void stop()
    {
        // Ends the session before the switch stops.
        SecureSANManager.getInstance().invalidAuthen();
        sw.stop();
    }

    /** The model of the first table in c whose model is of the given class. */
    private static TableModel table(Container c, Class modelClass)
    {
        for (Object t : SetupFixture.find(c, JTable.class))
        {
            // Returns the first table, in the order find yields them, whose model is an instance
            // of modelClass; callers get null when none matches and would fail on their next call.
            if (modelClass.isInstance(((JTable) t).getModel())) return ((JTable) t).getModel();
        }
        return null;
    }

    private static Object property(TableModel m, String name)
    {
        for (int r = 0; r < m.getRowCount(); r++)
        {
            // Column 0 holds the property names and column 1 their values; calling equals on name
            // keeps a null cell from throwing.
            if (name.equals(m.getValueAt(r, 0))) return m.getValueAt(r, 1);
        }
        return null;
    }

    @Test
    public void detailsShowTheSwitchAndFollowTheObjectModel() throws Exception
    {
        // The listener makes every workspace event call updateDisplay, so the refresh below
        // updates this panel without a direct call.
        final DetailPanel details = new DetailPanel();
        // refreshed on the workspace's events, as its DetailTab does
        ws.registerForEvents(new DMEventListener()
        {
            public void handleEvent(int eventType)
            {
                details.updateDisplay();
            }
        });
        details.updateDisplay();
        // The models are fetched once and read again after the refresh, so the assertions that
        // follow the refresh expect updateDisplay to keep these same model objects.
        TableModel ports = table(details, PortTableModel.class);
        TableModel info = table(details, DefaultPropertyModel.class);
        assertEquals(16, ports.getRowCount());
        // Before any device logs in, port 3 is expected to show No_Light, and port 12 is expected
        // to be unlicensed.
        assertEquals("No_Light", ports.getValueAt(3, PortTableModel.COL_STATE));
        assertEquals("No", ports.getValueAt(12, PortTableModel.COL_LICENSED));
        assertEquals("sw0", property(info, "Name"));
        assertEquals("Healthy", property(info, "Status"));
        assertEquals("127.0.0.1", property(info, "Gateway"));

        // A device logging in on port 3 is expected to turn that row Online and F-Port after the
        // refresh.
        sw.loginDevice(new SwitchState.Device(3, 1, "20:00:00:e0:8b:00:00:01", "21:00:00:e0:8b:00:00:01", "host1"));
        sw.state.portHealth.put(Integer.valueOf(5), "Faulty");
        sw.state.firmware = "v6.2.0";
        // The test expects status 2 to show as Marginal, replacing the earlier Healthy.
        sw.state.switchStatus = 2;
        ws.doManualRefresh();
        assertEquals("Online", ports.getValueAt(3, PortTableModel.COL_STATE));
        assertEquals("F-Port", ports.getValueAt(3, PortTableModel.COL_TYPE));
        assertEquals("Faulty", ports.getValueAt(5, PortTableModel.COL_HEALTH));
        assertEquals("v6.2.0", property(info, "Firmware Version"));
        assertEquals("Marginal", property(info, "Status"));
    }

    @Test
    public void dialogsListTheFansSensorsAndPowerSupplies() throws Exception
    {
        // The dialogs take the fan, temperature and power lists from this chassis data.
        ChassisData chassis = ((WrapChassis) ws.getObject(7)).getData();
        FanInfoDialog fans = new FanInfoDialog(null, chassis.getFanList());
        TempInfoDialog temps = new TempInfoDialog(null, chassis.getTempList());
        PowerInfoDialog powers = new PowerInfoDialog(null, chassis.getPowerList());
        TableModel f = table(fans.getContentPane(), FanTableModel.class);
        assertEquals(3, f.getRowCount());
        assertEquals(3, f.getColumnCount());
        assertEquals("3", f.getValueAt(2, FanTableModel.COL_NUMBER));
        assertEquals("6900", f.getValueAt(2, FanTableModel.COL_SPEED));
        assertEquals("OK", f.getValueAt(2, FanTableModel.COL_STATE));
        TableModel t = table(temps.getContentPane(), TempTableModel.class);
        assertEquals("40", t.getValueAt(1, 2));
        assertEquals("104", t.getValueAt(1, 3));
        assertEquals(2, table(powers.getContentPane(), PSTableModel.class).getRowCount());

        // These changes should make fan row 2 read Alert and power supply row 1 read Warning.
        sw.state.fanStates[2] = 3;
        sw.state.powerStates[1] = 2;
        ws.doManualRefresh();
        // Chassis data is fetched again after the refresh, and new dialogs are built from it; the
        // first dialogs are not read again.
        chassis = ((WrapChassis) ws.getObject(7)).getData();
        FanInfoDialog fans2 = new FanInfoDialog(null, chassis.getFanList());
        PowerInfoDialog powers2 = new PowerInfoDialog(null, chassis.getPowerList());
        assertEquals("Alert", table(fans2.getContentPane(), FanTableModel.class).getValueAt(2, FanTableModel.COL_STATE));
        assertEquals("Warning", table(powers2.getContentPane(), PSTableModel.class).getValueAt(1, 1));
        // All five dialogs are disposed so that no window is left open after the test.
        fans.dispose();
        temps.dispose();
        powers.dispose();
        fans2.dispose();
        powers2.dispose();
    }
}
