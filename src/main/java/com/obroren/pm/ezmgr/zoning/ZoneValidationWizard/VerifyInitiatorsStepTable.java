package com.obroren.pm.ezmgr.zoning.ZoneValidationWizard;

import com.obroren.pm.ezmgr.devices.DevicesTable;
import com.obroren.pm.ezmgr.devices.DevicesTableModel;

/**
 * The initiators to check, shown as the devices table shows devices.
 */
class VerifyInitiatorsStepTable extends DevicesTable
{
    VerifyInitiatorsStepTable(DevicesTableModel model)
    {
        // Passes the same second argument as VerifyTargetStepTable, so both step tables are built
        // alike.
        super(model, true);
    }
}
