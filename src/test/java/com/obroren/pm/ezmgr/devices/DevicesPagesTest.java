package com.obroren.pm.ezmgr.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obroren.common.ui.property.DefaultPropertyModel;
import com.obroren.pm.ezmgr.EZManager;
import com.obroren.pm.ezmgr.EZManagerStub;
import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.pm.ezsetup.EZSetupContext;
import com.obroren.pm.ezsetup.graphview.DeviceConnView;
import com.obroren.pm.ezsetup.SetupFixture;
import com.obroren.pm.ezsetup.somImpl.DevicePortConn;
import com.obroren.pm.framework.MainPanel;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInSwitch;
import standin.SwitchState;

/**
 * The devices pages of EZManager, started as an applet on the stand-in switch and reached from
 * its page list: the device list, the device details, the connections and the name alias wizard.
 */
public class DevicesPagesTest
{
    private static final String HOST = "21:00:00:e0:8b:00:00:01";

    private static final String ARRAY = "50:06:01:61:00:00:00:01";

    private static final String HOST2 = "10:00:00:00:c9:00:00:02";

    /** aliases of devices that are not logged in */
    private static final String[] OFFLINE = {"\u0003old_host 10:00:00:00:c9:99:99:99 ", "\u0003old_disk 50:06:01:60:99:99:99:99 ",
        "\u0003old_hba 21:00:00:e0:8b:99:99:99 ", "\u0003old_tape 10:00:00:00:c9:99:99:98 "};

    private static StandInSwitch sw;

    private static EZManager ez;

    private static JFrame frame;

    /** DefaultZoneHandler keeps the first applet it is given: here, the console's own. */
    private static Field zoneHandler;

    private static Object otherZoneHandler;

    @BeforeClass
    public static void startConsole() throws Exception
    {
        sw = new StandInSwitch(0);
        sw.grantWebLicense();
        zoneHandler = DefaultZoneHandler.class.getDeclaredField("m_instance");
        zoneHandler.setAccessible(true);
        otherZoneHandler = zoneHandler.get(null);
        zoneHandler.set(null, null);
        ez = new EZManager();
        ez.setStub(new EZManagerStub(sw.url().substring("http://".length(), sw.url().length() - 1)));
        frame = new JFrame();
        frame.getContentPane().add(ez);
        frame.setSize(1000, 700);
        frame.setVisible(true);
        ez.init();
        answering(0, ez::start);
    }

