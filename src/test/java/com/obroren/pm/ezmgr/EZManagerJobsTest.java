/*
 * Tests drive the console applet through its buttons and links and check what it shows, what it
 * opens and whether the switch still holds its session. Each test builds a SetupFixture in setUp,
 * calls start to create, init and start an EZManager, then acts on the MainPanel singleton. The
 * stub records each page the console asks to show in shown instead of opening it. Dialogs are
 * answered through SetupFixture.answering, which returns the messages they showed. tearDown stops
 * polling, destroys and closes the console, then stops the fixture.
 */
package com.obroren.pm.ezmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.pm.ezmgr.swinfo.SwitchPageableObject;
import com.obroren.pm.ezmgr.zoning.EditPageableObject;
import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.pm.ezmgr.zoning.zoneeditwizard.ZoneEditWizardDlg;
import com.obroren.pm.ezsetup.EPWZoneCfgStep;
import com.obroren.pm.ezsetup.EZSetupWizardDlg;
import com.obroren.pm.ezsetup.SetupFixture;
import com.obroren.pm.framework.BrowserLinkObject;
import com.obroren.pm.framework.ExceptionDetailsDlg;
import com.obroren.pm.framework.ExceptionHandler;
import com.obroren.pm.framework.ExceptionLogDlg;
import com.obroren.pm.framework.MainPanel;
import com.obroren.som.Workspace;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.secsan.SecureSANManager;

import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.SwitchState;

/**
 * The console's jobs from its start as an applet: Refresh, the links that leave it (they ask
 * first), the error dialogs and the error log, Setup's move to basic zoning, the License dialog;
 * and a session handed in as the token parameter, which needs no login.
 */
public class EZManagerJobsTest
{
    /**
     * Rebuilt for each test in setUp and stopped last in tearDown, after the console that talks to
     * it is gone.
     */
    private SetupFixture fx;

    /**
     * Set only by start; tearDown calls destroy and close on it, so it relies on every test
     * calling start.
     */
    private EZManager app;

    /** the pages the applet context was asked to show, with their target */
    private final List shown = Collections.synchronizedList(new ArrayList());

    @Before
    public void setUp() throws Exception
    {
        fx = new SetupFixture(true);
        // The default zone handler is created with the fixture's applet before any console starts
        // in the test.
        DefaultZoneHandler.createInstance(SetupFixture.applet());
    }

    @After
    public void tearDown()
    {
        // Polling is stopped before the console is destroyed and closed, and the fixture stops
        // only after both.
        Workspace.getInstance().stopEventPolling();
        app.destroy();
        app.close();
        fx.stop();
    }

    /** Starts the console, logging in as admin when asked; gives the messages of its dialogs. */
    private List start(String token) throws Exception
    {
        app = new EZManager();
        // The stub's authority is the host and port of the switch URL, so the console reaches that
        // switch; showDocument records "url target" in shown instead of opening anything.
        EZManagerStub stub = new EZManagerStub(new URL(fx.sw.url()).getAuthority())
        {
            public void showDocument(URL url, String target)
            {
                shown.add(url + " " + target);
            }
        };
        // A null token hands in no session, so start shows the login that answering fills with
        // admin and password; the token test passes a live token and expects no dialog.
        stub.setParameter("token", token);
        app.setStub(stub);
        // The applet is put into a frame's content pane before init so it has a parent container.
        new JFrame().getContentPane().add(app);
        app.init();
        // app.start runs while answering presses OK on each dialog and supplies the credentials;
        // the list it returns is the messages shown.
        List messages = SetupFixture.answering("OK", new String[] {"admin", "password"}, app::start);
        // the first poll ends before the test goes on: one still under way at a log out asks to log in again
        Workspace.getInstance().stopEventPolling();
        // Waits up to 200 × 50 ms = 10 s for every thread named "Workspace polling" to end.
        for (int i = 0; i < 200 && Thread.getAllStackTraces().keySet().stream().anyMatch(t -> "Workspace polling".equals(t.getName())); i++)
        {
            Thread.sleep(50);
        }
        return messages;
    }

    /** Clicks a link of the page list; answers the question it asks, if any, and gives it. */
    private static List click(String link, String answer) throws Exception
    {
        // The button is found by its text on MainPanel and clicked on the event thread, waiting
        // for the click to finish; answer is pressed on any question that comes up.
        return SetupFixture.answering(answer, null, () -> SwingUtilities.invokeAndWait(SetupFixture.button(MainPanel.getInstance(), link)::doClick));
    }

    private static boolean sessionStands() throws IOException
    {
        // True while the switch still renews the session; the tests read false as the session
        // having ended.
        return SecureSANManager.getInstance().renewSession();
    }

