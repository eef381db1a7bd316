/*
 * Loads the EZSetup.hs JavaHelp help set for the current locale and opens help topics chosen by
 * the wizard step on screen. The constructor builds the HelpSet and its HelpBroker; if loading
 * throws, both stay null and the failure is only logged. enableHelpOnButton registers a
 * context-sensitive manager that reads the wizard's current step title each time the help system
 * asks for the button's ID, so the topic follows navigation without registering again.
 * displayStepHelp matches on the step name instead and shows the topic directly through the
 * broker.
 */
package com.obroren.pm.ezsetup;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.i18n.ResManager;

import java.awt.AWTEvent;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;

public class EZSetupOnlineHelp implements EZSetupConstants
{
    private static final String EPW_INTRO_HELP = "Welcome";

    private static final String EPW_SWCFG_HELP = "SetParameters";

    private static final String EPW_ZONECFG_HELP = "ZoningConfig";
    
    private static final String EPW_TYPICALZONE_HELP = "ConfigTypicalZoning";

    private static final String EPW_DEVS_HELP = "SpecifyDevices";

    private static final String EPW_DEVC_HELP = "ConnectDevices";

    private static final String EPW_CONFIRM_HELP = "Finish";

    private String hsFileName = "EZSetup.hs";

    private HelpSet mainHS = null;

    private HelpBroker mainHB = null;

    private JButton btnHelp;

    private EZSetupWizardDlg wizard;

    public EZSetupOnlineHelp(EZSetupWizardDlg wizard)
    {
        try
        {
            // Find the HelpSet file and create the HelpSet object:
            ClassLoader cl = EZSetupOnlineHelp.class.getClassLoader();

            Debug.print("EZSetupHelp", "classLoader=" + cl);
            // The lookup is given the ResManager locale, so the help set found for the user's
            // language is the one loaded.
            URL url = HelpSet.findHelpSet(cl, hsFileName, ResManager.getLocale());

            Debug.print("EZSetupHelp", "hs url=" + url);
            mainHS = new HelpSet(cl, url);

            Debug.print("EZSetupHelp", "mainHS=" + mainHS);
            // Create a HelpBroker object:
            mainHB = mainHS.createHelpBroker();

            Debug.print("EZSetupHelp", "mainHB=" + mainHB);

        }
        catch (Throwable t)
        {
            // Throwable is caught so a missing or broken help set cannot stop the wizard from
            // being built; mainHS and mainHB then stay null.
            System.err.print("Load Web Tools EZ online help failed");
            Debug.printTrace(t);
        }

        // Assigned after the try block, so the wizard reference is set even when help loading
        // fails.
        this.wizard = wizard;
    }

    public void enableHelpOnButton(JButton btn)
    {
        btnHelp = btn;
        // Registered even when loading failed; the manager then hands back a null help set for the
        // button.
        CSH.addManager(new DynamicCSHManager(btn, wizard, mainHS));

        // The empty ID is a placeholder; DynamicCSHManager.getHelpIDString supplies the real ID
        // for this button. mainHB is null if loading failed in the constructor.
        if (mainHB != null)
            mainHB.enableHelpOnButton(btnHelp, "", mainHS, "javax.help.SecondaryWindow",
                "main");
    }

    /**
     * Expects the constructor to have loaded help, because mainHB is used here without a null
     * check.
     */
    public void displayStepHelp()
    {
        String stepName = wizard.getCurrentStep().getName();

        String mapID = null;
        if (stepName.equals(SWCFG_stepName))
        {
            mapID = EPW_SWCFG_HELP;
        }
        else if (stepName.equals(ZONECFG_stepName))
        {
            mapID = EPW_ZONECFG_HELP;
        }
        else if (stepName.equals(SDEV_stepName))
        {
            mapID = EPW_DEVS_HELP;
        }
        else if (stepName.equals(CDEV_stepName))
        {
            mapID = EPW_DEVC_HELP;
        }
        else
        {
            // Any step name other than the four listed falls back to the SetParameters topic.
            mapID = EPW_SWCFG_HELP;
        }
        Debug.print("EZSetupHelp", "step name=" + stepName + " mapId=" + mapID);
        mainHB.showID(mapID, "javax.help.SecondaryWindow", "main");
    }

    /**
     * Resolves the help set and topic ID for one button only, comparing components by identity;
     * every other component gets null from both methods.
     */
    class DynamicCSHManager implements CSH.Manager
    {
        HelpSet hs;

        EZSetupWizardDlg wizard;

        JButton helpButton;

        public DynamicCSHManager(JButton button, EZSetupWizardDlg wizard, HelpSet hs)
        {
            this.wizard = wizard;
            this.hs = hs;
            this.helpButton = button;
        }

        public HelpSet getHelpSet(Object comp, AWTEvent evt)
        {
            if (comp == helpButton)
            {
                return hs;
            }
            else
            {
                return null;
            }
        }

        public String getHelpIDString(Object comp, AWTEvent evt)
        {
            if (comp == helpButton)
            {
                // The title is read at the moment of the call, so the returned ID always matches
                // the step showing at that moment.
                String stepTitle = wizard.getCurrentStep().getStepTitle();

                String mapID = null;

                if (stepTitle.equals(EZSetupConstants.INTRO_STEP_TITLE))
                {
                    mapID = EPW_INTRO_HELP;
                }
                else if (stepTitle.equals(EZSetupConstants.SWCFG_stepTitle))
                {
                    mapID = EPW_SWCFG_HELP;
                }
                else if (stepTitle.equals(EZSetupConstants.ZONECFG_stepTitle))
                {
                    mapID = EPW_ZONECFG_HELP;
                }
                else if (stepTitle.equals(EZSetupConstants.CFG_TYPICAL_ZONING_STEP_TITLE))
                {
                    mapID = EPW_TYPICALZONE_HELP;
                }
                else if (stepTitle.equals(EZSetupConstants.SDEV_stepTitle))
                {
                    mapID = EPW_DEVS_HELP;
                }
                else if (stepTitle.equals(EZSetupConstants.CDEV_stepTitle))
                {
                    mapID = EPW_DEVC_HELP;
                }
                else if (stepTitle.equals(EZSetupConstants.SWCLP_stepTitle))
                {
                    mapID = EPW_CONFIRM_HELP;
                }
                else
                {
                    // A title matching none of the seven constants falls back to the Welcome
                    // topic.
                    mapID = EPW_INTRO_HELP;
                }
                Debug.print("EZSetupHelp", "step name=" + stepTitle + " mapId=" + mapID);
                return mapID;
            }
            else
            {
                return null;
            }
        }
    };
}
