package com.obroren.wtcommon.gui;

import com.obroren.wtcommon.i18n.ResManager;
import com.obroren.wtcommon.net.Response;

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
        if (response.getStatus() < 0)
        {
            FlexOptionPane.showMessageDlg(applet, ResManager.getString("msg.err.connFailedSwitch"), ResManager.getString("win.Error.title"),
                FlexOptionPane.ERROR_MESSAGE);
        }
    }
}
