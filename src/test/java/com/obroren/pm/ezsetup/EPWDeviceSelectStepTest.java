/*
 * Checks that the device selection step offers, in its two combo boxes, choices sized by the
 * initiator and target ports in the switch state, and that Next stores the chosen counts in the
 * context. The fixture is made inside the test and stopped after it.
 */
package com.obroren.pm.ezsetup;

import static org.junit.Assert.assertEquals;

import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Test;

/**
 * Device selection: as many hosts and storage devices as there are ports chosen for them.
 */
public class EPWDeviceSelectStepTest
{
    private SetupFixture f;

    @After
    public void stop()
    {
        f.stop();
    }

    @Test
    public void countsRunUpToThePortsChosen() throws Exception
    {
        f = new SetupFixture(true);
        f.state.initiatorPorts = "1,2,3";
        f.state.targetPorts = "0";
        EZSetupContext context = f.context();
        EPWDeviceSelectStep step = new EPWDeviceSelectStep(context);
        step.activated();
        JComboBox hosts = (JComboBox) SetupFixture.find(step, JComboBox.class).get(0);
        JComboBox storage = (JComboBox) SetupFixture.find(step, JComboBox.class).get(1);
        // Three initiator ports give four items and one target port gives two. The checks below
        // read index 3 back as 3 host connections and index 1 as 1 storage connection, so each
        // index is the count itself.
        assertEquals(4, hosts.getItemCount());
        assertEquals(2, storage.getItemCount());

        hosts.setSelectedIndex(3);
        storage.setSelectedIndex(1);
        step.preNextStep();
        assertEquals(3, context.getHostConnsNumber());
        assertEquals(1, context.getStorageConnsNumber());
    }
}
