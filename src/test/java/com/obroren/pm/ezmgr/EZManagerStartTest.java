package com.obroren.pm.ezmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.common.ui.components.BButton;
import com.obroren.pm.ezmgr.devices.DevicesPage;
import com.obroren.pm.ezmgr.swinfo.SwitchPageableObject;
import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.pm.ezmgr.zoning.zoneeditwizard.ZoneEditSummaryStep;
import com.obroren.pm.ezmgr.zoning.zoneeditwizard.ZoneEditWizardDlg;
import com.obroren.pm.ezmgr.zoning.zoneeditwizard.ZoneEditingStep;
import com.obroren.pm.ezsetup.SetupFixture;
import com.obroren.pm.framework.ErrorPageableObject;
import com.obroren.pm.framework.MainPanel;
import com.obroren.som.Workspace;
import com.obroren.wtcommon.gui.CoolChartTable;
import com.obroren.wtcommon.secsan.SecureSANManager;

import java.awt.Container;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.SwitchState;

/**
 * The console's start as a browser starts the applet: the login, the page list, the view-only
 * list of the role user, the error page of a cancelled login, the single-switch check.
 */
public class EZManagerStartTest
{
    /**
     * Replaced by the test that needs a switch without the web licence; tearDown stops whichever
     * fixture is current.
     */
    private SetupFixture fx;

    /**
     * Set by start and used by tearDown, so every test calls start.
     */
    private EZManager app;

    @Before
    public void setUp() throws Exception
    {
        // true grants the web licence; the test that passes false gets the error page.
        fx = new SetupFixture(true);
        DefaultZoneHandler.createInstance(SetupFixture.applet());
        // A QLogic initiator and an EMC target, so the devices table has two rows and the access
        // map one target row and one initiator column.
        fx.sw.loginDevice(new SwitchState.Device(1, 1, "20:00:00:e0:8b:00:00:01", "21:00:00:e0:8b:00:00:01", "host1"));
        fx.sw.loginDevice(new SwitchState.Device(0, 2, "50:06:01:60:00:00:00:03", "50:06:01:60:00:00:00:04", "disk1"));
    }

    @After
    public void tearDown()
    {
        // After a cancelled login there is no session, and so no polling to stop.
        if (SecureSANManager.getInstance().isAuthenticated())
        {
            // a poll under way when polling stops goes on: this one ends after it, while logged in
            Workspace.getInstance().stopEventPolling();
            Workspace.getInstance().doManualRefresh();
        }
        // The console is shut before its switch stops.
        app.destroy();
        app.close();
        fx.stop();
    }

    /** Starts the console in a frame, answering its dialogs with the button and login given; gives their messages. */
    private List start(String answer, String user) throws Exception
    {
        app = new EZManager();
        app.setStub(new EZManagerStub(new URL(fx.sw.url()).getAuthority()));
        new JFrame().getContentPane().add(app);
        app.init();
        // The list holds every dialog's message, logins included: a plain start gives one message,
        // and the several-switch start gives the login followed by its refusal.
        return SetupFixture.answering(answer, new String[] {user, "password"}, app::start);
    }

    private static List texts(Class kind)
    {
        List texts = new ArrayList();
        for (Object c : SetupFixture.find(MainPanel.getInstance(), kind))
        {
            // Any kind other than BButton is read as JLabel.
            texts.add(kind == BButton.class ? ((BButton) c).getText() : ((JLabel) c).getText());
        }
        return texts;
    }

    private static void open(String page) throws Exception
    {
        // Clicked on the event thread; invokeAndWait returns once the click's listeners have run.
        SwingUtilities.invokeAndWait(SetupFixture.button(MainPanel.getInstance(), page)::doClick);
    }

    private static Object shown(Class kind)
    {
        return SetupFixture.find(MainPanel.getInstance().getCurrentPage().getComponent(), kind).get(0);
    }

