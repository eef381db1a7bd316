/*
 * Fetches the fabric information page from a peer and records the number of top-level entries in
 * the parsed reply as the domain count. An error reply becomes a SwitchOpException, and any
 * failure is traced and rethrown.
 */
package com.obroren.pm.ezsetup.somImpl;

import com.obroren.pm.ezsetup.comm.HttpTransport;
import com.obroren.wtcommon.debug.Debug;

import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

public class Fabric extends ArrayList {
    protected int _NumOfDomains;
    
    private static final String FAB_PAGE = "FabricInfo.html";
    private static final String KEY_FAB_SWBLK = "SWITCH";
    
    public void setNumOfDomains(int value) {
        _NumOfDomains = value;
    }
    
    public int getNumOfDomains() {
        return _NumOfDomains;
    }
    
    public void updateFromPeer(URL peer) throws Exception {
        try {
	        Map retm = HttpTransport.doGetHtml(peer, FAB_PAGE);
	        if (HttpTransport.hasError(retm)) {
	            throw new SwitchOpException(
	                HttpTransport.getErrorCode(retm), 
	                HttpTransport.getErrorMessage(retm),
	                0
	            );
	        }
	        // Every entry of the reply is counted whatever its key, so a reply with three entries
	        // logs numDomains=3.
	        setNumOfDomains(retm.size());
	        Debug.print("EZSetup", "numDomains=" + getNumOfDomains());
        } catch (Exception e) {
            Debug.printTrace(e);
            throw e;
        }
    }
}
