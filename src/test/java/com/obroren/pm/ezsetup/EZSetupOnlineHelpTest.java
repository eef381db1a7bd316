/*
 * Runs the whole wizard and finds its Help button by its localized label. It checks that the
 * button's help ID is Introduction. It also checks that each ID in IDS maps, in the button's help
 * set, to a page whose first byte reads positive.
 */
package com.obroren.pm.ezsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.wtcommon.i18n.ResManager;

import java.net.URL;

import javax.help.CSH;
import javax.help.HelpSet;
import javax.help.Map;
import javax.swing.JButton;

import org.junit.After;
import org.junit.Test;

/**
 * The wizard's Help button and the help set it opens.
 */
public class EZSetupOnlineHelpTest
{
    /**
     * Help IDs that the combined map of the help set must resolve to pages with content.
     */
    private static final String[] IDS = {"Introduction", "SwitchConfig", "ZoningConfig", "TypicalZoning", "DeviceSelection", "DeviceConnection", "Confirm"};

    private SetupFixture f;

    @After
    public void stop()
    {
        f.stop();
    }

    @Test
    public void helpButtonOpensThePageOfTheStep() throws Exception
    {
        f = new SetupFixture(true);
        EZSetupWizardDlg wizard = (EZSetupWizardDlg) f.context().getWizard();
        wizard.runWizard();
        JButton help = null;
        for (Object b : SetupFixture.find(wizard.getMain(), JButton.class))
        {
            if (((JButton) b).getText().equals(ResManager.getString("wizard.btn.help"))) help = (JButton) b;
        }
        assertEquals("Introduction", CSH.getHelpIDString(help, null));
        HelpSet hs = CSH.getHelpSet(help, null);
        for (int i = 0; i < IDS.length; i++)
        {
            URL page = hs.getCombinedMap().getURLFromID(Map.ID.create(IDS[i], hs));
            // read() returns -1 at the end of a stream, so a positive first byte rules out an
            // empty page.
            assertTrue(IDS[i], page.openStream().read() > 0);
        }
    }
}