    @Test
    public void refreshShowsTheSwitchAsItIsNow() throws Exception
    {
        start(null);
        click("Devices", "OK");
        JTable devices = (JTable) SetupFixture.find(MainPanel.getInstance().getCurrentPage().getComponent(), JTable.class).get(0);
        // Polling is stopped and 1 s allowed to pass, so the device logged in next can reach the
        // table only through Refresh.
        Workspace.getInstance().stopEventPolling();
        Thread.sleep(1000);
        fx.sw.loginDevice(new SwitchState.Device(3, 1, "20:00:00:e0:8b:00:00:05", "21:00:00:e0:8b:00:00:05", "host2"));
        assertEquals(0, devices.getRowCount());
        click("Refresh", "OK");
        // An empty invokeAndWait lets the events queued by Refresh run before the row count is
        // read.
        SwingUtilities.invokeAndWait(() -> {});
        assertEquals(1, devices.getRowCount());
    }

    @Test
    public void aSwitchPageOpensInANewWindowAndAdvancedManagementLeavesAfterAsking() throws Exception
    {
        start(null);
        BrowserLinkObject link = new BrowserLinkObject("Port Statistics", "127.0.0.1", "portstats.html");
        // Answering Yes to the link's question makes the console ask for the wrapped page, which
        // arrives on another thread.
        SetupFixture.answering("Yes", null, () -> SwingUtilities.invokeAndWait(() -> MainPanel.getInstance().hyperlinkClicked(link)));
        // Polls up to 50 × 100 ms = 5 s for the page request.
        for (int i = 0; i < 50 && shown.isEmpty(); i++)
        {
            Thread.sleep(100);
        }
        assertEquals("[http://127.0.0.1/openwin.html?openurl=http://127.0.0.1/portstats.html _blank]", shown.toString());

        shown.clear();
        // Cancel gives exactly one question, asks for no page and keeps the session.
        assertEquals(1, click("Advanced Management", "Cancel").size());
        assertTrue(shown.isEmpty());
        assertTrue(sessionStands());
        // OK leaves for switchExplorer.html in the same window and ends the session on the switch.
        click("Advanced Management", "OK");
        assertEquals("[" + fx.sw.url() + "switchExplorer.html _self]", shown.toString());
        assertFalse("logged out on the switch", sessionStands());
    }

    @Test
    public void logOutEndsTheSessionOnTheSwitch() throws Exception
    {
        start(null);
        // Log out asks one question, the confirmSameAsBrowser text, and then the session no longer
        // renews.
        assertEquals(Arrays.asList(ResManager.getString("MainPanel.optionpane.confirmSameAsBrowser.text")), click("Log Out", "OK"));
        assertFalse(sessionStands());
    }

    @Test
    public void errorsShowTheirDetailsAndTheLogListsThemNewestFirst() throws Exception
    {
        start(null);
        MainPanel main = MainPanel.getInstance();
        // A background error shows only in the status bar, as "source: message".
        ExceptionHandler.handleBgException(new IOException("first"), "Polling");
        JLabel status = (JLabel) SetupFixture.find(main.getStatusBar(), JLabel.class).get(0);
        assertEquals("Polling: first", status.getText());

        // Posted with invokeLater because the foreground error dialog blocks until closed; the
        // test finds the window and reads its message.
        SwingUtilities.invokeLater(() -> ExceptionHandler.handleFgException(new IOException("second"), "Saving", main));
        JDialog error = (JDialog) SetupFixture.window(JOptionPane.class);
        assertEquals("Saving: second\n\n", ((JOptionPane) SetupFixture.find(error, JOptionPane.class).get(0)).getMessage());
        SwingUtilities.invokeLater(SetupFixture.button(error, "Details")::doClick);
        ExceptionDetailsDlg details = (ExceptionDetailsDlg) SetupFixture.window(ExceptionDetailsDlg.class);
        String trace = ((JTextPane) SetupFixture.find(details, JTextPane.class).get(0)).getText();
        // The trace holds a frame of this test class, where the exception was created.
        assertTrue(trace, trace.contains("second") && trace.contains("at " + getClass().getName()));
        SwingUtilities.invokeAndWait(SetupFixture.button(details, "Close")::doClick);
        SwingUtilities.invokeAndWait(SetupFixture.button(error, "Close")::doClick);

        ExceptionLogDlg log = main.getExceptionLogDlg();
        SwingUtilities.invokeAndWait(log::showLog);
        JTable rows = (JTable) SetupFixture.find(log, JTable.class).get(0);
        // The log lists the newest error first: Saving in row 0, Polling in row 1.
        assertEquals("Saving: second", rows.getValueAt(0, 1));
        assertEquals("Polling: first", rows.getValueAt(1, 1));
        SwingUtilities.invokeAndWait(() -> rows.setRowSelectionInterval(1, 1));
        SwingUtilities.invokeLater(SetupFixture.button(log, "Details")::doClick);
        details = (ExceptionDetailsDlg) SetupFixture.window(ExceptionDetailsDlg.class);
        trace = ((JTextPane) SetupFixture.find(details, JTextPane.class).get(0)).getText();
        assertTrue(trace, trace.contains("first"));
        SwingUtilities.invokeAndWait(SetupFixture.button(details, "Close")::doClick);

        SwingUtilities.invokeAndWait(SetupFixture.button(log, "Copy")::doClick);
        String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        // Copy writes a tab separated header and the entries oldest first, the reverse of the
        // table's order.
        assertTrue(copied, copied.startsWith("Time\tMessage\n") && copied.indexOf("Polling: first") < copied.indexOf("Saving: second"));
        SwingUtilities.invokeAndWait(SetupFixture.button(log, "Clear")::doClick);
        assertEquals(0, rows.getRowCount());
        // Clear empties the log and resets the status bar to a single space.
        assertEquals(" ", status.getText());
    }

