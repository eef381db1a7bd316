package com.obroren.pm.ezmgr.zoning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.pm.ezmgr.AppParam;
import com.obroren.pm.ezmgr.EZManager;
import com.obroren.pm.ezmgr.EZManagerStub;
import com.obroren.pm.ezmgr.devices.DeviceHyperlinkObject;
import com.obroren.pm.ezmgr.devices.NameAliasDefineStep;
import com.obroren.pm.ezmgr.zoning.ZoneValidationWizard.ZoneValidationInitiatorStep;
import com.obroren.pm.ezmgr.zoning.ZoneValidationWizard.ZoneValidationRmvOfflineDvcStep;
import com.obroren.pm.ezmgr.zoning.ZoneValidationWizard.ZoneValidationTargetStep;
import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.pm.ezmgr.zoning.zoneeditwizard.ZoneEditSummaryStep;
import com.obroren.pm.ezmgr.zoning.zoneeditwizard.ZoneEditVerifyInitStep;
import com.obroren.pm.ezmgr.zoning.zoneeditwizard.ZoneEditVerifyTgtStep;
import com.obroren.pm.ezmgr.zoning.zoneeditwizard.ZoneEditWizardContext;
import com.obroren.pm.ezmgr.zoning.zoneeditwizard.ZoneEditingStep;
import com.obroren.pm.ezsetup.EPWDeviceConnectStep;
import com.obroren.pm.ezsetup.SetupFixture;
import com.obroren.pm.framework.MainPanel;
import com.obroren.pm.framework.PageableObject;
import com.obroren.som.Workspace;
import com.obroren.som.fcns.Device;
import com.obroren.som.fcns.WrapFCNS;
import com.obroren.wtcommon.gui.CoolChartTable;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.SwitchState;

/**
 * The Zoning pages of EZManager against the stand-in switch: the access map, the zone edit and
 * zone validation wizards and the restore of the default zoning, opened as the console's links open
 * them; then the rules they rest on.
 */
public class ZoningPagesTest
{
    private static final String HOST1 = "21:00:00:e0:8b:00:00:01";

    private static final String STOR1 = "50:06:01:61:00:00:00:04";

    /** host1 may reach stor1; the alias old names a device that is not online */
    private static final String CFG = "\u0001cfg z1 \u0002z1 host1;stor1 \u0003host1 " + HOST1 + " \u0003stor1 " + STOR1
        + " \u0003old 10:00:00:00:00:00:00:99 \u0007cfg null \u0005";

    private SetupFixture fx;

    private final Workspace ws = Workspace.getInstance();

    private final ZoningPageableObject zoning = new ZoningPageableObject();

    @Before
    public void start() throws Exception
    {
        fx = new SetupFixture(true);
        // the handler keeps the first applet it is given: SetupFixture's follow the latest switch
        DefaultZoneHandler.createInstance(SetupFixture.applet());
        fx.login("admin");
        device(1, 1, HOST1, "host1");
        device(2, 1, "21:00:00:e0:8b:00:00:02", "host2");
        device(4, 2, STOR1, "stor1");
        device(5, 2, "50:06:01:61:00:00:00:05", "stor2");
        fx.state.zoneDb = fx.state.activeZoneDb = CFG;
        EZManager ez = new EZManager();
        ez.setStub(new EZManagerStub(SetupFixture.current.getAuthority()));
        AppParam.getInstance().initParams(ez);
        MainPanel.getInstance().setContext(ez);
        ws.preLoadMainObjects();
    }

    @After
    public void stop() throws Exception
    {
        onEdt(() -> {
            for (Window w : Window.getWindows())
            {
                if (w instanceof JDialog) w.dispose();
            }
        });
        fx.stop();
    }

    private void device(int port, int type, String wwn, String name)
    {
        fx.sw.loginDevice(new SwitchState.Device(port, type, "20" + wwn.substring(2), wwn, name));
    }

    private static void onEdt(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }

    /** Activated as its link in the console's task panel does; a wizard it opens stays up. */
    private void open(PageableObject o, boolean wait) throws Exception
    {
        if (o != zoning) o.setParent(zoning);
        if (wait) onEdt(() -> MainPanel.getInstance().activate(o));
        else SwingUtilities.invokeLater(() -> MainPanel.getInstance().activate(o));
    }