    @Test
    public void startsWithEveryPage() throws Exception
    {
        assertEquals("one login dialog", 1, start("OK", "admin").size());
        // The admin role gets the whole page list, in this order.
        assertEquals(Arrays.asList("Switch", "Setup", "License", "Devices", "Connections", "Name Alias", "Zoning", "Edit", "Validate",
            "Restore Default Zoning", "Refresh", "Advanced Management", "Log Out"), texts(BButton.class));
        assertTrue(texts(JLabel.class).containsAll(Arrays.asList("User: admin", "Role: admin")));
        assertTrue(MainPanel.getInstance().getCurrent() instanceof SwitchPageableObject);

        open("Devices");
        assertTrue(MainPanel.getInstance().getCurrentPage() instanceof DevicesPage);
        assertEquals(2, ((JTable) shown(JTable.class)).getRowCount());
        open("Zoning");
        CoolChartTable accessMap = (CoolChartTable) shown(CoolChartTable.class);
        // A product of 1 holds only when both counts are 1.
        assertEquals("a target row, an initiator column", 1, accessMap.getRowCount() * accessMap.getColumnCount());
        assertTrue("default zoning: all access", accessMap.isCheckBoxSelected(0, 0));
    }

    @Test
    public void zoneEditGoesFromTheAccessMapToTheSummaryWhenNoCheckIsNeeded() throws Exception
    {
        start("OK", "admin");
        // invokeLater is used because the click opens the wizard, which the test thread must then
        // find and drive.
        SwingUtilities.invokeLater(SetupFixture.button(MainPanel.getInstance(), "Edit")::doClick);
        ZoneEditWizardDlg wizard = (ZoneEditWizardDlg) SetupFixture.window(ZoneEditWizardDlg.class);
        SetupFixture.next(wizard);
        assertTrue(SetupFixture.next(wizard) instanceof ZoneEditingStep);
        WizardStep summary = SetupFixture.next(wizard);
        assertTrue("all access: no target or initiator to check", summary instanceof ZoneEditSummaryStep);
        // Four steps are shown: the first, the one after it, editing and the summary, with no
        // check step between the last two.
        assertEquals(4, wizard.getStepVectorCount());
        assertTrue("the summary has the context", ((JEditorPane) SetupFixture.find((Container) summary, JEditorPane.class).get(0)).getText().contains("zone_"));
        // Closed on the event thread so that the wizard is gone before tearDown.
        SwingUtilities.invokeAndWait(wizard::exitWizard);
    }

    @Test
    public void userRoleGetsTheViewOnlyList() throws Exception
    {
        start("OK", "user");
        // The user role loses Setup, License, Name Alias, Edit, Validate and Restore Default
        // Zoning.
        assertEquals(Arrays.asList("Switch", "Devices", "Connections", "Zoning", "Refresh", "Advanced Management", "Log Out"), texts(BButton.class));
    }

    @Test
    public void cancelledLoginGivesTheErrorPage() throws Exception
    {
        start("Cancel", "admin");
        assertTrue(MainPanel.getInstance().getCurrent() instanceof ErrorPageableObject);
        assertTrue(texts(BButton.class).isEmpty());
    }

    @Test
    public void withoutTheWebLicenceTheConsoleGivesTheErrorPage() throws Exception
    {
        // setUp's fixture is stopped before one without the web licence takes its place.
        fx.stop();
        fx = new SetupFixture(false);
        start("OK", "admin");
        assertTrue(MainPanel.getInstance().getCurrent() instanceof ErrorPageableObject);
        assertTrue(texts(BButton.class).isEmpty());
    }

    @Test
    public void fabricOfSeveralSwitchesIsRefused() throws Exception
    {
        // A second domain in the fabric makes it more than one switch.
        fx.state.otherDomains.add(Integer.valueOf(2));
        List messages = start("OK", "admin");
        // Message 0 is the login; the refusal comes after it.
        assertTrue(messages.toString(), messages.get(1).toString().contains("single switch"));
        // Searched in the applet itself, not in MainPanel.
        assertTrue("no page list", SetupFixture.find(app, BButton.class).isEmpty());
    }
}
