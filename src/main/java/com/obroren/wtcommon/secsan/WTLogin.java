package com.obroren.wtcommon.secsan;

import java.awt.Frame;
import java.net.URL;

/**
 * The login of a program started on its own: user and password, through the login dialog, at the
 * switch of the given URL.
 */
public class WTLogin
{
    private final Frame owner;

    private final URL switchURL;

    public WTLogin(Frame owner, URL switchURL)
    {
        this.owner = owner;
        this.switchURL = switchURL;
    }

    /**
     * The flag of the callers' form is not used: the dialog asks until the switch takes the login
     * or the user cancels.
     *
     * @return the session token, or null when the user cancels
     */
    public String showDialog(boolean flag)
    {
        // Bound first because the login and every later session request build their URLs from it;
        // this replaces any peer bound before.
        SecureSANManager.bindPeerName(switchURL.toString());
        if (!new SecureSANLogin(owner).login()) return null;
        // Set by verifyAuthen, or kept by renewSession when the old session still stood.
        return (String) SecureSANManager.getInstance().getAuthenToken();
    }
}
