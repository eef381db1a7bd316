/*
 * Exercises the switch view and its pages against a locally served StandInSwitch, changing the
 * switch's state between waits. Each test logs in through SecureSANManager and sets an EZManager
 * console for the switch's URL as the MainPanel context. It then builds a view, either directly
 * with startView or inside a SwitchPage, and mutates sw.state. pollUntil wakes the polling thread
 * and waits until the view models show the change. The fields sw, other and panel carry what
 * stop() shuts down after each test.
 */
package com.obroren.pm.switchview2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.pm.ezmgr.EZManager;
import com.obroren.pm.ezmgr.EZManagerStub;
import com.obroren.common.ui.panel.CollapsibleSplitPane;
import com.obroren.pm.ezmgr.swinfo.FanInfoDialog;
import com.obroren.pm.ezmgr.swinfo.GetHardwareCapability;
import com.obroren.pm.ezmgr.swinfo.SwitchPage;
import com.obroren.pm.ezmgr.swinfo.SwitchPageableObject;
import com.obroren.pm.ezsetup.SetupFixture;
import com.obroren.pm.framework.MainPanel;
import com.obroren.som.Workspace;
import com.obroren.wtcommon.hc.HardwareCapWrapper;
import com.obroren.wtcommon.secsan.SecureSANManager;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import standin.StandInSwitch;
import standin.SwitchState;

/**
 * The switch graphic, its status buttons and the port statistics against the stand-in switch.
 * The view's polling thread is woken with Parser.restart instead of waiting out its interval.
 */
public class SwitchViewTest
{
    /**
     * Every test has to assign this, because stop() calls sw.stop() without a null check.
     */
    private StandInSwitch sw;

    /**
     * Only the lost-connection test sets this; it stays null elsewhere, which stop() checks for.
     */
    private StandInSwitch other;

    /**
     * Set by startView, or in the switch-page test taken from the built page, so stop() stops and
     * destroys whichever view the test ran.
     */
    private SwitchViewPanel panel;

    @After
    public void stop()
    {
        if (panel != null)
        {
            panel.stop();
            panel.destroy();
        }
        // The authentication lives in a singleton, so it is cleared after every test, before the
        // switches are stopped.
        SecureSANManager.getInstance().invalidAuthen();
        sw.stop();
        if (other != null) other.stop();
    }

    /** A licensed stand-in, logged in to; the hardware capability is read from it. */
    private StandInSwitch licensedSwitch() throws Exception
    {
        StandInSwitch s = new StandInSwitch(0);
        s.grantWebLicense();
        login(s);
        // The console is made the main panel's context before the capability is read; the test
        // then requires a non-chassis switch whose type number is 66.
        console(s.url());
        HardwareCapWrapper hc = GetHardwareCapability.getHardwareCapWrapper();
        assertFalse(hc.isChassisBased());
        assertEquals(66, hc.getSwType().getType());
        return s;
    }

    private static void login(StandInSwitch s) throws Exception
    {
        // The peer name is bound to this switch's URL before the credentials are verified, so a
        // second login moves the session to another switch.
        SecureSANManager.bindPeerName(s.url());
        SecureSANManager.getInstance().verifyAuthen(new String[] {"admin", "password"});
    }

    /** The console for the switch at url, as the main panel holds it. */
    public static EZManager console(String url) throws Exception
    {
        EZManager console = new EZManager();
        // The stub gets only the URL's authority, its host and port, without the scheme or path.
        console.setStub(new EZManagerStub(new URL(url).getAuthority()));
        MainPanel.getInstance().setContext(console);
        return console;
    }

    /** The view of the switch at url, as the console's applet holds it, polling. */
    private SwitchViewPanel startView(final String url) throws Exception
    {
        EZManager applet = console(url);
        panel = new SwitchViewPanel(applet, 525, 100);
        // The view is kept in the panel field before polling starts, so an assertion that fails
        // later still leaves stop() something to shut down.
        panel.start();
        return panel;
    }