    /** The first showing component of a kind, waited for up to 30 s. */
    private static Component await(Class kind) throws Exception
    {
        for (int i = 0; i < 300; i++)
        {
            Component[] found = {null};
            onEdt(() -> {
                for (Window w : Window.getWindows())
                {
                    for (Object c : SetupFixture.find(w, kind))
                    {
                        if (found[0] == null && ((Component) c).isShowing()) found[0] = (Component) c;
                    }
                }
            });
            if (found[0] != null) return found[0];
            Thread.sleep(100);
        }
        throw new AssertionError("no " + kind.getSimpleName() + " shows");
    }

    private static void press(Container c, String text) throws Exception
    {
        onEdt(() -> {
            for (Object b : SetupFixture.find(c, JButton.class))
            {
                if (((JButton) b).isShowing() && text.equals(((JButton) b).getText())) ((JButton) b).doClick();
            }
        });
    }

    /** Presses Next, Finish ... in the wizard that holds the step. */
    private static void wizard(Component step, String button) throws Exception
    {
        press(SwingUtilities.getWindowAncestor(step), ResManager.getString("wizard.btn." + button));
    }

    /** Answers the message that shows with the button named answer; gives the message. */
    private static String reply(String answer) throws Exception
    {
        JOptionPane pane = (JOptionPane) await(JOptionPane.class);
        press(pane, answer);
        return String.valueOf(pane.getMessage());
    }

    /** The zoning page's map, as "target<initiator" of each marked cell. */
    private static Set marks(CoolChartTable t)
    {
        Set marks = new TreeSet();
        for (int r = 0; r < t.getRowCount(); r++)
        {
            for (int c = 0; c < t.getColumnCount(); c++)
            {
                if (Boolean.TRUE.equals(t.getValueAt(r, c))) marks.add(t.m_rowHeader.getModel().getElementAt(r) + "<" + t.getColumnName(c));
            }
        }
        return marks;
    }

    /** The access map's marks, as "target<initiator" of the devices' names. */
    private static Set marks(InitTgtAccessMap m)
    {
        Set marks = new TreeSet();
        List inits = names(m.getInitiatorsArray());
        List tgts = names(m.getTargetsArray());
        for (int t = 0; t < tgts.size(); t++)
        {
            for (int i = 0; i < inits.size(); i++)
            {
                if (m.getMap()[t][i]) marks.add(tgts.get(t) + "<" + inits.get(i));
            }
        }
        return marks;
    }

    private static int row(CoolChartTable t, String name)
    {
        for (int r = 0; r < t.getRowCount(); r++)
        {
            if (name.equals(t.m_rowHeader.getModel().getElementAt(r))) return r;
        }
        return -1;
    }

    private static Object[] cells(JTable t, int r)
    {
        Object[] cells = new Object[t.getColumnCount()];
        for (int c = 0; c < cells.length; c++)
        {
            cells[c] = t.getValueAt(r, c);
        }
        return cells;
    }

    private static CoolChartTable matrix(Container c)
    {
        return (CoolChartTable) SetupFixture.find(c, CoolChartTable.class).get(0);
    }

    private Object[] devices()
    {
        return ((WrapFCNS) ws.getObject(3)).getData().getDevicesList().toArray();
    }

    /** The devices' names, in their order. */
    private static List names(Object[] devices)
    {
        String[] names = new String[devices.length];
        for (int i = 0; i < devices.length; i++)
        {
            names[i] = ((Device) devices[i]).getNode().getSymbolicName();
        }
        return Arrays.asList(names);
    }

    @Test
    public void accessMapShowsTheEnabledConfigurationAndLinksToTheDevices() throws Exception
    {
        open(zoning, true);
        CoolChartTable t = matrix(MainPanel.getInstance());
        assertEquals(new TreeSet(Arrays.asList("stor1<host1")), marks(t));
        assertEquals(2, t.getRowCount());
        assertEquals(2, t.getColumnCount());

        int host1 = t.getColumnModel().getColumnIndex("host1");
        onEdt(() -> t.getTableHeader().dispatchEvent(new MouseEvent(t.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0,
            t.getTableHeader().getHeaderRect(host1).x + 2, 2, 1, false)));
        assertEquals(new DeviceHyperlinkObject(HOST1), MainPanel.getInstance().getCurrent());

        fx.sw.logoutDevice(4);
        fx.sw.logoutDevice(5);
        ws.doManualRefresh();
        open(zoning, true);
        assertEquals(1, SetupFixture.find(MainPanel.getInstance(), JLabel.class).stream()
            .filter(l -> ZoneConstants.NO_INITIATOR_OR_TARGET_MSG.equals(((JLabel) l).getText())).count());
    }

