package com.obroren.pm.switchview2;

import java.util.HashMap;

/**
 * This class shares a parser context between the different classes that
 * need to be polled. It keeps one ParserContext per calling thread, created
 * on demand, and forwards start, stop and listener calls to it.
 *
 * @see ParserContext
 */
public class Parser
{
    /**
     * Cleared by cleanUp only when no thread holds a context.
     */
    private static transient Parser instance = null;
    private transient HashMap contextMap = new HashMap();
    private Parser()
    {
    }
/**
 * This method implements the singleton pattern for the Singleton class
 * instance.  It creates the parser if it doesn't have one in existence
 * already and then returns it
 * @return The Singleton instance of the Parser
 */
    public synchronized static Parser getInstance()
    {
        if(instance == null)
        {
            instance = new Parser();
        }
        return instance;
    }
    public synchronized static void cleanUp()
    {
        if(instance != null && instance.contextMap.isEmpty())
        {
            instance = null;
        }
    }
    /**
     * Thread hash codes are not guaranteed unique, so two threads could share a context.
     */
    public Object getKey()
    {
        return new Integer(Thread.currentThread().hashCode());
    }
/**
 * Gets the ParserContext for the calling thread
 * @param createNew Whether to create a new ParserContext if one
 * isn't found for the calling thread.
 * @return The ParserContext, or null if none exists and none was created.
 */
    public synchronized ParserContext getParserContext(boolean createNew)
    {
        Object key = getKey();
        // Without createNew a missing context yields null; callers must check.
        if(contextMap.containsKey(key) == false && createNew)
        {
            contextMap.put(key,new ParserContext(key,Thread.currentThread().getName()));
        }
        return (ParserContext)contextMap.get(key);
    }
    public synchronized void removeParserContext()
    {
        Object key = getKey();
        if(contextMap.containsKey(key))
        {
            contextMap.remove(key);
        }
    }
/**
 * This method starts the current ParserContext
 */
    public synchronized void start()
    {
        ParserContext pc = getParserContext(true);
        pc.startPoll();
    }
    public synchronized void restart()
    {
        ParserContext pc = getParserContext(true);
        pc.restartPoll();
    }
/**
 * This method stops the current ParserContext
 */
    public synchronized void stop()
    {
        ParserContext pc = getParserContext(false);
        if(pc != null)
        {
            pc.stopPoll();
            // Dropping the context means the next start builds a new one with an empty listener
            // list.
            removeParserContext();
        }
    }
/**
 * This method adds a ParseListener to the current ParserContext
 * @param l The ParseListener to be added to the context.
 */
    public synchronized void addParseListener(ParseListener l)
    {
        ParserContext pc = getParserContext(true);
        pc.addParseListener(l);
    }
/**
 * This method removes a ParseListener from the current ParserContext
 * @param l The ParseListener to be removed from the context.
 */
    public synchronized void removeParseListener(ParseListener l)
    {
        ParserContext pc = getParserContext(false);
        if(pc != null)
        {
            pc.removeParseListener(l);
        }
    }
    public synchronized void removeAllParseListeners()
    {
        ParserContext pc = getParserContext(false);
        if(pc != null)
        {
            pc.removeAllParseListeners();
        }
    }
}
