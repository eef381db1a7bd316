package com.obroren.wtcommon.hc;

/**
 * The hardware capabilities the client draws and lists the switch by.
 */
public class HardwareCapWrapper
{
    /** the ports of one port blade of a chassis */
    public static final int PORTS_PER_BLADE = 16;

    /**
     * Read through the package-private fields of HardwareCharImpl.
     */
    private final HardwareCharImpl hc;

    public HardwareCapWrapper(HardwareCharImpl hc)
    {
        this.hc = hc;
    }

    public SwType getSwType()
    {
        return hc.swType;
    }

    public int getMaxPort()
    {
        return hc.maxPort;
    }

    /**
     * A logical switch that stands at a position of a chassis; a box switch has no position.
     */
    public boolean isChassisBased()
    {
        // A null position means a switch in its own box.
        return hc.switchPos != null;
    }

    public int getPortsPerBlade(int bladeId)
    {
        // Only port blades have ports: an empty slot or a control processor blade gives 0, every
        // port blade 16.
        return BladeId.isEdge(bladeId) ? PORTS_PER_BLADE : 0;
    }
}