    @Test
    public void accessMapChangedOnScreenIsLaidOutAgain() throws Exception
    {
        JFrame frame = new JFrame();
        onEdt(() -> {
            frame.add(MainPanel.getInstance());
            frame.setSize(900, 700);
            frame.setVisible(true);
        });
        open(zoning, true);
        fx.sw.logoutDevice(4);
        fx.sw.logoutDevice(5);
        ws.doManualRefresh();
        onEdt(() -> {});
        onEdt(() -> {});
        JLabel none = (JLabel) SetupFixture.find(MainPanel.getInstance(), JLabel.class).stream()
            .filter(l -> ZoneConstants.NO_INITIATOR_OR_TARGET_MSG.equals(((JLabel) l).getText())).findFirst().get();
        assertTrue(none.getWidth() > 0);
        onEdt(frame::dispose);
    }

    @Test
    public void editWizardCommitsTheMatrixAndTheAccessMapShowsIt() throws Exception
    {
        open(zoning, true);
        open(new EditPageableObject(), false);
        wizard(await(EPWDeviceConnectStep.class), "next");
        wizard(await(NameAliasDefineStep.class), "next");
        Component edit = await(ZoneEditingStep.class);
        CoolChartTable t = matrix((Container) edit);
        press((Container) edit, ResManager.getString("EditZoneWizardDlg.editAccessMapStep.btnUncheckAll.label"));
        onEdt(() -> t.setValueAt(Boolean.TRUE, row(t, "PORT_5"), t.getColumnModel().getColumnIndex("host2")));
        wizard(edit, "next");
        // host1 and stor1 are left out: both verify steps come before the summary
        wizard(await(ZoneEditVerifyTgtStep.class), "next");
        wizard(await(ZoneEditVerifyInitStep.class), "next");
        wizard(await(ZoneEditSummaryStep.class), "finish");
        assertEquals(ResManager.getString("zoning.commit.status.0"), reply("OK"));
        assertTrue(fx.state.activeZoneDb.startsWith("\u0001cfg zone_host2_PORT_5 \u0002zone_host2_PORT_5 host2;PORT_5 \u0003"));

        ws.doManualRefresh();
        onEdt(() -> {});
        assertEquals(new TreeSet(Arrays.asList("PORT_5<host2")), marks(matrix(MainPanel.getInstance())));
    }

    @Test
    public void validationFindsAnUnreachableTargetAndRemovesOfflineDevices() throws Exception
    {
        open(new ValidatePageableObject(), false);
        Component targets = await(ZoneValidationTargetStep.class);
        JTable t = (JTable) SetupFixture.find((Container) targets, JTable.class).get(0);
        assertEquals(1, t.getRowCount());
        assertTrue(Arrays.asList(cells(t, 0)).contains("stor2"));
        wizard(targets, "next");
        wizard(await(ZoneValidationInitiatorStep.class), "next");
        Component offline = await(ZoneValidationRmvOfflineDvcStep.class);
        press((Container) offline, ResManager.getString("NameAliasWizardDlg.removeOfflineStep.btnDeleleAll.label"));
        wizard(offline, "finish");
        assertEquals(ResManager.getString("zoning.commit.status.0"), reply("OK"));
        // saved, not put in force
        assertFalse(fx.state.zoneDb.contains("old"));
        assertEquals(CFG, fx.state.activeZoneDb);
    }

