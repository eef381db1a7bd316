/*
 * Shared text for the zone validation wizard: dialog title, messages, step names and instructions,
 * button labels and device table column headers. Every value except the WWN header is looked up
 * through ResManager once, when the interface is initialized, and stays fixed afterward because
 * each field is static final.
 */
package com.obroren.pm.ezmgr.zoning.ZoneValidationWizard;

import com.obroren.wtcommon.i18n.ResManager;

public interface ZoneValidationWizardConstants
{
    public static final String ZONE_VALIDATION_WIZARD_DLG_TITLE = ResManager.getString("ValidateZoneWizardDlg.title");
    
    /**
     * Message texts looked up by resource key; VERIFY_NO_DEVICE_MSG uses a key from the
     * NameAliasWizardDlg group rather than ValidateZoneWizardDlg.
     */
    public static final String VERIFY_IDENTIFY_DEFAULT_ZONING_MSG = ResManager.getString("ValidateZoneWizardDlg.factoryDefaultSetting.msg");
    public static final String VERIFY_NO_ZONING_MSG = ResManager.getString("ValidateZoneWizardDlg.noEnabledZone.msg");
    public static final String VERIFY_NO_DEVICE_MSG = ResManager.getString("NameAliasWizardDlg.noDeviceOnline.msg");
                                                              
    public static final String VERIFY_INITIATOR_STEP_NAME = ResManager.getString("ValidateZoneWizardDlg.verifyInitiatorsAccessibilityStep.name");
    public static final String VERIFY_INITIATOR_STEP_INSTRUCTION = ResManager.getString("ValidateZoneWizardDlg.verifyInitiatorsAccessibilityStep.instruction");
    
    public static final String VERIFY_TARGET_STEP_NAME = ResManager.getString("ValidateZoneWizardDlg.verifyTargetsAccessibilityStep.name");
    public static final String VERIFY_TARGET_STEP_INSTRUCTION = ResManager.getString("ValidateZoneWizardDlg.verifyTargetsAccessibilityStep.instruction");
    
    /**
     * Used as the name and instruction of ZoneValidationRmvOfflineDvcStep.
     */
    public static final String VERIFY_CONNECTIVITY_STEP_NAME = ResManager.getString("ValidateZoneWizardDlg.verifyDeviceConnectivityStep.name");
    public static final String VERIFY_CONNECTIVITY_STEP_INSTRUCTION = ResManager.getString("ValidateZoneWizardDlg.verifyDeviceConnectivityStep.instruction");
    
    /**
     * Four separately keyed texts, each looked up on its own.
     */
    public static final String VERIFY_ZONE_ALL_GOOD_MSG1 = ResManager.getString("ValidateZoneWizardDlg.verifyZoneAllGood.msg1");
    public static final String VERIFY_ZONE_ALL_GOOD_MSG2 = ResManager.getString("ValidateZoneWizardDlg.verifyZoneAllGood.msg2");
    public static final String VERIFY_ZONE_ALL_GOOD_MSG3 = ResManager.getString("ValidateZoneWizardDlg.verifyZoneAllGood.msg3");
    public static final String VERIFY_ZONE_ALL_GOOD_MSG4 = ResManager.getString("ValidateZoneWizardDlg.verifyZoneAllGood.msg4");
    
    /**
     * Labels for the Delete and Delete All buttons of the offline-device step, taken from the
     * NameAliasWizardDlg key group.
     */
    public static final String BUTTON_DELETE_LABEL = ResManager.getString("NameAliasWizardDlg.removeOfflineStep.btnDelete.label");
    public static final String BUTTON_DELETE_ALL_LABEL = ResManager.getString("NameAliasWizardDlg.removeOfflineStep.btnDeleleAll.label");
    
    /**
     * Headers returned by OfflineDevicesTableModel.getColumnName for its alias, vendor and WWN
     * columns, in that order.
     */
    public static final String TABLE_COLUMN_HEADER_ALIAS = ResManager.getString("DeviceTable.columnHeader.DeviceAlias");
    public static final String TABLE_COLUMN_HEADER_VENDOR = ResManager.getString("DeviceTable.columnHeader.Vendor");
    /**
     * A literal rather than a resource lookup, so this header reads the same in every locale.
     */
    public static final String TABLE_COLUMN_HEADER_WWN = "WWN";
    
    /**
     * Further device column headers, all looked up from the DeviceTable key group.
     */
    public static final String TABLE_COLUMN_HEADER_SWITCH = ResManager.getString("DeviceTable.columnHeader.Switch");
    public static final String TABLE_COLUMN_HEADER_PORT = ResManager.getString("DeviceTable.columnHeader.portNum");
    public static final String TABLE_COLUMN_HEADER_PORTWWN = ResManager.getString("DeviceTable.columnHeader.DevicePortWWN");
    public static final String TABLE_COLUMN_HEADER_INITIATOR = ResManager.getString("DeviceTable.columnHeader.Initiator");
    public static final String TABLE_COLUMN_HEADER_DEVICENAME = ResManager.getString("DeviceTable.columnHeader.DeviceName");
    public static final String TABLE_COLUMN_HEADER_CONNECTEDTO = ResManager.getString("DeviceTable.columnHeader.ConnectedTo");
}
