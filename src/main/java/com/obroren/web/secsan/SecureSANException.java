package com.obroren.web.secsan;

/**
 * A login or session failure with the switch.
 */
public class SecureSANException extends Exception
{
    /**
     * The message is the only detail kept; there is no cause.
     */
    public SecureSANException(String message)
    {
        super(message);
    }
}
