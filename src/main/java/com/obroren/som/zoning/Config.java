package com.obroren.som.zoning;

import java.util.List;
import java.util.Vector;

/**
 * A zone configuration: the zones it enables when it is the enabled one.
 */
public class Config extends ZoneObject
{
    /** One member of a configuration, a zone name. */
    public static class MemberList
    {
        private final String value;

        MemberList(String value)
        {
            this.value = value;
        }

        public String getValue()
        {
            return value;
        }
    }

    public Config(String name, List members)
    {
        super(name, members);
    }

    /**
     * Builds a new Vector on each call, one MemberList per member in order; a member that is not a
     * String throws ClassCastException.
     */
    public Vector getMemberList()
    {
        Vector list = new Vector();
        for (int i = 0; i < getMembers().size(); i++)
        {
            list.add(new MemberList((String) getMembers().get(i)));
        }
        return list;
    }
}
