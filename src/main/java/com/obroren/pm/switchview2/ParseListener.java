package com.obroren.pm.switchview2;

/**
 * Told by the polling ParserContext that its data has expired and then that it has changed.
 */
public interface ParseListener
{
    /**
     * ParserContext calls this first for each listener, then dataChanged unless a stop arrives in
     * between.
     */
    void dataExpired(ParseEvent e);

    void dataChanged(ParseEvent e);
}
