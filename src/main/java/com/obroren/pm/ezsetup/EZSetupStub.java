package com.obroren.pm.ezsetup;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * The applet stub and context of a program started without a browser (EZSetup, EZManager): the
 * switch URL is its code base, it has no parameters, and with no browser to show a page it only
 * reports the page it is asked to show.
 */
public class EZSetupStub implements AppletStub, AppletContext
{
    /**
     * The code base is also returned as the document base, so relative lookups from either resolve
     * against the switch URL.
     */
    private final URL codeBase;

    public EZSetupStub(URL codeBase)
    {
        this.codeBase = codeBase;
    }

    public boolean isActive()
    {
        // Always reports active, so an applet that checks isActive never sees itself stopped.
        return true;
    }

    public URL getDocumentBase()
    {
        return codeBase;
    }

    public URL getCodeBase()
    {
        return codeBase;
    }

    public String getParameter(String name)
    {
        // Every parameter lookup returns null, so callers must supply their own defaults.
        return null;
    }

    public AppletContext getAppletContext()
    {
        return this;
    }

    public void appletResize(int width, int height)
    {
    }

    public void showDocument(URL url)
    {
        showDocument(url, "_self");
    }

    public void showDocument(URL url, String target)
    {
        System.out.println("No browser to show " + url + " (" + target + ")");
    }

    public void showStatus(String status)
    {
    }

    public AudioClip getAudioClip(URL url)
    {
        return null;
    }

    public Image getImage(URL url)
    {
        return null;
    }

    public Applet getApplet(String name)
    {
        return null;
    }

    public Enumeration getApplets()
    {
        // Returns an empty collection rather than null, so callers can iterate without a null
        // check.
        return Collections.emptyEnumeration();
    }

    public void setStream(String key, InputStream stream)
    {
    }

    public InputStream getStream(String key)
    {
        return null;
    }

    public Iterator getStreamKeys()
    {
        return Collections.emptyIterator();
    }
}
