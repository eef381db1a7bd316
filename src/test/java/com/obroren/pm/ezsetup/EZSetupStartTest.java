/*
 * Starts the EZSetup applet on a fixture switch. Its stub gives the switch as code base, and the
 * login dialog is answered with a user name and the fixed password. An admin login brings up the
 * wizard at its introduction, whose buttons are pressed by their localized labels. A user role,
 * whether entered through the dialog or already logged in before start, leaves only a message in a
 * text area of the applet. So does a switch without the web licence.
 */
package com.obroren.pm.ezsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.wtcommon.gui.FlexTextLabel;
import com.obroren.wtcommon.gui.JPrtAsciiTextField;
import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.secsan.SecureSANConstants;
import com.obroren.wtcommon.secsan.SecureSANManager;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Test;

/**
 * EZSetup's start: the login dialog, the role check, the licence check and the wizard it opens.
 */
public class EZSetupStartTest
{
    private SetupFixture f;

    private EZSetup applet;

    @After
    public void stop()
    {
        f.stop();
    }

    /**
     * start runs inside answering, which types the user and password into the login dialog's text
     * fields and presses OK.
     */
    private void start(boolean webLicense, String user) throws Exception
    {
        f = new SetupFixture(webLicense);
        applet = new EZSetup();
        applet.setStub(SetupFixture.stub());
        applet.init();
        SetupFixture.answering("OK", new String[] {user, "password"}, () -> applet.start());
    }

    private String message()
    {
        // The first text area in the applet holds the message the applet stopped with.
        return ((JTextArea) SetupFixture.find(applet.getContentPane(), JTextArea.class).get(0)).getText();
    }

    @Test
    public void logsInAndWalksTheWizardFromItsIntroduction() throws Exception
    {
        start(true, "admin");
        assertEquals("admin", SecureSANManager.getInstance().getAuthenUser());
        EPWIntroStep intro = (EPWIntroStep) SetupFixture.find(applet.getContentPane(), EPWIntroStep.class).get(0);
        assertTrue(intro.isVisible());
        assertEquals(EZSetupConstants.INTRO_STEP_MSG, ((FlexTextLabel) SetupFixture.find(intro, FlexTextLabel.class).get(0)).getDisplayText());

        EPWSwitchCfgStep settings = (EPWSwitchCfgStep) SetupFixture.find(applet.getContentPane(), EPWSwitchCfgStep.class).get(0);
        press("wizard.btn.next", settings);
        JPrtAsciiTextField name = (JPrtAsciiTextField) SetupFixture.find(settings, JPrtAsciiTextField.class).get(0);
        // The name field is filled from the switch, whose name is sw0.
        assertEquals("sw0", name.getText());

        // a refused step stays, with its message: an out-of-box switch needs an admin password
        List told = SetupFixture.answering("OK", null, () -> {
            press("wizard.btn.next", null);
            // The pause gives the refused Next time to show its dialog before answering stops
            // watching for dialogs.
            Thread.sleep(2000);
        });
        assertEquals("[" + EZSetupConstants.CPWD_invAdminPwdTitle + ":\n" + EZSetupConstants.CPWD_failAsBlankMsg + "]", told.toString());
        assertTrue(settings.isVisible());
        press("wizard.btn.back", intro);
    }

    /** Presses the wizard's button and waits for the step to show. */
    private void press(String button, JComponent step) throws Exception
    {
        for (Object b : SetupFixture.find(applet.getContentPane(), JButton.class))
        {
            if (((JButton) b).getText().equals(ResManager.getString(button))) ((JButton) b).doClick();
        }
        // Waits up to 100 times 100 ms, that is 10 s, for the step to show; a null step skips the
        // wait, as for the refused Next above.
        for (int i = 0; step != null && i < 100 && !step.isVisible(); i++)
        {
            Thread.sleep(100);
        }
        assertTrue(step == null || step.isVisible());
    }

    @Test
    public void turnsAwayTheUserRole() throws Exception
    {
        start(true, "user");
        // The unauthenticated message is followed, after a newline, by entry 5 of ERR_MSGS.
        assertEquals(SecureSANConstants.MSG_ERR_UNAUTHEN + "\n" + SecureSANConstants.ERR_MSGS[5], message());
    }

    @Test
    public void turnsAwayTheUserRoleOfASessionItIsHandedIn() throws Exception
    {
        f = new SetupFixture(true);
        f.login("user");
        applet = new EZSetup();
        applet.setStub(SetupFixture.stub());
        applet.init();
        // start is called without answering any dialog, so the role check runs on the session
        // already logged in as user.
        applet.start();
        assertEquals(SecureSANConstants.MSG_ERR_UNAUTHEN + "\n" + SecureSANConstants.ERR_MSGS[5], message());
    }

    @Test
    public void stopsWithItsMessageWithoutTheWebLicence() throws Exception
    {
        start(false, "admin");
        assertEquals(EZSetupConstants.EP_failToRunMsg, message());
    }
}
