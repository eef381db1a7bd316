/*
 * Drives the switch settings step of an out-of-box switch with a web licence. Each test starts
 * from an activated step whose fields are found by type in the order they were added. Input goes
 * in through enter, and preNextStep then either writes to the switch state or throws a
 * ValidationError carrying the refusal message. Of the password fields, the second takes the new
 * password and the third its confirmation; the first is never set here.
 */
package com.obroren.pm.ezsetup;

import static org.junit.Assert.assertEquals;

import com.obroren.wtcommon.gui.DateComboBox;
import com.obroren.wtcommon.gui.JPrtAsciiPwdField;
import com.obroren.wtcommon.gui.JPrtAsciiTextField;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The switch settings step on an out-of-box switch: name, date and time, admin password.
 */
public class EPWSwitchCfgStepTest
{
    private SetupFixture f;

    private EPWSwitchCfgStep step;

    private List passwords;

    private JPrtAsciiTextField name;

    @Before
    public void activate() throws Exception
    {
        f = new SetupFixture(true);
        step = new EPWSwitchCfgStep(f.context());
        step.activated();
        passwords = SetupFixture.find(step, JPrtAsciiPwdField.class);
        name = (JPrtAsciiTextField) SetupFixture.find(step, JPrtAsciiTextField.class).get(0);
    }

    @After
    public void stop()
    {
        f.stop();
    }

    /**
     * Sets the new password, its confirmation and the switch name; nothing else is written until
     * preNextStep.
     */
    private void enter(String newPassword, String confirmation, String switchName)
    {
        ((JPrtAsciiPwdField) passwords.get(1)).setText(newPassword);
        ((JPrtAsciiPwdField) passwords.get(2)).setText(confirmation);
        name.setText(switchName);
    }

    @Test
    public void nextWritesNameTimeAndPassword() throws Exception
    {
        enter("Secret123", "Secret123", "lab_sw1");
        ((DateComboBox) SetupFixture.find(step, DateComboBox.class).get(0)).setSelectedItem("01/02/2030");
        step.preNextStep();

        assertEquals("lab_sw1", f.state.name);
        assertEquals("Secret123", f.state.passwords.get("admin"));
        Calendar clock = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // time() is multiplied by 1000, so it is in seconds. The date 01/02/2030 read back in GMT
        // gives year 2030 and day of month 2, so the combo box takes month first.
        clock.setTimeInMillis(f.state.time() * 1000L);
        assertEquals(2030, clock.get(Calendar.YEAR));
        assertEquals(2, clock.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void refusesBadNamesAndPasswords()
    {
        // Each admin password refusal starts with the title, a colon and a newline before its
        // reason.
        String admin = EZSetupConstants.CPWD_invAdminPwdTitle + ":\n";
        enter("", "", "lab_sw1");
        SetupFixture.assertRefused(step, admin + EZSetupConstants.CPWD_failAsBlankMsg);
        enter("Secret123", "Secret124", "lab_sw1");
        SetupFixture.assertRefused(step, admin + EZSetupConstants.CPWD_failNotMatchMsg);
        enter("password", "password", "lab_sw1");
        SetupFixture.assertRefused(step, admin + EZSetupConstants.CPWD_failSameDefaultMsg);
        enter("Secretabc", "Secretabc", "lab_sw1");
        // Secretabc has letters only, so it breaks the complexity rule; the required digit count,
        // 1, is appended to the required-digits text.
        SetupFixture.assertRefused(step, EZSetupConstants.CPWD_passwordComplexityError + "\n" + EZSetupConstants.SWCFG_requiredDigits + "1\n\n"
            + EZSetupConstants.CPWD_reenterPassword);
        enter("Secret123", "Secret123", "1lab");
        SetupFixture.assertRefused(step, EZSetupConstants.SWCFG_invalidSwitchNameMsg);
        // A name starting with a digit and this longer name are both refused with the same
        // message.
        enter("Secret123", "Secret123", "lab_switch_number1");
        SetupFixture.assertRefused(step, EZSetupConstants.SWCFG_invalidSwitchNameMsg);
        // None of the refused Next calls reached the switch: its name and admin password keep
        // their out-of-box values.
        assertEquals("sw0", f.state.name);
        assertEquals("password", f.state.passwords.get("admin"));
        enter("Secret123", "Secret123", "lab_sw1");
        // With the switch stopped, input that passes every check fails on the password change
        // message.
        f.sw.stop();
        SetupFixture.assertRefused(step, EZSetupConstants.CPWD_failChangePwdMsg);
    }
}
