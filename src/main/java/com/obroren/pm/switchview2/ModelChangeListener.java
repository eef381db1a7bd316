package com.obroren.pm.switchview2;

/**
 * Told when a ModelChangeBase model has changed.
 */
public interface ModelChangeListener
{
    /**
     * PortLedView implements this and repaints whenever its status model changes.
     */
    void modelChanged(ModelChangeEvent e);
}