    @AfterClass
    public static void stopConsole() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            ez.destroy();
            ez.close();
            frame.dispose();
        });
        zoneHandler.set(null, otherZoneHandler);
        sw.stop();
    }

    @Before
    public void twoDevices() throws Exception
    {
        sw.state.devices.clear();
        sw.loginDevice(new SwitchState.Device(1, 1, "20:00:00:e0:8b:00:00:01", HOST, "host1"));
        sw.loginDevice(new SwitchState.Device(4, 2, "50:06:01:60:00:00:00:01", ARRAY, "array1"));
        sw.state.zoneDb = "\u0003array_a " + ARRAY + " " + String.join("", OFFLINE) + "\u0005";
        click(ResManager.getString("string.refresh.text"));
    }

    /** Presses a button of the console's page list and waits for the page's refresh. */
    private static void click(String text) throws Exception
    {
        SwingUtilities.invokeAndWait(SetupFixture.button(MainPanel.getInstance(), text)::doClick);
        SwingUtilities.invokeAndWait(() -> {});
    }

    /**
     * Runs action while answering each option dialog that shows with OK, a login with the admin
     * account, and waits for count messages other than logins. Gives those messages.
     */
    private static List answering(int count, SetupFixture.Action action) throws Exception
    {
        List messages = Collections.synchronizedList(new ArrayList());
        boolean[] done = {false};
        Thread watcher = new Thread(() -> {
            List seen = new ArrayList();
            for (int i = 0; i < 300 && (!done[0] || messages.size() < count); i++)
            {
                try
                {
                    Thread.sleep(100);
                    SwingUtilities.invokeAndWait(() -> {
                        Window[] windows = Window.getWindows();
                        for (int w = 0; w < windows.length; w++)
                        {
                            List panes = windows[w] instanceof JDialog && windows[w].isShowing() ? SetupFixture.find((JDialog) windows[w], JOptionPane.class) : Collections.emptyList();
                            // answered the second time looked at, once the dialog is up
                            if (panes.isEmpty() || !seen.contains(panes.get(0)) && seen.add(panes.get(0))) continue;
                            JOptionPane pane = (JOptionPane) panes.get(0);
                            List fields = SetupFixture.find(pane, JTextField.class);
                            if (fields.size() == 2)
                            {
                                ((JTextField) fields.get(0)).setText("admin");
                                ((JTextField) fields.get(1)).setText("password");
                            }
                            else if (pane.getValue() == JOptionPane.UNINITIALIZED_VALUE)
                            {
                                messages.add(pane.getMessage());
                            }
                            pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
                        }
                    });
                }
                catch (Exception e)
                {
                    return;
                }
            }
        });
        watcher.start();
        action.run();
        done[0] = true;
        watcher.join();
        assertEquals(count, messages.size());
        return messages;
    }

    private static JTable table(Container c, Class kind)
    {
        List tables = SetupFixture.find(c, JTable.class);
        for (int i = 0; i < tables.size(); i++)
        {
            if (kind.isInstance(tables.get(i)) || kind.isInstance(((JTable) tables.get(i)).getModel())) return (JTable) tables.get(i);
        }
        throw new AssertionError("No " + kind.getSimpleName());
    }

    private static TableModel model(Container c, Class kind)
    {
        return table(c, kind).getModel();
    }

    /** Sorts the table by a column so that its first row shown is not the model's first, and selects that row. */
    private static void selectFirstSorted(JTable table, int column) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            table.getRowSorter().toggleSortOrder(column);
            if (table.convertRowIndexToModel(0) == 0) table.getRowSorter().toggleSortOrder(column);
            table.setRowSelectionInterval(0, 0);
        });
        assertNotEquals(0, table.convertRowIndexToModel(0));
    }

    /** The row of the device with the port WWN, in the model's columns. */
    private static String row(TableModel m, int wwnColumn, String wwn)
    {
        for (int r = 0; r < m.getRowCount(); r++)
        {
            if (!wwn.equals(m.getValueAt(r, wwnColumn))) continue;
            List cells = new ArrayList();
            for (int c = 0; c < m.getColumnCount(); c++)
            {
                cells.add(m.getValueAt(r, c));
            }
            return cells.toString();
        }
        return null;
    }

    private static String properties(TableModel m)
    {
        StringBuffer sb = new StringBuffer();
        for (int r = 0; r < m.getRowCount(); r++)
        {
            sb.append(m.getValueAt(r, 0)).append('=').append(m.getValueAt(r, 1)).append('\n');
        }
        return sb.toString();
    }

    private static Container currentPage()
    {
        return MainPanel.getInstance().getCurrentPage().getComponent();
    }

    @Test
    public void devicesPageListsTheDevicesOfTheNameServer() throws Exception
    {
        click(new DevicesPageableObject().getName());
        TableModel devices = model(currentPage(), DevicesTable.class);
        assertEquals("[Target, array_a, EMC, array1, " + ARRAY + ", sw0, 4]", row(devices, DevicesTableModel.COL_PORT_WWN, ARRAY));
        assertEquals("[Initiator, , QLogic, host1, " + HOST + ", sw0, 1]", row(devices, DevicesTableModel.COL_PORT_WWN, HOST));

        sw.loginDevice(new SwitchState.Device(2, 3, "20:00:00:00:c9:00:00:02", HOST2, "host2"));
        click(ResManager.getString("string.refresh.text"));
        assertEquals("[Initiator and Target, , Emulex, host2, " + HOST2 + ", sw0, 2]", row(devices, DevicesTableModel.COL_PORT_WWN, HOST2));
    }

    @Test
    public void detailsShowTheSelectedDeviceAndALinkedOne() throws Exception
    {
        click(new DevicesPageableObject().getName());
        JTable table = table(currentPage(), DevicesTable.class);
        selectFirstSorted(table, DevicesTableModel.COL_SYMBOLIC_NAME);
        SwingUtilities.invokeLater(SetupFixture.button(currentPage(), ResManager.getString("DevicesTab.detailsBtn.text"))::doClick);
        DeviceDetailDialog dialog = (DeviceDetailDialog) SetupFixture.window(DeviceDetailDialog.class);
        String shown = properties(model(dialog, DefaultPropertyModel.class));
        SwingUtilities.invokeAndWait(dialog::dispose);
        assertTrue(shown, shown.contains("Port WWN=" + table.getValueAt(0, DevicesTableModel.COL_PORT_WWN) + "\n"));

        // a device link, as the zoning page's, opens the device's page
        DevicesTab tab = (DevicesTab) SetupFixture.find(currentPage(), DevicesTab.class).get(0);
        SwingUtilities.invokeAndWait(() -> tab.hyperlinkClicked(new DeviceHyperlinkObject(ARRAY)));
        assertEquals("Vendor=EMC\nPort WWN=" + ARRAY + "\nPort Type=N_Port\nDevice Type=Target, Physical\nFC4 Type=FCP\n"
            + "Node WWN=50:06:01:60:00:00:00:01\nSymbolic Name=array1\nClass of Service=3\nFabric Port WWN=20:04:00:05:1e:00:00:01\n"
            + "Connected To=\nSwitch=sw0\nDomain ID=1\nPort ID=010400\nPort=4\n", properties(model(currentPage(), DefaultPropertyModel.class)));
    }

    @Test
    public void connectionsDrawTheDevicesOnTheirPortsAndTheFixedZoningLegend() throws Exception
    {
        // built as MainPanel.setupPages builds it, on a setup context of the switch
        EZSetupContext context = new EZSetupContext(ez.getCodeBase());
        context.setApplet(ez);
        ConnectionsPageableObject connections = new ConnectionsPageableObject(context);
        SwingUtilities.invokeAndWait(() -> MainPanel.getInstance().activate(connections));
        DevicePortConn[] ports = context.getDeviceConnModel().getPortConns();
        assertEquals(HOST, ports[1].getDevice().getPort().getWWN());
        assertEquals(ARRAY, ports[4].getDevice().getPort().getWWN());
        assertNull(ports[2].getDevice());

        sw.loginDevice(new SwitchState.Device(2, 1, "20:00:00:00:c9:00:00:02", HOST2, "host2"));
        sw.state.zoneDb = DefaultZoneHandler.getInstance().getDefaultZoneInfoStringForCommit();
        // shown again, the page polls at once, without waiting out the 15 s between its polls
        long shown = System.currentTimeMillis();
        SwingUtilities.invokeAndWait(() -> MainPanel.getInstance().activate(connections));
        assertTrue(System.currentTimeMillis() - shown < 5000);
        DeviceConnView view = (DeviceConnView) SetupFixture.find(currentPage(), DeviceConnView.class).get(0);
        for (int i = 0; i < 50 && !(view.getFixedZoningEnabled() && context.getDeviceConnModel().getPortConns()[2].getDevice() != null); i++)
        {
            Thread.sleep(100);
        }
        assertEquals(HOST2, context.getDeviceConnModel().getPortConns()[2].getDevice().getPort().getWWN());
        assertTrue(view.getFixedZoningEnabled());
    }

    @Test
    public void nameAliasWizardSavesTheAliasesOnTheSwitch() throws Exception
    {
        SwingUtilities.invokeLater(SetupFixture.button(MainPanel.getInstance(), new NameAliasPageableObject().getName())::doClick);
        NameAliasWizardDlg wizard = (NameAliasWizardDlg) SetupFixture.window(NameAliasWizardDlg.class);
        TableModel names = model(wizard, NameDeviceAliasTable.class);
        assertEquals("[1, " + HOST + ", Initiator, , host1, QLogic, host1]", row(names, 1, HOST));
        assertEquals("[4, " + ARRAY + ", Target, array_a, null, EMC, array1]", row(names, 1, ARRAY));
        int hostRow = names.getValueAt(0, 1).equals(HOST) ? 0 : 1;

        List refused = answering(1, () -> SwingUtilities.invokeAndWait(() -> names.setValueAt("9lives", hostRow, 4)));
        assertEquals(NameAliasWizardConstants.INVALID_ALIAS_MESSAGE, refused.get(0));
        assertEquals("host1", names.getValueAt(hostRow, 4));
        SwingUtilities.invokeAndWait(() -> {
            names.setValueAt("hba_one", hostRow, 4);
            names.setValueAt("disk_a", 1 - hostRow, 4);
        });

        // offline devices' aliases are deleted in the second step; Finish saves
        SwingUtilities.invokeAndWait(SetupFixture.button(wizard, ResManager.getString("wizard.btn.next"))::doClick);
        for (int i = 0; i < 100 && !(wizard.getCurrentStep() instanceof NameAliasRmvOfflineDeviceStep); i++)
        {
            Thread.sleep(100);
        }
        JTable offline = table(wizard, OfflineDeviceAliasTableModel.class);
        assertEquals("[Emulex, 10:00:00:00:c9:99:99:99, old_host]", row(offline.getModel(), 1, "10:00:00:00:c9:99:99:99"));
        SwingUtilities.invokeAndWait(() -> offline.setRowSelectionInterval(0, 1));
        SwingUtilities.invokeAndWait(SetupFixture.button(wizard, NameAliasWizardConstants.BUTTON_DELETE_LABEL)::doClick);
        assertEquals(2, offline.getRowCount());
        selectFirstSorted(offline, OfflineDeviceAliasTableModel.COL_ALIAS);
        Object selected = offline.getValueAt(0, OfflineDeviceAliasTableModel.COL_ALIAS);
        SwingUtilities.invokeAndWait(SetupFixture.button(wizard, NameAliasWizardConstants.BUTTON_DELETE_LABEL)::doClick);
        assertNotEquals(selected, offline.getModel().getValueAt(0, OfflineDeviceAliasTableModel.COL_ALIAS));
        String kept = "\u0003" + offline.getModel().getValueAt(0, OfflineDeviceAliasTableModel.COL_ALIAS) + " " + offline.getModel().getValueAt(0, 1) + " ";
        assertTrue(kept, Arrays.asList(OFFLINE).contains(kept));
        List saved = answering(1, () -> SwingUtilities.invokeAndWait(SetupFixture.button(wizard, ResManager.getString("wizard.btn.finish"))::doClick));
        assertEquals(ResManager.getString("zoning.commit.status.0"), saved.get(0));
        assertEquals("\u0003disk_a " + ARRAY + " " + kept + "\u0003hba_one " + HOST + " \u0005", sw.state.zoneDb);

        click(new DevicesPageableObject().getName());
        click(ResManager.getString("string.refresh.text"));
        TableModel devices = model(currentPage(), DevicesTable.class);
        assertEquals("[Initiator, hba_one, QLogic, host1, " + HOST + ", sw0, 1]", row(devices, DevicesTableModel.COL_PORT_WWN, HOST));
        assertEquals("[Target, disk_a, EMC, array1, " + ARRAY + ", sw0, 4]", row(devices, DevicesTableModel.COL_PORT_WWN, ARRAY));
    }
}
