/*
 * Tests EPWChangePwdStep against a SetupFixture, either built directly through activate or
 * launched through its main method as a standalone harness. activate sets the outOfBox and
 * fabricSecured flags on the fixture's state, activates the step, and then collects its password
 * fields. enter depends on those fields coming in groups of three per account, in ACCOUNTS order.
 * The tests then drive preNextStep, directly or through SetupFixture.assertRefused. They check the
 * passwords recorded in the fixture's state and the refusal messages built from EZSetupConstants.
 */
package com.obroren.pm.ezsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.wtcommon.gui.JPrtAsciiPwdField;
import com.obroren.wtcommon.secsan.SecureSANManager;

import java.awt.Frame;

import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The password step, in its own harness and in the wizard: current, new and confirmed password of
 * root, factory, admin and user.
 */
public class EPWChangePwdStepTest
{
    /**
     * The index into this array is the account number enter takes, so the order must match the
     * order of the step's field groups.
     */
    private static final String[] ACCOUNTS = {"root", "factory", "admin", "user"};

    /**
     * Each test assigns this, either through activate or directly, and stop() uses it after every
     * test.
     */
    private SetupFixture f;

    private EPWChangePwdStep step;

    /** account by account: current, new, confirmation */
    private List fields;

    @After
    public void stop()
    {
        f.stop();
    }

    /**
     * The flags are set before activated() so that activation sees them, and the fields are looked
     * up only afterwards.
     */
    private void activate(boolean outOfBox, boolean fabricSecured) throws Exception
    {
        f = new SetupFixture(true);
        f.state.outOfBox = outOfBox;
        f.state.fabricSecured = fabricSecured;
        step = new EPWChangePwdStep(f.context());
        step.activated();
        fields = SetupFixture.find(step, JPrtAsciiPwdField.class);
    }

    /**
     * Each account owns three consecutive fields; for example, account 3 (user) writes fields 9,
     * 10 and 11.
     */
    private void enter(int account, String current, String password, String confirmation)
    {
        ((JPrtAsciiPwdField) fields.get(3 * account)).setText(current);
        ((JPrtAsciiPwdField) fields.get(3 * account + 1)).setText(password);
        ((JPrtAsciiPwdField) fields.get(3 * account + 2)).setText(confirmation);
    }

    @Test
    public void harnessLogsInAndOpensOnThisStep() throws Exception
    {
        f = new SetupFixture(true);
        SecureSANManager.bindPeerName(null);
        // While main runs with the URL from f.sw, the fixture answers "OK" with the admin/password
        // credentials; the test then looks for the showing frame that holds the step.
        SetupFixture.answering("OK", new String[] {"admin", "password"}, () -> EPWChangePwdStep.main(new String[] {f.sw.url()}));
        Frame frame = frame();
        assertTrue(((EPWChangePwdStep) SetupFixture.find(frame, EPWChangePwdStep.class).get(0)).isVisible());
        // Disposing the frame keeps it from staying visible, where a later frame() scan could
        // still find it.
        frame.dispose();
    }

    /** The frame that shows the password step. */
    private static Frame frame()
    {
        Frame[] frames = Frame.getFrames();
        // Scans from the end of the array and returns the first showing frame that contains the
        // step, or null if none does.
        for (int i = frames.length - 1; i >= 0; i--)
        {
            if (frames[i].isShowing() && !SetupFixture.find(frames[i], EPWChangePwdStep.class).isEmpty()) return frames[i];
        }
        return null;
    }

    @Test
    public void nextChangesTheFourPasswords() throws Exception
    {
        // Out of the box, a blank current password is accepted for every account; for example,
        // root ends up with "rootpw12".
        activate(true, false);
        for (int i = 0; i < ACCOUNTS.length; i++)
        {
            enter(i, "", ACCOUNTS[i] + "pw12", ACCOUNTS[i] + "pw12");
        }
        step.preNextStep();
        for (int i = 0; i < ACCOUNTS.length; i++)
        {
            assertEquals(ACCOUNTS[i] + "pw12", f.state.passwords.get(ACCOUNTS[i]));
        }
    }

    @Test
    public void refusesWhatTheAccountRulesForbid() throws Exception
    {
        // When not out of the box, each refusal below is checked in turn. It starts with a blank
        // current password for factory (account 1), then a confirmation that does not match.
        activate(false, false);
        enter(1, "", "factorypw1", "factorypw1");
        SetupFixture.assertRefused(step, EZSetupConstants.CPWD_invFacPwdTitle + ":\n" + EZSetupConstants.CPWD_failAsBlankPwdMsg);
        enter(1, "password", "factorypw1", "factorypw2");
        SetupFixture.assertRefused(step, EZSetupConstants.CPWD_invFacPwdTitle + ":\n" + EZSetupConstants.CPWD_failNotMatchMsg);
        // Factory is blanked again so that only the user entry is judged; a new password equal to
        // "password" is then refused.
        enter(1, "", "", "");
        enter(3, "password", "password", "password");
        SetupFixture.assertRefused(step, EZSetupConstants.CPWD_invUserPwdTitle + ":\n" + EZSetupConstants.CPWD_failSameDefaultMsg);
        enter(3, "wrongpw1", "userpw12", "userpw12");
        SetupFixture.assertRefused(step, EZSetupConstants.CPWD_failChangePwdMsg);
        // A wrong current password leaves the stored user password unchanged.
        assertEquals("password", f.state.passwords.get("user"));
        enter(3, "password", "userpw12", "userpw12");
        // Once f.sw is stopped, even the correct current password is refused with the
        // change-failure message.
        f.sw.stop();
        SetupFixture.assertRefused(step, EZSetupConstants.CPWD_failChangePwdMsg);
    }

    @Test
    public void offThePrimaryServerOfASecuredFabricOnlyAdminAndUserAreChanged() throws Exception
    {
        activate(false, true);
        for (int i = 0; i < ACCOUNTS.length; i++)
        {
            // On a secured fabric, only the new-password fields of admin and user (indices 2 and
            // 3) are visible; the account name serves as the assertion message.
            assertEquals(ACCOUNTS[i], i >= 2, ((JPrtAsciiPwdField) fields.get(3 * i + 1)).isVisible());
        }
        // a known role may still zone and set the switch
        EZSetupContext context = f.context();
        assertTrue(context.allowZoning());
        assertTrue(context.allowSwitchSetting());
    }
}
