/*
 * Runs the zoning choice step against a fixture switch. Typical zoning passes preNextStep once
 * after the switch has expired its sessions. Once a second domain joins the fabric, it is refused
 * with a message dialog. Basic and advanced zoning stop the wizard with a ValidationError that has
 * no message and ask the applet context to show a browser page instead.
 */
package com.obroren.pm.ezsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.wtcommon.secsan.SecureSANManager;

import java.util.List;

import javax.swing.JRadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The zoning choice: typical zoning on a fabric of one switch, after logging in again when the
 * session has expired; basic and advanced zoning in the browser.
 */
public class EPWZoneCfgStepTest
{
    private SetupFixture f;

    private EPWZoneCfgStep step;

    @Before
    public void activate() throws Exception
    {
        f = new SetupFixture(true);
        step = new EPWZoneCfgStep(f.context());
        step.activated();
    }

    @After
    public void stop()
    {
        f.stop();
    }

    @Test
    public void typicalZoningNeedsASingleSwitchFabric() throws Exception
    {
        // preNextStep still succeeds after the expiry, and renewSession returns true afterwards,
        // so the step has logged in again.
        f.sw.expireSessions();
        step.preNextStep();
        assertTrue(SecureSANManager.getInstance().renewSession());
        f.state.otherDomains.add(Integer.valueOf(2));
        // answering presses OK on the dialog and returns its messages; the ValidationError itself
        // carries null.
        List told = SetupFixture.answering("OK", null, () -> {
            try
            {
                step.preNextStep();
                fail("taken with two switches");
            }
            catch (ValidationError e)
            {
                assertNull(e.getMessage());
            }
        });
        assertEquals("[" + EZSetupConstants.ZONECFG_notSingleSwFabricMsg + "]", told.toString());
    }

    private String browse(int option) throws Exception
    {
        // Empties the shown pages so that firstShown returns the page of this option and not one
        // asked for earlier.
        SetupFixture.shown.clear();
        ((JRadioButton) SetupFixture.find(step, JRadioButton.class).get(option)).setSelected(true);
        try
        {
            step.preNextStep();
            fail("the wizard went on");
        }
        catch (ValidationError e)
        {
            assertNull(e.getMessage());
        }
        return (String) SetupFixture.firstShown();
    }

    @Test
    public void basicAndAdvancedZoningHandTheBrowserTheirPage() throws Exception
    {
        String auth = "?Authorization=Session+";
        String basic = browse(1);
        // The session goes in an Authorization query parameter, and basic zoning also names its
        // task at the end of the page address.
        assertTrue(basic, basic.startsWith(SetupFixture.current + "EZManager.html" + auth) && basic.endsWith("&task=BasicZoning"));
        assertTrue(browse(2).startsWith(SetupFixture.current + "ZoneAdmin.html" + auth));
    }
}
