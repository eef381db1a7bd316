package com.obroren.pm.ezmgr;

import com.obroren.pm.ezsetup.EZSetupStub;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import javax.jnlp.BasicService;
import javax.jnlp.ServiceManager;
import javax.jnlp.ServiceManagerStub;
import javax.jnlp.UnavailableServiceException;

/**
 * The applet stub of EZManager started as a program: the code base is http://address/ of the
 * switch and the parameters are set one by one. With no browser, both its applet context and the
 * javax.jnlp BasicService it hands to ServiceManager (the first one made in the program) only
 * report the pages they are asked to show.
 */
public class EZManagerStub extends EZSetupStub implements ServiceManagerStub
{
    private final Properties parameters = new Properties();

    public EZManagerStub(String address)
    {
        super(codeBase(address));
        // Every javax.jnlp lookup in the program is served by this stub, so BasicService requests
        // reach the lookup method below.
        ServiceManager.setServiceManagerStub(this);
    }

    private static URL codeBase(String address)
    {
        try
        {
            return new URL("http://" + address + "/");
        }
        catch (MalformedURLException e)
        {
            throw new IllegalArgumentException(address, e);
        }
    }

    /**
     * A null value takes the parameter away.
     */
    public void setParameter(String name, String value)
    {
        // Properties rejects null values, so a null value is turned into a removal instead of
        // being stored.
        if (value == null) parameters.remove(name);
        else parameters.setProperty(name, value);
    }

    public String getParameter(String name)
    {
        return parameters.getProperty(name);
    }

    public Object lookup(String name) throws UnavailableServiceException
    {
        // Only BasicService is offered, which matches getServiceNames; any other name throws.
        if (!"javax.jnlp.BasicService".equals(name)) throw new UnavailableServiceException(name);
        return new BasicService()
        {
            public URL getCodeBase()
            {
                return EZManagerStub.this.getCodeBase();
            }

            public boolean isOffline()
            {
                return false;
            }

            public boolean isWebBrowserSupported()
            {
                return false;
            }

            public boolean showDocument(URL url)
            {
                EZManagerStub.this.showDocument(url);
                // Returns false even after passing the page on, because no browser shows it.
                return false;
            }
        };
    }

    public String[] getServiceNames()
    {
        return new String[] {"javax.jnlp.BasicService"};
    }
}
