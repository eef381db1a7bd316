package com.obroren.pm.switchview2;

import java.awt.Rectangle;
import java.util.Arrays;

/**
 * The port module images of a chassis blade: the port types of the Cylon model, without its USB
 * image, in upright modules.
 */
public class UlyssesPortModuleImageModel extends PortModuleImageModel
{
    private static UlyssesPortModuleImageModel instance;

    /**
     * Four one-unit strips outlining the module: rows 11 wide at y 1 and 19, columns 18 high at x
     * 1 and 11.
     */
    private static final Rectangle[] moduleMaskBounds = {
        new Rectangle(1, 1, 11, 1),
        new Rectangle(1, 2, 1, 18),
        new Rectangle(1, 19, 11, 1),
        new Rectangle(11, 2, 1, 18)
    };

    /**
     * Keeps the first SFP_ELEMENT_COUNT - 1 Cylon names; creating this instance also creates the
     * Cylon one.
     */
    private final String[] moduleImageNames =
        Arrays.copyOf(CylonPortModuleImageModel.getInstance().getModuleImageNames(), SFP_ELEMENT_COUNT - 1);

    private UlyssesPortModuleImageModel()
    {
    }

    public static synchronized UlyssesPortModuleImageModel getInstance()
    {
        if (instance == null) instance = new UlyssesPortModuleImageModel();
        return instance;
    }

    public String[] getModuleImageNames()
    {
        // The shared array itself; a caller that changes it changes it for every caller.
        return moduleImageNames;
    }

    public Rectangle[] getModuleMaskBounds()
    {
        return moduleMaskBounds;
    }
}
