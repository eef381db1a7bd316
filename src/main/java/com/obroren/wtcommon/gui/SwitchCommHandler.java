package com.obroren.wtcommon.gui;

import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.net.Response;

import java.awt.Component;

import javax.swing.JApplet;

/**
 * Tells the user when a request could not reach the switch.
 */
public class SwitchCommHandler
{
    private static final SwitchCommHandler instance = new SwitchCommHandler();

    public static SwitchCommHandler getInstance()
    {
        return instance;
    }

    public void checkResponse(JApplet applet, Response response)
    {
        checkResponse(applet, null, response);
    }

    /**
     * As checkResponse(applet, response), the message over the dialog that made the request.
     */
    public void checkResponse(JApplet applet, Component dialog, Response response)
    {
        // Only a negative status, meaning the switch could not be reached, shows a message. HTTP
        // errors such as 401 or 500 are left to the caller.
        if (response.getStatus() < 0)
        {
            // With no dialog given, the message opens over the applet.
            FlexOptionPane.showMessageDlg(dialog != null ? dialog : applet, ResManager.getString("msg.err.connFailedSwitch"), ResManager.getString("win.Error.title"),
                FlexOptionPane.ERROR_MESSAGE);
        }
    }
}
