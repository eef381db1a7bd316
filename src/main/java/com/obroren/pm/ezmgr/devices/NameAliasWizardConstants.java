/*
 * Holds the name alias wizard's texts as constants, each the ResManager string for one key, so any
 * class that implements or names the interface reads the same strings. The keys fall into groups:
 * the dialog title, error title and no-device message; the define step's name and two
 * instructions; the remove-offline step's name, instruction and two button labels; the invalid and
 * duplicate alias messages; and the table column headers.
 */
package com.obroren.pm.ezmgr.devices;

import com.obroren.wtcommon.i18n.ResManager;

/**
 * Text of the name alias wizard, looked up once when the interface is initialized.
 */
public interface NameAliasWizardConstants
{
    String NAME_ALIAS_DEFINE_STEP_TITLE = ResManager.getString("NameAliasWizardDlg.title");

    String NAME_ALIAS_NO_DEVICE_MSG = ResManager.getString("NameAliasWizardDlg.noDeviceOnline.msg");

    String NAME_ALIAS_ERROR = ResManager.getString("NameAliasWizardDlg.error.title");

    String NAME_ALIAS_DEFINE_STEP_NAME = ResManager.getString("NameAliasWizardDlg.defineStep.name");

    String NAME_ALIAS_DEFINE_STEP_INSTRUCTION = ResManager.getString("NameAliasWizardDlg.defineStep.instruction");

    String NAME_ALIAS_DEFINE_SINGLE_STEP_INSTRUCTION = ResManager.getString("NameAliasWizardDlg.defineStep.singleStepInstruction");

    String NAME_ALIAS_REMOVE_OFFLINE_STEP_NAME = ResManager.getString("NameAliasWizardDlg.removeOfflineStep.name");

    String NAME_ALIAS_REMOVE_OFFLINE_STEP_INSTRUCTION = ResManager.getString("NameAliasWizardDlg.removeOfflineStep.instruction");

    String BUTTON_DELETE_LABEL = ResManager.getString("NameAliasWizardDlg.removeOfflineStep.btnDelete.label");

    String BUTTON_DELETE_ALL_LABEL = ResManager.getString("NameAliasWizardDlg.removeOfflineStep.btnDeleteAll.label");

    String INVALID_ALIAS_TITLE = ResManager.getString("NameAliasWizardDlg.invalidAlias.title");

    String INVALID_ALIAS_MESSAGE = ResManager.getString("NameAliasWizardDlg.invalidAlias.msg");

    String DUPLICATE_ALIAS_NAME = ResManager.getString("NameAliasWizardDlg.duplicateAlias.msg");

    /**
     * Five of the seven column headers take keys under DeviceTable rather than NameAliasWizardDlg;
     * only the existing and new alias columns use wizard keys.
     */
    String TABLE_COLUMN_HEADER_PORT = ResManager.getString("DeviceTable.columnHeader.portNum");

    String TABLE_COLUMN_HEADER_PORTWWN = ResManager.getString("DeviceTable.columnHeader.DevicePortWWN");

    String TABLE_COLUMN_HEADER_INITIATOR = ResManager.getString("DeviceTable.columnHeader.Initiator");

    String TABLE_COLUMN_HEADER_EXISTINGALIAS = ResManager.getString("NameAliasWizardDlg.columnHeader.existingAlias");

    String TABLE_COLUMN_HEADER_NEWALIAS = ResManager.getString("NameAliasWizardDlg.columnHeader.newAlias");

    String TABLE_COLUMN_HEADER_VENDOR = ResManager.getString("DeviceTable.columnHeader.Vendor");

    String TABLE_COLUMN_HEADER_DEVICENAME = ResManager.getString("DeviceTable.columnHeader.DeviceName");
}
