package com.obroren.pm.framework;

/**
 * The pageable objects a NavBar lists: parents, each followed by its children.
 */
public interface NavBarModel
{
    void addParent(PageableObject parent);

    /**
     * Places the child among the entries that follow the given parent.
     */
    void addChild(PageableObject parent, PageableObject child);

    void remove(PageableObject object);

    void removeAll();
}
