package com.obroren.wtcommon.hc;

/**
 * What the switch says of its hardware: its type, its port count and, for a logical switch in a
 * chassis, its position there (null for a switch of its own box).
 */
public class HardwareCharImpl
{
    final SwType swType;

    final int maxPort;

    /**
     * Null for a switch in its own box; HardwareCapWrapper.isChassisBased tests exactly this.
     */
    final SwitchPos switchPos;

    public HardwareCharImpl(SwType swType, int maxPort, SwitchPos switchPos)
    {
        this.swType = swType;
        this.maxPort = maxPort;
        this.switchPos = switchPos;
    }
}
