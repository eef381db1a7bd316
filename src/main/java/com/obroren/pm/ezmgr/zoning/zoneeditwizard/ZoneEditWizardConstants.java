/*
 * Holds the shared strings of the zone-edit wizard. Most are localized texts read through
 * ResManager, such as dialog titles, step names, step instructions and button labels. The rest are
 * fixed literals. The step classes implement this interface so they can refer to the constants
 * without qualification.
 */
package com.obroren.pm.ezmgr.zoning.zoneeditwizard;

import com.obroren.wtcommon.i18n.ResManager;

public interface ZoneEditWizardConstants 
{
    /**
     * Every field is implicitly public static final. The ResManager lookups run once, when the
     * interface is initialized, so a later change of resources does not update them.
     */
    String ZONE_EDIT_WIZARD_DLG_TITLE 
    										 = ResManager.getString("EditZoneWizardDlg.title");
    
    String ZONE_EDIT_NO_DEVICE_MSG 
    										 = ResManager.getString("EditZoneWizardDlg.noOnlineDevice.msg");
    
    String ZONE_EDIT_DEVICE_CONNECTION_STEP_NAME 						=ResManager.getString("EditZoneWizardDlg.deviceConnectionStep.name");
    String ZONE_EDIT_DEVICE_CONNECTION_STEP_INSTRUCTION  				=ResManager.getString("EditZoneWizardDlg.deviceConnectionStep.instruction");

    String ZONE_EDIT_DEVICE_ALIAS_STEP_NAME 							=ResManager.getString("EditZoneWizardDlg.deviceAliasStep.name");
    String ZONE_EDIT_DEVICE_ALIAS_STEP_INSTRUCTION  					=ResManager.getString("EditZoneWizardDlg.deviceAliasStep.instruction"); 
    
    String EDIT_ZONE_STEP_NAME 											=
    										 ResManager.getString("EditZoneWizardDlg.editAccessMapStep.name");
    
    String EDIT_ZONE_STEP_INSTRUCTION  								=
    										 ResManager.getString("EditZoneWizardDlg.editAccessMapStep.instruction");
    
    String ZONE_EDIT_VERIFY_TARGET_STEP_NAME 							=ResManager.getString("EditZoneWizardDlg.validateTargetsStep.name");
    /**
     * This instruction key, like the initiator one below, sits under the ValidateZoneWizardDlg
     * prefix rather than EditZoneWizardDlg, so the edit steps show the same text as that key.
     */
    String ZONE_EDIT_VERIFY_TARGET_STEP_INSTRUCTION1 					=
    										 ResManager.getString("ValidateZoneWizardDlg.verifyTargetsAccessibilityStep.instruction");
    String ZONE_EDIT_VERIFY_STEP_INSTRUCTION2  						= ResManager.getString("EditZoneWizardDlg.validateStep.instruction2");
    
    String ZONE_EDIT_VERIFY_INITIATOR_STEP_NAME 						= ResManager.getString("EditZoneWizardDlg.validateInitiatorsStep.name");
    String ZONE_EDIT_VERIFY_INITIATOR_STEP_INSTRUCTION1					= 
    											ResManager.getString("ValidateZoneWizardDlg.verifyInitiatorsAccessibilityStep.instruction");
    
    String ZONE_EDIT_SUMMARY_STEP_NAME                                  = ResManager.getString("EditZoneWizardDlg.summaryStep.name");
    String ZONE_EDIT_SUMMARY_STEP_INSTRUCTION                           = ResManager.getString("EditZoneWizardDlg.summaryStep.instruction");
    
    String BUTTON_CHECK_ALL_LABEL                                      = ResManager.getString("EditZoneWizardDlg.editAccessMapStep.btnCheckAll.label");
    String BUTTON_UNCHECK_ALL_LABEL                                      = ResManager.getString("EditZoneWizardDlg.editAccessMapStep.btnUncheckAll.label");
    
    /**
     * These plain literals are not localized. As compile-time constants they are copied into each
     * class that reads them, so changing a value means rebuilding those classes.
     */
    String DEFAULT_CFG_NAME 											= "cfg";
    String ZONE_NAME_PREFIX 											= "zone_";
    String ZONE_NAME_CONNECTOR											= "_";
    String DUMMY_ZONE_NAME 												= "dummyzone";
    String DUMMY_ZONE_ENTRY 											= "1,1";
}
