package com.obroren.pm.ezmgr.zoning.zoneeditwizard;

import com.obroren.pm.ezmgr.devices.DevicesTableModel;

/**
 * The rows of the targets step: devices, in the columns of the devices table.
 */
class VerifyTargetStepTableModel extends DevicesTableModel
{
}
