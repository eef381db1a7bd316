package com.obroren.pm.framework;

import com.obroren.wtcommon.i18n.ResManager;

import java.util.Vector;

/**
 * NavigationSequence
 */
public class NavigationSequence {

    /**
     * History of visited objects with a cursor, working like a browser's back and forward list.
     */
    private Vector pages = new Vector();
    private int currPage = -1;
    private int lastPage = -1;

    /**
     * Called when navigating to a new location
     * from anywhere besides previous or next
     *
     * @param PageableObject - page we're navigating to
     */
    void goTo(PageableObject object) {
        // Discards any forward history past the current page before appending, as a browser does.
        pages.setSize(currPage + 1);

        pages.addElement(object);

        // lastPage is stored but never read here.
        lastPage = currPage;
        currPage = pages.size()  - 1;
    }

    /**
     * Closes current page
     *
     * @return PageableObject
     */
    public PageableObject closeCurrent() {

        if (currPage >= 0) {
            PageableObject obj = (PageableObject) pages.get(currPage);
            pages.remove(currPage);
            // Every other occurrence of the closed object is removed too; each one removed at or
            // before the cursor moves the cursor back one.
            currPage --;

            int i = 0;
            while (pages.size() > 0 && i < pages.size()) {

                if (pages.get(i).equals(obj)) {
                    pages.remove (i);
                    if ( i <= currPage ) {
                        currPage --;
                    }
                }


                else {
                    i++;
                }
            }

            // If the cursor falls off the front while pages remain, it goes to the oldest page.
            if ( currPage < 0 && pages.size() > 0 ) {
                currPage = 0;
            }
        }
        if ( currPage >= 0 ) {
            return (PageableObject) pages.get(currPage);
        }
        else {
            return null;
        }
    }

    /**
     * This method should be able to remove any page yet not change the
     * current object (except if the object to be removed is the current
     * object, in which case, do the same as calling closeCurrent())
     *
     * @param PageableObject object
     * @return PageableObject
     */
    public PageableObject remove(PageableObject object) {

        PageableObject ret = null;

        if ( object.equals( getCurrent() ) ) {
            ret = closeCurrent();
        }
        else {
            int i = 0;

            int pagesRemovedBeforeCurrentPage = 0;
            while (pages.size() > 0 && i < pages.size()) {

                if (pages.get(i ).equals(object)) {
                    pages.remove (i);
                    // Counts removals at or before the cursor so the current object keeps its
                    // position.
                    if ( i < currPage - pagesRemovedBeforeCurrentPage ) {
                        pagesRemovedBeforeCurrentPage ++;
                    }
                }

                else {
                    i++;
                }
            }

            currPage -= pagesRemovedBeforeCurrentPage;
            if ( currPage < 0 ) {
                currPage = 0;
            }

            // Throws if removal leaves the list empty, since currPage is forced to 0.
            ret = (PageableObject) pages.get(currPage);
        }

        return ret;
    }

    /**
     * Removes each and every page
     */
    public void removeAll() {

        pages.clear();
        currPage = -1;
        lastPage = -1;
    }

    /**
     * Determine if we can go to the previous page
     *
     * @return boolean
     */
    public boolean canGoPrevious() {
        return currPage > 0;
    }

    /**
     * Go to the previous page
     *
     * @return PageableObject
     */
    public PageableObject gotoPrevious() {
        if (currPage > 0) {
            lastPage = currPage;

            currPage --;
            return (PageableObject) pages.get(currPage);
        }
        else {
            throw new IllegalStateException(ResManager.getString("NavigationSequence.prev.err.IllegalState"));
        }
    }

    /**
     * Determine if we can go to the next page
     *
     * @return boolean
     */
    public boolean canGoNext() {
        // Also false on an empty sequence, where currPage is -1 and the size minus one is -1.
        return currPage < pages.size() - 1;
    }

    /**
     * Go the next page
     * @return PageableObject
     */
    public PageableObject gotoNext() {
        if (currPage < pages.size() - 1) {
            lastPage = currPage;

            currPage ++;
            return (PageableObject) pages.get(currPage);
        }
        else {
            throw new IllegalStateException(ResManager.getString("NavigationSequence.next.err.IllegalState"));
        }
    }

    /**
     * Get the current page from the sequence
     *
     * @return PageableObject
     */
    public PageableObject getCurrent() {
        if (currPage >= 0) {
            return (PageableObject) pages.get(currPage);
        }
        else {
            return null;
        }

    }

}
