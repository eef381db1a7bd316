package com.obroren.pm.ezsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandler;
import com.obroren.pm.ezmgr.zoning.defaultzoning.DefaultZoneHandlerConstants;

import java.util.List;

import javax.swing.JButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Typical zoning: ports chosen for storage and hosts, posted to the switch, then default zoning
 * committed.
 */
public class FixedZoningConfigurationDialogTest
{
    private SetupFixture f;

    private EZSetupContext context;

    private FixedZoningConfigurationDialog step;

    @Before
    public void activate() throws Exception
    {
        f = new SetupFixture(true);
        f.state.domain = 3;
        context = f.context();
        step = new FixedZoningConfigurationDialog(context);
    }

    @After
    public void stop()
    {
        f.stop();
    }

    private PortToggleComponent port(int number)
    {
        return (PortToggleComponent) SetupFixture.find(step, PortToggleComponent.class).get(number);
    }

    @Test
    public void nextPostsThePortsAndEnablesDefaultZoning() throws Exception
    {
        port(7).doClick();
        step.preNextStep();

        assertEquals("1,2,3,5,6", f.state.initiatorPorts);
        assertEquals("0,4,7", f.state.targetPorts);
        assertEquals(1, f.state.domain);
        assertTrue(context.isFixedZoning());
        String zones = DefaultZoneHandler.getInstance().getDefaultZoneInfoStringForCommit();
        assertTrue(zones.startsWith("\u0001cfg zone_1_0;zone_1_4;zone_1_7;zone_2_0"));
        assertEquals(zones, f.state.activeZoneDb);
        assertTrue(DefaultZoneHandler.getInstance().isCurrentZoneDefault());
        assertTrue(DefaultZoneHandler.getInstance().isDefZoneAllAccess());
        f.state.defZoneAllAccess = false;
        assertFalse(DefaultZoneHandler.getInstance().isDefZoneAllAccess());
    }

    @Test
    public void warnsWhenNoPortIsForHostsAndRestoresTheDefault() throws Exception
    {
        for (int i = 1; i < 8; i++)
        {
            if (i != 4) port(i).doClick();
        }
        List warned = SetupFixture.answering("No", null, () -> {
            try
            {
                step.preNextStep();
                fail("taken with no host port");
            }
            catch (ValidationError e)
            {
                // stays on the step
            }
        });
        assertEquals("[" + EZSetupConstants.WTEZ_warning_portSetting + "]", warned.toString());
        assertEquals("1,2,3,5,6,7", f.state.initiatorPorts);

        for (Object b : SetupFixture.find(step, JButton.class))
        {
            if (EZSetupConstants.CFG_TYPICAL_ZONING_RESTORE_DEF_ZONE.equals(((JButton) b).getText())) ((JButton) b).doClick();
        }
        for (int i = 0; i < 8; i++)
        {
            assertEquals(i == 0 || i == 4 ? PortToggleComponent.STORAGE : PortToggleComponent.HBA, port(i).getType());
        }
    }

    @Test
    public void commitsNoZoningWithoutItsLicenceOrOffThePrimaryServer() throws Exception
    {
        f.state.licensedFeatures = "Web";
        List told = SetupFixture.answering("OK", null, () -> SetupFixture.assertRefused(step, null));
        assertEquals(DefaultZoneHandlerConstants.ZONE_OPERATION_NOT_ALLOWED, told.get(0));
        f.state.licensedFeatures = "Web,Zoning";
        f.state.fabricSecured = true;
        told = SetupFixture.answering("OK", null, () -> SetupFixture.assertRefused(step, null));
        assertEquals(DefaultZoneHandlerConstants.ZONE_OPERATION_NOT_ALLOWED, told.get(0));
        assertEquals("\u0005", f.state.activeZoneDb);
        assertEquals(0, f.state.zoneTxns.size());
    }
}
