package com.obroren.pm.switchview2;

import java.util.EventObject;

/**
 * This class is fired by the ParserContext and indicates that the data
 * has expired and that it is about to get new data.
 */
public class ParseEvent extends EventObject
{
/**
 * Constructor for the class.  passes on the source to the
 * super-class EventObject.
 * @param source The source of the event
 */
    public ParseEvent(Object source)
    {
        // Source is the ParserContext doing the polling.
        super(source);
    }
}
