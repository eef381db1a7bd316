package com.obroren.web.secsan;

/**
 * A failure to talk to the switch.
 */
public class SSWCommException extends Exception
{
    /**
     * The message is the only detail kept; there is no cause.
     */
    public SSWCommException(String message)
    {
        super(message);
    }
}
