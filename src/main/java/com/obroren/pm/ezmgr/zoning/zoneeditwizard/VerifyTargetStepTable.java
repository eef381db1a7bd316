package com.obroren.pm.ezmgr.zoning.zoneeditwizard;

import com.obroren.pm.ezmgr.devices.DevicesTable;
import com.obroren.pm.ezmgr.devices.DevicesTableModel;

/**
 * The targets to check, shown as the devices table shows devices.
 */
class VerifyTargetStepTable extends DevicesTable
{
    VerifyTargetStepTable(DevicesTableModel model)
    {
        // Same setup as the initiators table, with the flag fixed to true.
        super(model, true);
    }
}
