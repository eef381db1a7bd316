package com.obroren.pm.framework;

/**
 * A navigation bar: the list of the pageable objects over a NavBarModel, with the active one marked.
 */
public interface NavBar
{
    void setNavBarModel(NavBarModel model);

    NavBarModel getNavBarModel();

    /**
     * Marks the object that the main panel made active.
     */
    void activated(PageableObject object);

    /**
     * Implementations switch between the normal and the disabled colours along with the enabled
     * state.
     */
    void setEnabledLAndF(boolean enabled);
}
