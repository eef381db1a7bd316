/*
 * Lazily builds one process-wide HardwareCapWrapper from switch parameters fetched by a secure
 * request to the applet's code base, and returns it to every caller. getHardwareCapWrapper is
 * synchronized, so concurrent first calls do not fetch twice. setParameters fills swType, maxPort
 * and switchPos and must run before HardwareCharImpl is built. If it fails, wrapper stays null and
 * the next call tries again.
 */
package com.obroren.pm.ezmgr.swinfo;

import com.obroren.pm.framework.MainPanel;
import com.obroren.wtcommon.hc.HardwareCapWrapper;
import com.obroren.wtcommon.hc.HardwareCharImpl;
import com.obroren.wtcommon.hc.SwType;
import com.obroren.wtcommon.hc.SwitchPos;
import com.obroren.wtcommon.net.Response;
import com.obroren.wtcommon.secsan.SecureRequest;
import com.obroren.wtcommon.util.SwitchUtil;

import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JApplet;

public class GetHardwareCapability {

    private static JApplet context = null;
    private static HardwareCapWrapper wrapper = null;
    private static SwType swType = null;
    private static SwitchPos switchPos = null;
    private static int maxPort = 0;

    public GetHardwareCapability() {        
    }


    /**
     * getHardwareCapWrapper - return the Hardware Capability wrapper
     */
    public static synchronized HardwareCapWrapper getHardwareCapWrapper() {

        // Either never built or left null by an earlier failure; both cases cause a fresh fetch.
        if (wrapper == null) {
            try {
                context = MainPanel.getInstance().getContext();
                // Set swType, SwitchPos and Max Port Number
                setParameters();

                HardwareCharImpl hc = new HardwareCharImpl(swType, maxPort, switchPos);
                wrapper = new HardwareCapWrapper(hc);

            } catch (Exception e) {
                // Request and number-parsing failures land here; static fields already set before
                // the failure keep their values.
                e.printStackTrace();
            }
        }
        return wrapper;
    }


    /**
     * setParameters - get parameters from NewSwitch.html page 
     * 
     *  	parameters: swType, maxPort, subSwitch
     */
    private static void setParameters() {
        Response resp = null;
        SecureRequest req = new SecureRequest("NewSwitch.html", null);

        HashMap props = null;

        resp = req.sendWithRetry(context.getCodeBase());
        resp.getStatus();

        Iterator result = SwitchUtil.parseInputStream(resp.getData());
        // Only the last parsed map is kept. If parsing yields none, props stays null and all three
        // fields keep their current values.
        while ((result != null) && result.hasNext()) {
            props = (HashMap)result.next();
        }


        // extract data from properties;
        if ( props != null ) {
            String str = null;
            if ( props.containsKey("subSwitch")) {
                str = ((String)props.get("subSwitch")).trim();
                // Non-numeric text throws NumberFormatException. A value of 1 becomes 2 before the
                // lookup, and any other value passes through unchanged, e.g. 3 stays 3.
                int pos = new Integer(str).intValue();
                if ( pos == 1 ) {
                    pos++;
                }                    
                switchPos = SwitchPos.getInstance(pos);
            }
            if ( props.containsKey("swType")) {
                str = ((String)props.get("swType")).trim();
                swType = SwType.getInstance(new Integer(str).intValue());
            }
            if ( props.containsKey("maxPort")) {
                str = ((String)props.get("maxPort")).trim();
                maxPort = new Integer(str).intValue();
            }
        }

    }
}
