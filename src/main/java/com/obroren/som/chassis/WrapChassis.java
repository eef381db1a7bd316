package com.obroren.som.chassis;

import com.obroren.som.WrapObject;
import com.obroren.wtcommon.i18n.ResManager;

import java.util.Map;

/**
 * Workspace object 7, the chassis: fans, thermo sensors, power supplies and ports, read from
 * switch.html.
 */
public class WrapChassis extends WrapObject
{
    /** by state: 0 unknown, 1 ok, 2 warning, 3 alert, 4 unmonitored */
    public static final Object[] FAN_TEMP_STATE_DESCR = {
        ResManager.getString("WrapChassis.state.unknown"),
        ResManager.getString("WrapChassis.state.ok"),
        ResManager.getString("WrapChassis.state.warning"),
        ResManager.getString("WrapChassis.state.alert"),
        ResManager.getString("WrapChassis.state.unmonitored")};

    /**
     * The same array object: changing an entry of one changes the other.
     */
    public static final Object[] PS_STATE_DESCR = FAN_TEMP_STATE_DESCR;

    /** by Port.getHealth, in the order of Port.HEALTH */
    public static final Object[] PORT_HEALTH_DESCR = {
        ResManager.getString("PortStatusModel.fwHealth.healthy"),
        ResManager.getString("PortStatusModel.fwHealth.marginal"),
        ResManager.getString("PortStatusModel.fwHealth.faulty"),
        ResManager.getString("PortStatusModel.fwHealth.offline"),
        ResManager.getString("PortStatusModel.fwHealth.unmonitored")};

    private ChassisData data;

    protected String getPage()
    {
        return "switch.html";
    }

    protected void load(Map blocks)
    {
        // A new ChassisData on each change; one already handed out keeps the older data. getData
        // is null before the first load.
        data = new ChassisData(blocks);
    }

    public ChassisData getData()
    {
        return data;
    }
}
