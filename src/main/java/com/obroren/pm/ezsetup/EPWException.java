package com.obroren.pm.ezsetup;

/**
 * A setup step the switch did not carry out; the message, when there is one, is for the user.
 */
public class EPWException extends Exception
{
    /**
     * Only a message constructor exists, so no cause is carried along with the exception.
     */
    public EPWException(String message)
    {
        super(message);
    }
}