    @Test
    public void setupsBasicZoningGoesOnInTheZoneEditWizard() throws Exception
    {
        // With outOfBox false and one host and one disk logged in, Setup offers the zoning step.
        fx.state.outOfBox = false;
        fx.sw.loginDevice(new SwitchState.Device(1, 1, "20:00:00:e0:8b:00:00:01", "21:00:00:e0:8b:00:00:01", "host1"));
        fx.sw.loginDevice(new SwitchState.Device(0, 2, "50:06:01:60:00:00:00:03", "50:06:01:60:00:00:00:04", "disk1"));
        start(null);
        SwingUtilities.invokeLater(SetupFixture.button(MainPanel.getInstance(), "Setup")::doClick);
        EZSetupWizardDlg setup = (EZSetupWizardDlg) SetupFixture.window(EZSetupWizardDlg.class);
        SetupFixture.next(setup);
        // The second Next reaches the zoning step.
        WizardStep zoning = SetupFixture.next(setup);
        assertTrue(zoning instanceof EPWZoneCfgStep);
        // Index 1 picks the second radio button of the zoning step.
        SwingUtilities.invokeAndWait(((JRadioButton) SetupFixture.find((Container) zoning, JRadioButton.class).get(1))::doClick);
        // Next then closes Setup, opens the zone edit wizard and makes the edit page current.
        SwingUtilities.invokeLater(SetupFixture.button(setup.getMain(), "Next >")::doClick);
        ZoneEditWizardDlg edit = (ZoneEditWizardDlg) SetupFixture.window(ZoneEditWizardDlg.class);
        assertFalse(setup.isShowing());
        assertTrue(MainPanel.getInstance().getCurrent() instanceof EditPageableObject);
        SwingUtilities.invokeAndWait(edit::exitWizard);
    }

    @Test
    public void licenseDialogShowsTheSwitchAndTheRefusalOfItsKey() throws Exception
    {
        start(null);
        SwingUtilities.invokeLater(SetupFixture.button(MainPanel.getInstance(), "License")::doClick);
        BOkCancelDialog add = (BOkCancelDialog) SetupFixture.window(BOkCancelDialog.class);
        List labels = new ArrayList();
        for (Object l : SetupFixture.find(add, JLabel.class))
        {
            labels.add(((JLabel) l).getText());
        }
        // The dialog names the switch sw0 and its first field holds the switch WWN from fx.state.
        assertTrue(labels.toString(), labels.contains("Add a license to the switch sw0"));
        List fields = SetupFixture.find(add, JTextField.class);
        assertEquals(fx.state.wwn, ((JTextField) fields.get(0)).getText());

        ((JTextField) fields.get(1)).setText("not-a-key");
        // Both attempts run under one answering call: "not-a-key" gives error code 1, a blank key
        // gives the empty license message, and the dialog stays open after both.
        List told = SetupFixture.answering("OK", null, () -> {
            SwingUtilities.invokeAndWait(SetupFixture.button(add, "Add License")::doClick);
            ((JTextField) fields.get(1)).setText(" ");
            SwingUtilities.invokeAndWait(SetupFixture.button(add, "Add License")::doClick);
        });
        assertEquals(Arrays.asList(ResManager.getString("License.error.code.1"), ResManager.getString("Licence.empty.license.error")), told);
        assertTrue("stays open", add.isShowing());
        SwingUtilities.invokeAndWait(SetupFixture.button(add, "Cancel")::doClick);
    }

    @Test
    public void aSessionHandedInAsTheTokenNeedsNoLogin() throws Exception
    {
        // A token is taken from a real login, then the local login is dropped, so only the token
        // can bring it back.
        SecureSANManager.getInstance().verifyAuthen(new String[] {"admin", "password"});
        String token = (String) SecureSANManager.getInstance().getAuthenToken();
        SecureSANManager.getInstance().invalidAuthen();
        // With the token the console starts with no dialog, lands on the switch page and is logged
        // in as admin.
        assertEquals("no login dialog", 0, start(token).size());
        assertTrue(MainPanel.getInstance().getCurrent() instanceof SwitchPageableObject);
        assertEquals("admin", SecureSANManager.getInstance().getAuthenUser());
    }
}