    /** Wakes the polling thread and waits till the condition holds, the Swing events done. */
    private static void pollUntil(Callable<Boolean> condition) throws Exception
    {
        // After the wake-up, the condition is checked about every 50 ms for up to 10 seconds.
        Parser.getInstance().restart();
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50))
        {
            // An empty task run with invokeAndWait drains the event queue, so model updates that
            // the poll posted to Swing are applied before the condition is read.
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                }
            });
            if (condition.call()) return;
        }
        // Once the deadline passes, a last check turns the timeout into a failed assertion instead
        // of a silent return.
        assertTrue("not after the poll", condition.call());
    }

    private static String toolTipOf(JButton b)
    {
        // A mouse-entered event is dispatched to the button first, and its tooltip text is read
        // afterwards.
        b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
        return b.getToolTipText();
    }

    @Test
    public void graphicDrawsThePortsAndFollowsTheSwitch() throws Exception
    {
        sw = licensedSwitch();
        startView(sw.url());
        final PizzaSwitchView view = (PizzaSwitchView) panel.switchView;
        final PortStatusModel[] ports = view.getPortStatusModels();
        assertEquals(16, ports.length);
        // an offline port shows the types it may take
        pollUntil(() -> "sw0".equals(view.getModel().getSwitchName()) && "F-Port/E-Port".equals(ports[3].getPortType())
            && ports[3].getLedState() == 8 && "No".equals(ports[12].getLicensedPort()));

        // This puts a device on port 3, marks port 5 faulty and renames the switch. The wait then
        // lasts until port 3 reads F-Port with LED state 3 instead of 8, port 5 reads Faulty, the
        // name is sw9 and the enabled view is visible.
        sw.loginDevice(new SwitchState.Device(3, 1, "20:00:00:e0:8b:00:00:01", "21:00:00:e0:8b:00:00:01", "host1"));
        sw.state.portHealth.put(Integer.valueOf(5), "Faulty");
        sw.state.name = "sw9";
        pollUntil(() -> "F-Port".equals(ports[3].getPortType()) && "Faulty".equals(ports[5].getFwHealth())
            && ports[3].getLedState() == 3 && "sw9".equals(view.getModel().getSwitchName()) && panel.jpnlEnabledView.isVisible());
    }

    @Test
    public void switchPageShowsTheFanTemperatureAndPowerStatesAndOpensTheirDialogs() throws Exception
    {
        sw = licensedSwitch();
        console(sw.url());
        SwitchPage page = (SwitchPage) new SwitchPageableObject().makePage();
        // The view panel is found inside the built page and stored, so stop() also shuts it down.
        panel = (SwitchViewPanel) SetupFixture.find(page, SwitchViewPanel.class).get(0);
        assertEquals("a box switch: the graphic over the details", 1, SetupFixture.find(page, CollapsibleSplitPane.class).size());
        final FanView fan = (FanView) SetupFixture.find(page, FanView.class).get(0);
        final ThermoView thermo = (ThermoView) SetupFixture.find(page, ThermoView.class).get(0);
        final PowerIconView power = (PowerIconView) SetupFixture.find(page, PowerIconView.class).get(0);
        pollUntil(() -> fan.getModel().getState() == 1 && thermo.getModel().getState() == 1 && power.getModel().getState() == 1);
        assertTrue(toolTipOf(fan.jFan).contains("All fans are OK."));

        sw.state.fanStates[1] = 3;
        sw.state.sensorStates[0] = 2;
        sw.state.powerStates[1] = 4;
        sw.state.powerStates[0] = 4;
        pollUntil(() -> fan.getModel().getState() == 3 && thermo.getModel().getState() == 2 && power.getModel().getState() == 4);
        assertTrue(toolTipOf(fan.jFan).contains("A fan has failed."));
        assertTrue(toolTipOf(thermo.jThermo).contains("A temperature needs attention."));
        assertTrue(toolTipOf(power.jPower).contains("Power supplies are not monitored."));

        // the fan button opens the fan dialog, modal, over the page
        Workspace.getInstance().preLoadMainObjects();
        // The click runs later on the event thread and is not waited for, because showing a modal
        // dialog blocks the thread that shows it.
        SwingUtilities.invokeLater(fan.jFan::doClick);
        pollUntil(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof FanInfoDialog && w.isShowing()));
        FanInfoDialog dialog = (FanInfoDialog) Arrays.stream(Window.getWindows()).filter(w -> w instanceof FanInfoDialog).findFirst().get();
        assertEquals(3, ((JTable) SetupFixture.find(dialog.getContentPane(), JTable.class).get(0)).getRowCount());
        // The dialog is disposed on the event thread and waited for, so it is closed before stop()
        // runs.
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    @Test
    public void lostConnectionViewWithoutLicenceOrSwitchAndBackWhenItAnswers() throws Exception
    {
        // other is licensed and logged in first. The second login then moves authentication to sw,
        // which has no licence, so the view starts disconnected with the NO_LICENSE reason.
        other = licensedSwitch();
        sw = new StandInSwitch(0);
        login(sw);
        startView(sw.url());
        pollUntil(() -> panel.jpnlDisabledView.isVisible());
        assertEquals(SwitchAlertModel.NO_LICENSE, SwitchAlertModel.getInstance().getDisconnectedReason());
        assertTrue(panel.error.getText().startsWith(" Lost connection to "));

        sw.grantWebLicense();
        pollUntil(() -> panel.jpnlEnabledView.isVisible());

        // Stopping the switch turns the reason into UNKNOWN instead of NO_LICENSE.
        sw.stop();
        pollUntil(() -> panel.jpnlDisabledView.isVisible());
        assertEquals(SwitchAlertModel.UNKNOWN, SwitchAlertModel.getInstance().getDisconnectedReason());
    }

    @Test
    public void portStatisticsReadTheCountersOfAPort() throws Exception
    {
        sw = licensedSwitch();
        sw.state.portCounters.put(Integer.valueOf(3), Collections.singletonMap("PortStat_Ftx", "1234"));
        // The parser is driven directly, with no view. Each dataExpired call reads PortDetail.html
        // for port 3 synchronously, and counters missing from the map come back as "0".
        PortStatisticParser parser = new PortStatisticParser(new URL(sw.url()));
        PortStatisticModel model = new PortStatisticModel(-1, 3);
        parser.setPortStatisticModel(model);
        parser.dataExpired(new ParseEvent(this));
        assertEquals("1234", model.getStatFtx());
        assertEquals("0", model.getErrCrc());

        // This replaces port 3's counter map, so Ftx is missing again while Crc reads 7.
        sw.state.portCounters.put(Integer.valueOf(3), Collections.singletonMap("PortEr_Crc", "7"));
        parser.dataExpired(new ParseEvent(this));
        assertEquals("7", model.getErrCrc());
    }
}
