package com.obroren.som.zoning;

import java.util.List;

/**
 * A zone: members (aliases, WWNs or "domain,port") that may talk to each other.
 */
public class Zone extends ZoneObject
{
    /**
     * Members are kept by reference, as in every ZoneObject.
     */
    public Zone(String name, List members)
    {
        super(name, members);
    }
}
