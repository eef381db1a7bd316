package com.obroren.som.zoning;

import java.util.List;

/**
 * A named record of the zone database with its members.
 */
public class ZoneObject
{
    private final String name;

    private final List members;

    /**
     * Keeps the list itself, not a copy; a caller that changes it changes this record.
     */
    public ZoneObject(String name, List members)
    {
        this.name = name;
        this.members = members;
    }

    public String getName()
    {
        return name;
    }

    public List getMembers()
    {
        return members;
    }
}
