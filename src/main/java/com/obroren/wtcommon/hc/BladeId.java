package com.obroren.wtcommon.hc;

/**
 * The kinds of blade a chassis slot reports by its blade id: 0 is an empty slot, 1 a control
 * processor blade, and every higher id a port (edge) blade.
 */
public class BladeId
{
    public static final int EMPTY = 0;

    public static final int CP = 1;

    public static boolean isEmpty(int bladeId)
    {
        return bladeId == EMPTY;
    }

    public static boolean isCP(int bladeId)
    {
        return bladeId == CP;
    }

    public static boolean isEdge(int bladeId)
    {
        // Every id above 1 counts as a port blade, so unfamiliar ids count too; negative ids are
        // none of the three kinds.
        return bladeId > CP;
    }
}
