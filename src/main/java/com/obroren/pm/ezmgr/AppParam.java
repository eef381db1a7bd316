package com.obroren.pm.ezmgr;

import com.obroren.wtcommon.i18n.ResManager;

import java.util.Properties;

import javax.swing.JApplet;

/**
 * The console's start parameters: the switch host, from the applet's code base or, started as a
 * program, from the HOST property; and the applet itself, which the pages open their dialogs over.
 */
public class AppParam
{
    /**
     * Created on first use. deleteInstance() drops it, and the next getInstance() gives a new one
     * with no host or applet.
     */
    private static AppParam instance;

    private JApplet applet;

    private String host;

    public static synchronized AppParam getInstance()
    {
        if (instance == null) instance = new AppParam();
        return instance;
    }

    public static synchronized void deleteInstance()
    {
        instance = null;
    }

    public void initParams(EZManager applet)
    {
        setApplet(applet);
        // The applet's code base host, the server it was loaded from, is taken as the switch host.
        host = applet.getCodeBase().getHost();
    }

    public void initParams(Properties parameters)
    {
        // Null when HOST is not set. This form leaves the applet unset, so callers use
        // setApplet().
        host = parameters.getProperty("HOST");
    }

    public void setApplet(EZManager applet)
    {
        this.applet = applet;
    }

    public JApplet getApplet()
    {
        return applet;
    }

    public String getHost()
    {
        return host;
    }

    public String getAppletName()
    {
        return ResManager.getString("EZManager.appletName");
    }
}
