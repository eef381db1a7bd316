/*
 * Tests EPWDeviceConnectStep while devices log in and out through plug and f.sw.logoutDevice. The
 * step's updates are observed through a thread running EPWDeviceConnectStep$UpdateTask. For that
 * reason the tests wait in bounded sleep loops and then flush the Swing event queue with an empty
 * invokeAndWait before reading button or label state. DeviceConnModel counts valid, invalid and
 * missing host and storage connections. composeConnsString renders those counts as port lists such
 * as "#4".
 */
package com.obroren.pm.ezsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.pm.ezsetup.graphview.DeviceConnModel;
import com.obroren.wtcommon.gui.FlexTextLabel;

import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import standin.SwitchState;

/**
 * The connection step follows the devices that log in to the switch: one on a wrong port, then
 * each on a right one.
 */
public class EPWDeviceConnectStepTest
{
    private SetupFixture f;

    @After
    public void stop()
    {
        f.stop();
    }

    private void plug(int port, int hostVsTarget)
    {
        // Both identifiers and the name end in the port number, so every plugged port yields a
        // distinct device; here 1 marks a host and 2 storage, as the host and storage asserts
        // show.
        f.sw.loginDevice(new SwitchState.Device(port, hostVsTarget, "20:00:00:e0:8b:00:00:0" + port, "21:00:00:e0:8b:00:00:0" + port, "dev" + port));
    }

    @Test
    public void reportsTheWrongPortThenTheDone() throws Exception
    {
        f = new SetupFixture(true);
        EZSetupContext context = f.context();
        context.updateDeviceConnModel(false, false);
        DeviceConnModel model = context.getDeviceConnModel();
        // With one host and one storage connection selected, the expected host port is #1, which
        // is why it is reported missing.
        model.setSelectedConnsNumber(1, 1);
        plug(0, 2);
        plug(4, 1);

        EPWDeviceConnectStep step = new EPWDeviceConnectStep(context);
        step.activated();
        // Waits at most 50 × 100 ms (5 s) for the update to notice the host on the wrong port 4.
        for (int i = 0; i < 50 && model.getInvalidHostConnsNumber() == 0; i++)
        {
            Thread.sleep(100);
        }
        AbstractButton next = SetupFixture.button(context.getWizard().getMain(), "Next >");
        // Running an empty task on the event thread lets any queued UI updates finish before Next
        // is read.
        SwingUtilities.invokeAndWait(() -> {});
        assertFalse(next.isEnabled());
        assertEquals("#4", context.composeConnsString(model.getInvalidHostConns()));
        assertEquals("#1", context.composeConnsString(model.getMissingHostConns()));
        assertEquals(1, model.getValidStorageConnsNumber());

        f.sw.logoutDevice(4);
        plug(1, 1);
        // The fifth label (index 4) is the one that shows CDEV_doneDeviceMsg.
        FlexTextLabel done = (FlexTextLabel) SetupFixture.find(step, FlexTextLabel.class).get(4);
        // Allows up to 200 × 100 ms (20 s) for the host on port #1 to be picked up.
        for (int i = 0; i < 200 && !done.isVisible(); i++)
        {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(() -> {});
        assertTrue(next.isEnabled());
        assertEquals(EZSetupConstants.CDEV_doneDeviceMsg, done.getDisplayText());
        assertTrue(done.isVisible());
        assertEquals(1, model.getValidHostConnsNumber());

        // the host leaves again: the done goes and Next waits
        f.sw.logoutDevice(1);
        for (int i = 0; i < 200 && done.isVisible(); i++)
        {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(() -> {});
        assertFalse(done.isVisible());
        assertFalse(next.isEnabled());
        // preNextStep is called while Next is disabled; the test only requires that it returns
        // normally.
        step.preNextStep();
    }

    private static boolean polling()
    {
        // Checks every live thread's stack for a frame of the step's UpdateTask class.
        return Thread.getAllStackTraces().values().stream()
            .anyMatch(s -> Arrays.stream(s).anyMatch(e -> e.getClassName().endsWith("EPWDeviceConnectStep$UpdateTask")));
    }

    @Test
    public void closingTheWizardStopsThePolling() throws Exception
    {
        f = new SetupFixture(true);
        EPWDeviceConnectStep step = new EPWDeviceConnectStep(f.context());
        JFrame frame = new JFrame();
        frame.add(step);
        frame.pack();
        step.activated();
        for (int i = 0; i < 50 && !polling(); i++)
        {
            Thread.sleep(100);
        }
        assertTrue(polling());
        // The frame is disposed on the event thread, and the polling thread must then disappear
        // within 5 s.
        SwingUtilities.invokeAndWait(frame::dispose);
        for (int i = 0; i < 50 && polling(); i++)
        {
            Thread.sleep(100);
        }
        assertFalse(polling());
    }

    @Test(timeout = 30000)
    public void moreHostsThanHostPortsLeaveEachHostPortMissingOnce() throws Exception
    {
        f = new SetupFixture(true);
        EZSetupContext context = f.context();
        context.updateDeviceConnModel(false, false);
        DeviceConnModel model = context.getDeviceConnModel();
        // Selecting 8 hosts with 1 storage requires a second model update before the missing list
        // reflects the new counts; it holds six host ports, each listed once.
        model.setSelectedConnsNumber(8, 1);
        context.updateDeviceConnModel(false, false);
        assertEquals("#1, #2, #3, #5, #6, #7", context.composeConnsString(model.getMissingHostConns()));
    }
}
