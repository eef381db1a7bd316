package com.obroren.som.zoning;

import java.util.List;

/**
 * A name for one or more members (WWNs or "domain,port").
 */
public class Alias extends ZoneObject
{
    /**
     * The list is held as passed, so later changes to it show in this alias.
     */
    public Alias(String name, List members)
    {
        super(name, members);
    }
}
