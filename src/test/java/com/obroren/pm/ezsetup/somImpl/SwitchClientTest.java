/*
 * Exercises the switch client objects against a StandInSwitch, logging in as admin before each
 * test and logging out and stopping the switch after. Each object reads the switch with
 * updateFromPeer on the switch URL. Switch and Accounts write back with updateToPeer, which throws
 * SwitchOpException when the switch refuses and leaves the switch state as it was. Login, session
 * renewal and the web licence are checked through SecureSANManager and through the reads.
 */
package com.obroren.pm.ezsetup.somImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.web.secsan.SecureSANException;
import com.obroren.wtcommon.secsan.SecureSANManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.StandInSwitch;
import standin.SwitchState;

/**
 * The switch client layer against the stand-in switch.
 */
public class SwitchClientTest
{
    private StandInSwitch sw;

    private URL peer;

    @Before
    public void login() throws Exception
    {
        sw = new StandInSwitch(0);
        peer = new URL(sw.url());
        SecureSANManager.bindPeerName(sw.url());
        SecureSANManager.getInstance().verifyAuthen(new String[] {"admin", "password"});
    }

    @After
    public void stop()
    {
        SecureSANManager.getInstance().invalidAuthen();
        sw.stop();
    }

    @Test
    public void readsTheSwitchThroughItsObjects() throws Exception
    {
        sw.grantWebLicense();
        // The device's first two numbers, 3 and 1, are printed in that order by FCNS.main and
        // looked up by getDevice(1, 3) with their order swapped.
        sw.loginDevice(new SwitchState.Device(3, 1, "20:00:00:e0:8b:00:00:01", "21:00:00:e0:8b:00:00:01", "host1"));
        // With one other domain added, the fabric reports two domains.
        sw.state.otherDomains.add(Integer.valueOf(2));
        assertEquals("admin", SecureSANManager.getInstance().getAuthenRole());

        Switch s = new Switch();
        s.updateFromPeer(peer);
        assertEquals("sw0", s.getName());
        // The switch reads as 16 ports, of which 8 are licensed.
        assertEquals(16, s.getPorts().size());
        assertEquals(8, s.getNumOfLicensedPorts());
        assertEquals(5, s.getPorts().getPort(5).getPortNumber());

        Fabric f = new Fabric();
        f.updateFromPeer(peer);
        assertEquals(2, f.getNumOfDomains());

        FCNS ns = new FCNS();
        ns.updateFromPeer(peer);
        assertEquals(1, ns.size());
        assertEquals("21:00:00:e0:8b:00:00:01", ns.getDevice(1, 3).getPort().getWWN());

        Accounts a = new Accounts();
        a.updateFromPeer(peer);
        assertEquals("password", a.getAdmin().getDefaultPassword());
        assertEquals(8, a.getMinimumPasswordLength());
        assertEquals(1, a.getRequiredDigits());

        WTConfig c = new WTConfig();
        c.updateFromPeer(peer);
        assertTrue(c.getOutOfBox());
        // Six initiator ports are read, and the second target port has user port number 4.
        assertEquals(6, c.getInitiatorPorts().length);
        assertEquals(4, c.getTargetPorts()[1].getUserPortNumber());
    }

    @Test
    public void fcnsMainPrintsEachDeviceOfTheNameServer()
    {
        sw.grantWebLicense();
        sw.loginDevice(new SwitchState.Device(3, 1, "20:00:00:e0:8b:00:00:01", "21:00:00:e0:8b:00:00:01", "host1"));
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try
        {
            // main takes the switch URL, user and password, and prints each device's port WWN and
            // its two numbers, one per line, to standard error.
            FCNS.main(new String[] {sw.url(), "admin", "password"});
        }
        finally
        {
            System.setErr(err);
        }
        // Carriage returns are dropped so the check holds with either line separator.
        assertEquals("21:00:00:e0:8b:00:00:01\n3\n1\n", printed.toString().replace("\r", ""));
    }

    @Test
    public void writesWhatWasSet() throws Exception
    {
        sw.grantWebLicense();
        Switch s = new Switch();
        s.updateFromPeer(peer);
        // setName changes only the local object; updateToPeer sends it, and a fresh Switch reads
        // edge_1 back.
        s.setName("edge_1");
        s.updateToPeer(peer);
        Switch back = new Switch();
        back.updateFromPeer(peer);
        assertEquals("edge_1", back.getName());
        s.setName("1bad");
        try
        {
            s.updateToPeer(peer);
            fail("a name that starts with a digit");
        }
        catch (SwitchOpException e)
        {
            // indexOf > 0 needs name somewhere after the first character of the message.
            assertTrue(e.getMessage().indexOf("name") > 0);
        }
        // The refused name left the switch's name as edge_1.
        assertEquals("edge_1", sw.state.name);

        Accounts a = new Accounts();
        // This Accounts is written without a read first, with only the user's password set.
        a.getUser().setNewPassword("secret12");
        a.getUser().setConfirmedPassword("secret12");
        a.updateToPeer(peer);
        assertEquals("secret12", sw.state.passwords.get("user"));
        // short1 has six characters, under the minimum length of 8 read in the first test.
        a.getAdmin().setNewPassword("short1");
        a.getAdmin().setConfirmedPassword("short1");
        try
        {
            a.updateToPeer(peer);
            fail("a password under the switch's rules");
        }
        catch (SwitchOpException e)
        {
            // The refusal keeps the admin password at its default.
            assertEquals("password", sw.state.passwords.get("admin"));
        }
    }

    @Test
    public void refusesAWrongPasswordAndAnEndedSession() throws Exception
    {
        SecureSANManager ssmgr = SecureSANManager.getInstance();
        assertTrue(ssmgr.renewSession());
        // renewSession is true while the session lives and false once the switch has expired it.
        sw.expireSessions();
        assertFalse(ssmgr.renewSession());
        try
        {
            ssmgr.verifyAuthen(new String[] {"admin", "wrong"});
            fail("a wrong password");
        }
        catch (SecureSANException e)
        {
            // A failed verifyAuthen leaves the manager unauthenticated, although admin had logged
            // in before.
            assertFalse(ssmgr.isAuthenticated());
        }
    }

    @Test
    public void stopsAtASwitchWithoutWebLicense() throws Exception
    {
        try
        {
            // Without grantWebLicense the read is refused with an InterruptedException whose
            // message names the web licence after its first character.
            new Fabric().updateFromPeer(peer);
            fail("no web licence");
        }
        catch (InterruptedException e)
        {
            assertTrue(e.getMessage().indexOf("web license") > 0);
        }
    }
}
