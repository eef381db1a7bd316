package com.obroren.pm.framework;

import javax.swing.UIManager;

/**
 * Sets the console's look and feel.
 */
public class LNFUtil
{
    /**
     * With useSystem the platform's own look and feel, else Swing's cross-platform one.
     */
    public static void setLookAndFeel(boolean useSystem)
    {
        try
        {
            // Any failure is only printed, so startup goes on with whatever look and feel was
            // already active.
            UIManager.setLookAndFeel(useSystem ? UIManager.getSystemLookAndFeelClassName() : UIManager.getCrossPlatformLookAndFeelClassName());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
