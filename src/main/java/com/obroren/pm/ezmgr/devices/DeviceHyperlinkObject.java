/*
 * Identifies a device by its port WWN string. Equality, hash code, ordering and the displayed name
 * all come from that string, so two objects built for the same WWN are equal. makePage opens a
 * DeviceDetailPage for the device.
 */
package com.obroren.pm.ezmgr.devices;

import com.obroren.pm.framework.Page;
import com.obroren.pm.framework.PageableObject;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

/**
 * Pageable object identifying a device by its port WWN.
 */
public class DeviceHyperlinkObject extends PageableObject
{
    /**
     * hashCode, equals and compareTo all dereference it, so it must not be null when they run.
     */
    private String m_wwn =  null;

    public DeviceHyperlinkObject(String wwn)
    {
        super();
        m_wwn = wwn;
    }
    
    public int hashCode()
    {
         return m_wwn.hashCode();
    }

    public boolean equals(Object other)
    {
        if (other!=null &&
            other instanceof DeviceHyperlinkObject)
        {
            DeviceHyperlinkObject otherObj = (DeviceHyperlinkObject)other;
            return otherObj.m_wwn.equals(m_wwn);
        }
        return false;
    }

    /**
     * Orders by the WWN string. A null or differently typed argument gives -1, so this object
     * sorts before it.
     */
    public int compareTo(Object other) 
    {
        if (other!=null &&
            other instanceof DeviceHyperlinkObject)
        {
            String otherWWN = ((DeviceHyperlinkObject)other).m_wwn;
            return m_wwn.compareTo(otherWWN);
        } 
        else 
        { 
            return -1; // arbitrary;
        }
    }
    
    public Page makePage()
    {
        return new DeviceDetailPage(this);
    }
 

    public String getName() 
    {
        return m_wwn;
    }

    public String getNavBarString() 
    {
        return getName();
    }

    public ImageIcon getIcon() 
    {
	    return null;
    }
    
    public JDialog makeDialog()
    {
	    return null;    
    }
}
