/*
 * Holds one process-wide JavaHelp help set and its help broker, built from a named help set
 * located through a class loader. createHelpProvider builds it on the first call, and getInstance
 * returns it, or null until that call has succeeded.
 */
package com.obroren.pm.framework;

import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;

/**
 * HelpProvider provides Help engine support
 * 
 */

public class HelpProvider {
    private static HelpProvider m_helpProvider = null;

    private String m_defaultId = null;

    private String m_helpSetName = null;

    private HelpSet m_helpSet = null;

    private HelpBroker m_helpBroker = null;

    static public HelpProvider createHelpProvider(ClassLoader cl, String helpsetName, String defaultId) throws HelpSetException {
        // Later calls return the first instance and ignore their arguments.
        if (m_helpProvider == null) {
            m_helpProvider = new HelpProvider(cl, helpsetName, defaultId);
            return m_helpProvider;
        }
        return m_helpProvider;
    }

    static public HelpProvider getInstance() {
        if (m_helpProvider == null)
            return null;
        return m_helpProvider;
    }

    public String getHelpSetName() {
        return m_helpSetName;
    }

    public HelpSet getHelpSet() {
        return m_helpSet;
    }

    public HelpBroker getHelpBroker() {
        return m_helpBroker;
    }

    public String getDefaultId() {
        return m_defaultId;
    }

    private HelpProvider(ClassLoader cl, String helpsetName, String defaultId) throws HelpSetException {
        m_helpSetName = helpsetName;
        m_defaultId = defaultId;
        // A HelpSetException from here or from the HelpSet constructor propagates out of
        // createHelpProvider before m_helpProvider is assigned, so a later call can try again.
        URL url = HelpSet.findHelpSet(cl, helpsetName);

        // Create a HelpSet from the URL for the specified HS file
        m_helpSet = new HelpSet(cl, url);

        // Create a HelpBroker from the HelpSet
        m_helpBroker = m_helpSet.createHelpBroker();
    }

}