    @Test
    public void validationRefusesDefaultZoningOrNoConfigurationAndSaysWhenAllIsWell() throws Exception
    {
        fx.state.zoneDb = DefaultZoneHandler.getInstance().getDefaultZoneInfoStringForCommit();
        ws.doManualRefresh();
        open(new ValidatePageableObject(), false);
        assertEquals(ResManager.getString("ValidateZoneWizardDlg.factoryDefaultSetting.msg"), reply("OK"));

        fx.state.zoneDb = "\u0005";
        ws.doManualRefresh();
        open(new ValidatePageableObject(), false);
        assertEquals(ResManager.getString("ValidateZoneWizardDlg.noEnabledZone.msg"), reply("OK"));

        fx.state.zoneDb = "\u0001cfg z1 \u0002z1 1,1;1,2;1,4;1,5 \u0007cfg null \u0005";
        ws.doManualRefresh();
        open(new ValidatePageableObject(), false);
        assertTrue(reply("OK").startsWith(ResManager.getString("ValidateZoneWizardDlg.verifyZoneAllGood.msg1")));
        onEdt(() -> {});
        assertEquals(0, Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing()).count());
    }

    @Test
    public void restoreCommitsTheDefaultZoningOnceAndOnlyWithTheZoningLicence() throws Exception
    {
        open(new RestorePageableObject(), false);
        assertTrue(reply("Yes").startsWith(ResManager.getString("zoning.default.confirm1")));
        assertEquals(ResManager.getString("zoning.commit.status.0"), reply("OK"));
        assertEquals(DefaultZoneHandler.getInstance().getDefaultZoneInfoStringForCommit(), fx.state.activeZoneDb);

        open(new RestorePageableObject(), false);
        assertEquals(ResManager.getString("zoning.default.already"), reply("OK"));

        fx.state.zoneDb = CFG;
        fx.state.licensedFeatures = "Web";
        open(new RestorePageableObject(), false);
        assertEquals(ResManager.getString("zoning.default.notAllowed"), reply("OK"));
        assertEquals(1, fx.state.zoneTxns.size());
    }

    @Test
    public void accessMapFollowsZoneMembersDeviceTypesAndTheDefaultZone() throws Exception
    {
        device(6, 3, "21:00:00:05:1e:00:00:06", "both1");
        // an alias and a port WWN; "domain,port" members; a member that is no device
        fx.state.zoneDb = "\u0001cfg z1;z2;z3 \u0002z1 host1;" + STOR1 + " \u0002z2 1,6;1,5 \u0002z3 1,2;nobody \u0003host1 " + HOST1
            + " \u0007cfg null \u0005";
        ws.doManualRefresh();
        InitTgtAccessMap m = new InitTgtAccessMap(devices());
        assertEquals(new TreeSet(Arrays.asList("both1", "host1", "host2")), new TreeSet(names(m.getInitiatorsArray())));
        assertEquals(new TreeSet(Arrays.asList("both1", "stor1", "stor2")), new TreeSet(names(m.getTargetsArray())));
        assertEquals(new TreeSet(Arrays.asList("both1<both1", "stor1<host1", "stor2<both1")), marks(m));
        assertEquals(Arrays.asList("host2"), names(m.getUnAccessibleInitiatorsArray()));
        assertEquals(0, m.getUnAccessibleTargetsArray().length);

        fx.state.zoneDb = "\u0005";
        ws.doManualRefresh();
        assertEquals(9, marks(new InitTgtAccessMap(devices())).size());
        fx.state.defZoneAllAccess = false;
        assertEquals(0, marks(new InitTgtAccessMap(devices())).size());
    }

    @Test
    public void editWizardSplitsDevicesAsTheAccessMapAndCommitsOneZoneAPair() throws Exception
    {
        device(6, 3, "21:00:00:05:1e:00:00:06", "both1");
        device(7, 0, "21:00:00:05:1e:00:00:07", "other1");
        ws.doManualRefresh();
        Object[] devices = devices();
        InitTgtAccessMap m = new InitTgtAccessMap(devices);
        ZoneEditWizardContext ctx = new ZoneEditWizardContext(devices);
        assertEquals(Arrays.asList(m.getInitiatorsArray()), Arrays.asList(ctx.getInitiatorsArray()));
        assertEquals(Arrays.asList(m.getTargetsArray()), Arrays.asList(ctx.getTargetsArray()));

        // the name the alias step gives both1, which has no alias
        ctx.setWwnToAliasMap(Collections.singletonMap("21:00:00:05:1e:00:00:06", "PORT_6"));
        ctx.cleanAccessMap();
        ctx.setMapCellValue(true, names(ctx.getTargetsArray()).indexOf("both1"), names(ctx.getInitiatorsArray()).indexOf("host1"));
        ctx.mapChanged();
        String zones = ctx.getZoneStringToCommit();
        assertTrue(zones.startsWith("\u0001cfg zone_host1_PORT_6 \u0002zone_host1_PORT_6 host1;PORT_6 \u0003"));
        assertTrue(zones.contains("\u0003PORT_6 21:00:00:05:1e:00:00:06 "));
        assertTrue(zones.endsWith(" \u0007cfg null \u0005"));
        assertEquals(new TreeSet(Arrays.asList("both1", "host2", "other1")), new TreeSet(names(ctx.getInvalidInitiatorsArray())));

        ctx.cleanAccessMap();
        assertTrue(ctx.getZoneStringToCommit().startsWith("\u0001cfg dummyzone \u0002dummyzone 1,1 \u0003"));
    }
}
