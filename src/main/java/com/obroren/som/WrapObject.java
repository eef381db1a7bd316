package com.obroren.som;

import com.obroren.tm.TransportFactory;

import java.util.Map;

/**
 * An object of the workspace: the data of one page of the switch, read again at every poll.
 */
public abstract class WrapObject
{
    private Map blocks;

    /**
     * The page of the switch the object's data is read from.
     */
    protected abstract String getPage();

    /**
     * Takes the object's data from the blocks of its page, by block id.
     */
    protected abstract void load(Map blocks) throws Exception;

    /**
     * Reads the page again; true when its blocks differ from those read last time. An object whose
     * page is not in blocks reads it its own way here.
     */
    protected synchronized boolean refresh() throws Exception
    {
        // The transport's map of block id to block.
        Map m = TransportFactory.getInstance().getTransport(0).get(getPage());
        // Change is detected by Map.equals. On the first read blocks is null, so the page is
        // always loaded.
        if (m.equals(blocks)) return false;
        load(m);
        // Set only after load succeeds; if load throws, the old blocks stay and the next refresh
        // loads again.
        blocks = m;
        return true;
    }
}
