package com.obroren.pm.switchview2;

/**
 * A model that a parser fills and then tells that a poll is done.
 */
public interface ParseModel
{
    /**
     * Same signature as ParseListener.dataChanged, but this interface has no dataExpired step.
     */
    void dataChanged(ParseEvent e);
}
