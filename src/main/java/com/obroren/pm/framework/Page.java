package com.obroren.pm.framework;

import javax.swing.JComponent;

/**
 * A page of the console, shown for its pageable object.
 */
public interface Page
{
    JComponent getComponent();

    /**
     * The object this page is shown for; equals(Page) compares pages by it.
     */
    PageableObject getPageableObject();

    void activated();

    void deactivated();

    boolean isActive();

    void pageClosed();

    String getHelpId();

    /**
     * Whether the other page shows the same pageable object.
     */
    boolean equals(Page pg);
}
