package com.obroren.pm.framework;

/**
 * A window with a status line that shows an error's message.
 */
public interface StatusWindow
{
    /**
     * Takes only the message text, so callers pass the error's message rather than the exception.
     */
    void showException(String msg);
}
