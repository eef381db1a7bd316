/*
 * Loads the JavaHelp help set for the setup wizard and maps the wizard's current step to a help
 * topic ID. The constructor finds "EZSetup.hs" through the class loader for the resource locale,
 * then builds the help set and its broker; if anything fails, the set or broker is left null.
 * enableHelpOnButton registers a context-sensitive help manager that answers only for the given
 * button and picks a topic from the current step title at the moment help is asked for.
 * displayStepHelp picks a topic from the step name instead and shows it in the secondary window
 * named "main".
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

public class EZSetupOnlineHelp
    implements EZSetupConstants {

	/**
	 * Topic IDs looked up in the help set's map; both step lookups below choose among these.
	 */
	private static final String EPW_INTRO_HELP 				 = "Introduction";
	private static final String EPW_SWCFG_HELP 			              = "SwitchConfig";
	private static final String EPW_ZONECFG_HELP 			          = "ZoningConfig";
	private static final String EPW_TYPICALZONE_HELP 		          = "TypicalZoning";
	private static final String EPW_DEVS_HELP 			              = "DeviceSelection";
	private static final String EPW_DEVC_HELP 			              = "DeviceConnection";
	private static final String EPW_CONFIRM_HELP 			          = "Confirm";

    private String hsFileName = "EZSetup.hs";
    private HelpSet mainHS = null;
    private HelpBroker mainHB = null;

    private JButton btnHelp;
    private EZSetupWizardDlg wizard;


    public
    EZSetupOnlineHelp(EZSetupWizardDlg wizard) {

        // Throwable is caught so that even an error while loading help does not stop the wizard
        // from being built.
        try {
            ClassLoader cl = EZSetupOnlineHelp.class.getClassLoader();
            Debug.print("EZSetupHelp", "classLoader=" + cl);

            // findHelpSet tries localized variants of the file name for the locale ResManager
            // supplies.
            URL urlHS = HelpSet.findHelpSet(cl, hsFileName, ResManager.getLocale());
            Debug.print("EZSetupHelp", "hs url=" + urlHS);

            mainHS = new HelpSet(cl, urlHS);
            Debug.print("EZSetupHelp", "mainHS=" + mainHS);

            mainHB = mainHS.createHelpBroker();
            Debug.print("EZSetupHelp", "mainHB=" + mainHB);

        } catch ( Throwable t) {
            System.err.print("Load Web Tools EZ online help failed");
            Debug.printTrace(t);

        }

        // Set after the try, so the wizard reference exists even when loading failed;
        // enableHelpOnButton hands it to the manager.
        this.wizard = wizard;
    }

    public void enableHelpOnButton(JButton b) {
        this.btnHelp = b;

        // Added to CSH's static manager list, which is consulted whenever a help ID or help set is
        // requested for a component.
        CSH.addManager(new DynamicCSHManager(b, wizard, mainHS));

        // mainHB is null if loading failed in the constructor, so the button is wired only when it exists.
        if (mainHB != null)
            mainHB.enableHelpOnButton(btnHelp, "",
                mainHS, "javax.help.SecondaryWindow", "main");

    }

    /**
     * Precondition: the constructor loaded the broker, since mainHB is used unchecked below. Names
     * with no match fall back to the switch-config topic; for example, the intro step's name is
     * never compared, so it yields "SwitchConfig".
     */
    public void
    displayStepHelp() {


        String stepName = wizard.getCurrentStep().getName();
        String mapID = null;

        if ( stepName.equals(EZSetupConstants.SWCFG_stepName))
            mapID = EPW_SWCFG_HELP;

        else if ( stepName.equals(EZSetupConstants.ZONECFG_stepName))
            mapID = EPW_ZONECFG_HELP;

        else if ( stepName.equals(EZSetupConstants.SDEV_stepName))
            mapID = EPW_DEVS_HELP;

        else if ( stepName.equals(EZSetupConstants.CDEV_stepName))
            mapID = EPW_DEVC_HELP;

        else
            mapID = EPW_SWCFG_HELP;

        Debug.print("EZSetupHelp", "step name=" + stepName +" mapId=" + mapID);

        // Uses the same window type and name as the button, so both ways of opening help share one
        // window.
        mainHB.showID(mapID, "javax.help.SecondaryWindow", "main");
    }

    /**
     * Returning null for any target other than the help button tells CSH this manager does not
     * handle that component.
     */
    class DynamicCSHManager
        implements CSH.Manager {

        HelpSet hs;
        EZSetupWizardDlg wizard;
        JButton helpButton;

        public DynamicCSHManager(JButton b, EZSetupWizardDlg wizard, HelpSet hs) {
            this.wizard = wizard;
            this.hs = hs;
            this.helpButton = b;
        }

        public HelpSet getHelpSet(Object target, AWTEvent e) {
            if (target == helpButton) {
                return hs;
            } else {
                return null;
            }
        }

        public String getHelpIDString(Object target, AWTEvent e) {
            if ( target == helpButton ) {

                // Read at request time, so the topic follows the step the user is on. Titles cover
                // the intro, typical-zoning and confirm steps that displayStepHelp does not; on
                // the typical-zoning step this returns "TypicalZoning", and an unknown title falls
                // back to "Introduction".
                String stepTitle = wizard.getCurrentStep().getStepTitle();
                String mapID = null;
                //establish help id by step title

                if ( stepTitle.equals(EZSetupConstants.INTRO_STEP_TITLE) ) {
                    mapID = EPW_INTRO_HELP;
                } else if ( stepTitle.equals(EZSetupConstants.SWCFG_stepTitle)) {
                    mapID = EPW_SWCFG_HELP;
                } else if ( stepTitle.equals(EZSetupConstants.ZONECFG_stepTitle)) {
                    mapID = EPW_ZONECFG_HELP;
                } else if ( stepTitle.equals(EZSetupConstants.CFG_TYPICAL_ZONING_STEP_TITLE)) {
                    mapID = EPW_TYPICALZONE_HELP;
                } else if ( stepTitle.equals(EZSetupConstants.SDEV_stepTitle)) {
                    mapID = EPW_DEVS_HELP;
                } else if ( stepTitle.equals(EZSetupConstants.CDEV_stepTitle)) {
                    mapID = EPW_DEVC_HELP;
                } else if ( stepTitle.equals(EZSetupConstants.SWCLP_stepTitle)) {
                    mapID = EPW_CONFIRM_HELP;
                } else {
                    mapID = EPW_INTRO_HELP;
                }

                Debug.print("EZSetupHelp", "step name=" + stepTitle +" mapId=" + mapID);

                return mapID;
            } else {
                return null;
            }
        }
    }

}
