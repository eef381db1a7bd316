/*
 * Device table model for the initiator step: the port-WWN column is read from each row's device
 * port, and every other column comes from the parent devices model.
 */
package com.obroren.pm.ezmgr.zoning.ZoneValidationWizard;

import com.obroren.pm.ezmgr.devices.DevicesTableModel;
import com.obroren.som.fcns.Device;
import com.obroren.som.fcns.DevicePort;

class VerifyInitiatorsStepTableModel extends DevicesTableModel
{
	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Device device = m_tableObjects.get(rowIndex);
		DevicePort devPort =  device.getPort();

		if (columnIndex == COL_PORT_WWN){
			return devPort.getWWN();
		} else {
		    return super.getValueAt(rowIndex, columnIndex);
		}
	}

}
