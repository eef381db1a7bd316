package com.obroren.pm.ezsetup;

import com.obroren.wtcommon.i18n.ResManager;

/**
 * A failure that ends or interrupts the setup wizard. Type 0: the message is shown and the wizard
 * exits; 1: the user confirms the exit; 2: the message is shown and the wizard goes on.
 */
public class FatalError extends RuntimeException
{
    /**
     * The type is fixed at construction; handleFatalError ignores any value other than 0, 1 and 2.
     */
    private final int type;

    public FatalError(int type, String message)
    {
        super(message);
        this.type = type;
    }

    public int getType()
    {
        return type;
    }

    /**
     * Every type gets the same localized error title, looked up again on each call.
     */
    public String getTitle()
    {
        return ResManager.getString("win.Error.title");
    }
}
