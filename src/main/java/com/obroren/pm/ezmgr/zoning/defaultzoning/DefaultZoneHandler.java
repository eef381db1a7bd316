/*
 * Builds, compares and commits zoning configuration strings for a switch, talking to pages under
 * the applet's code base. A single shared instance, created once from the applet, reads initiator
 * and target port lists from wtsyscfg.html. It builds a default configuration that zones every
 * initiator port with every target port, or falls back to a fixed twelve-zone string when either
 * list is missing or empty. That string is compared with the current zone buffer from
 * gzoneinfo.htm. Each commit first checks switch.html for a Zoning license and primary-FCS status,
 * then posts a zone string and polls its transaction every five seconds, either on a
 * ZoneCommitThread or on the caller's thread, and reports a numeric result to a
 * ZoneCommitResponseReceiver.
 */
package com.obroren.pm.ezmgr.zoning.defaultzoning;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.gui.FlexOptionPane;
import com.obroren.wtcommon.gui.SwitchCommHandler;
import com.obroren.wtcommon.net.Response;
import com.obroren.wtcommon.secsan.SecureRequest;
import com.obroren.wtcommon.secsan.SecureSANLogin;
import com.obroren.wtcommon.util.ParserUtil;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JApplet;

/**
 * Used as a singleton: createInstance must run before getInstance or getBaseUrl, because the
 * request parameters and applet are captured only by the constructor.
 */
public class DefaultZoneHandler implements DefaultZoneHandlerConstants{

    //keys
    private final static String WT_CFG_KEY_UPFRONTLOGIN = "webtools.upfrontlogin.enabled";
    private final static String WT_CFG_KEY_BASICUSER    = "webtools.basicuser.enabled";
    /**
     * Keys read from each map parsed out of wtsyscfg.html; the two port keys hold comma-separated
     * integers such as "1,2", which loadWTSysCfg splits and parses.
     */
    private final static String WT_CFG_KEY_INITPORTS    = "webtools.initiatorports";
    private final static String WT_CFG_KEY_TARGETPORTS  = "webtools.targetports";

    
    // public transaction stuff
    public final static String KEY_ZONE_TXNID          = "txnId";    
    public final static String KEY_ZONE_OPEN_TXNID     = "openTxnId";
    public final static String KEY_TXN_START_TIME      = "txnStartTime";
    public final static String KEY_TXN_END_TIME        = "txnEndTime";    
    public final static String KEY_OPEN_TXN_ABORTABLE  = "openTxnAbortable";            
    /**
     * Read from both the submit reply and the poll reply; on submit, a value of "0" means the
     * switch accepted the string and returned a txnId to poll.
     */
    public final static String KEY_TXN_ERROR_CODE      = "errorCode";      
    public final static String KEY_TXN_ERROR_MSG       = "errorMessage";      
    /**
     * After trim, this is compared with TXN_DONE; any other status makes the poll report 1,
     * meaning still in progress.
     */
    public final static String KEY_TXN_STATUS          = "status";      
    public final static String TXN_DONE                = "done";
    public final static int    TXN_ABORTABLE           = 1;     
      
    
    /**
     * Commit types; only COMMIT_SAVE is tested, and it sends saveonly=true, while every other
     * value sends saveonly=false.
     */
    public final static int COMMIT_SAVE               = 0;
    public final static int COMMIT_ENABLE             = 1;
    public final static int COMMIT_DISABLE            = 2;   
    public final static int COMMIT_CLEAR              = 3;         
        
    /**
     * Written before each port in a zone member entry, so port 3 becomes "1,3".
     */
    private static final int LOCAL_SWITCH_DOMAIN = 1; 
    
    /**
     * Generated zone names have the form "zone_<init>_<tgt>", for example zone_2_5 for initiator 2
     * and target 5.
     */
    private final static String ZONE_NAME           = "zone";
    private final static String ZONE_NAME_CONNECTOR = "_";    
    private final static String CFG_NAME            = "cfg";    
    private final static String SPACE               = " ";
    /**
     * Record markers in a commit string: CFG_CHAR starts the cfg member list and ZONE_CHAR starts
     * each zone record. ENABLE_CHAR starts the closing "cfg null " record and CFG_END ends the
     * string. CFG_END is also the end delimiter getCurrentZoneBuffer uses.
     */
    private final static char   CFG_CHAR            = 0x01;
    private final static char   ZONE_CHAR           = 0x02;
    private final static char   ALIAS_CHAR          = 0x03;
    private final static char   QLP_CHAR            = 0x04;       
    private final static char   CFG_END             = 0x05;
    private final static char   IPO_CHAR            = 0x06;
    private final static char   ENABLE_CHAR         = 0x07;
    
    /**
     * Used only by getFixedDazzler8ZoneStr, which pairs entry i here with
     * DAZZLER_ZONE_CONTENTS[i]; the two arrays must keep the same length (12), or that loop
     * indexes past the shorter one.
     */
    private final static String[] DAZZLER_ZONE_NAMES = new String[]{
        "zone_01", "zone_02", "zone_03", "zone_04",
        "zone_05", "zone_06", "zone_07", "zone_08",
        "zone_09", "zone_10", "zone_11", "zone_12"
    };
    
    // TODO: this requires dynamic compute based on which one exists.  need to map against DAZZLER_ZONE_NAMES
    private final static String[] DAZZLER_ZONE_CONTENTS = new String[]{
       "1,1;1,0", "1,1;1,4",
       "1,2;1,0", "1,2;1,4",
       "1,3;1,0", "1,3;1,4",
       "1,5;1,0", "1,5;1,4",
       "1,6;1,0", "1,6;1,4",
       "1,7;1,0", "1,7;1,4"      
    };    
   
   /**
    * Keys isZoneOperationAllowed uses to find the switch information block in switch.html and to
    * read its license list and its two security flags.
    */
   private final String BLOCKID = "BLOCK_ID";
   private final String SWITCHKEY = "SWITCH_INFORMATION";
   private final String KEY_ISFABRICSECURED = "isFabricSecured";
   private final String KEY_ISPRIMARYFCS = "isPrimaryFcs";
   private final String KEY_LICENSEDFEATURE = "licensedFeature";    
   
    
    private JApplet    m_applet           = null;
    /**
     * Set by the first createInstance call only; applets passed to later calls are ignored.
     */
    private static DefaultZoneHandler  m_instance = null;
    
    private boolean m_isUpfrontLoginEnforced = false;
    private boolean m_isBasicUserMode        = false;
    
    /**
     * Assigned by loadWTSysCfg and null until it has parsed a port string. A new array is assigned
     * before its elements are parsed, so a non-numeric entry leaves the later slots at 0.
     */
    private int[] m_initiatorPorts = null;
    private int[] m_targetPorts    = null;
    
    /**
     * Shared by the submit requests from fetchFile, commitZoneBlocking and ZoneCommitThread; it
     * holds only the applet code base under "CodeBase". Poll requests pass null instead.
     */
    private Hashtable m_parameters = null;
    
    /**
     * Replaced by a new login on every commit and passed only to the request that posts the zone
     * string.
     */
    SecureSANLogin m_ssLogin = null;
    
    private DefaultZoneHandler (JApplet applet){
        m_applet = applet;      
        m_parameters = new Hashtable();      
        m_parameters.put("CodeBase", applet.getCodeBase());        
    }
    
    /**
     * Returns the existing instance if there is one, so the applet argument matters only on the
     * first call.
     */
    public static DefaultZoneHandler createInstance(JApplet applet){
        if(m_instance != null) {
            return m_instance;
        }
        
        m_instance = new DefaultZoneHandler(applet);        
        return m_instance;
    }
    
    /**
     * Returns null until createInstance has run.
     */
    public static DefaultZoneHandler getInstance(){
        return m_instance;
    }
        
    /**
     * Resolves through the static instance, so this returns the code base of the first applet
     * given to createInstance.
     */
    public URL getBaseUrl(){
        return getInstance().m_applet.getCodeBase();
    }
    
    
    /**
     * Fetches wtsyscfg.html on every call; use the boolean overload with false to read the values
     * already loaded.
     */
    public int[] getInitiatorPorts(){
        return getInitiatorPorts(true);
    }
    /**
     * With reload false, returns whatever the last loadWTSysCfg left, which is null if none has
     * parsed a port list.
     */
    public int[] getInitiatorPorts(boolean reload){
        if(reload){
            loadWTSysCfg();
        }
        return m_initiatorPorts;
    }
    
    public int[] getTargetPorts(){
        return getTargetPorts(true);
    }
    /**
     * Same caching rule as getInitiatorPorts(boolean).
     */
    public int[] getTargetPorts(boolean reload){
        if(reload){
            loadWTSysCfg();
        }
        return m_targetPorts;
    }    
    

    /**
     * Fetches wtsyscfg.html and copies its settings into fields; when the fetch fails, every field
     * keeps its earlier value.
     */
    private void loadWTSysCfg(){

        String data = fetchFile("wtsyscfg.html");
        if (data==null){
            return;
        }        
           // Each parsed map overwrites both flags and both port arrays, so when the page yields
           // several maps, the last one decides the stored values.
           Iterator keyMapIterator = ParserUtil.parseInputStream(data);
           HashMap map;
           while(keyMapIterator.hasNext()){
               map = (HashMap) keyMapIterator.next();
            
               //grab upfrontlogin status
                m_isUpfrontLoginEnforced = (ParserUtil.getSafeIntValue (map,WT_CFG_KEY_UPFRONTLOGIN)==0)?false:true;
               
               //grab basic user status
                m_isBasicUserMode = (ParserUtil.getSafeIntValue (map,WT_CFG_KEY_BASICUSER)==0)?false:true;                
                
                //grab initiator ports
                String initPortStr = ParserUtil.getSafeStringValue (map,WT_CFG_KEY_INITPORTS);
                
                //grab target ports
                String tgtPortStr = ParserUtil.getSafeStringValue (map,WT_CFG_KEY_TARGETPORTS);
                
                Debug.print("DefaultZone", "upfront login: " + m_isUpfrontLoginEnforced);
                Debug.print("DefaultZone", "basic use: "     + m_isBasicUserMode);
                Debug.print("DefaultZone", "init str: "       + initPortStr);
                Debug.print("DefaultZone", "tgt str: "        + tgtPortStr);

                
                
                // For "1,2" and "4", this yields m_initiatorPorts {1,2} and m_targetPorts {4}. A
                // missing string fails at split before either array is replaced, and the exception
                // is swallowed.
                try {
                    String[] initPortStrArray = initPortStr.split(",");        
                    String[] tgtPortStrArray  = tgtPortStr.split(",");
                    
                    m_initiatorPorts  = new int[initPortStrArray.length];
                    m_targetPorts     = new int[tgtPortStrArray.length];
                    
                    for (int i=0; i<initPortStrArray.length; i++){
                        m_initiatorPorts[i] = Integer.parseInt(initPortStrArray[i]);
                    }
                
                    for (int j=0; j<tgtPortStrArray.length; j++){
                        m_targetPorts[j] = Integer.parseInt(tgtPortStrArray[j]);
                    }                
                } catch (Exception e){
                    
                }            

        }
    }
    
    /**
     * Sends the named page request with the shared parameters. A negative response status is
     * handed to SwitchCommHandler and turned into null, which every caller treats as "no data".
     */
    private String fetchFile(String file){
        SecureRequest req = new SecureRequest(file, m_parameters);
        Response resp = req.sendWithRetry(getBaseUrl());      
        if (resp.getStatus() < 0){
            SwitchCommHandler.getInstance().checkResponse(m_applet, resp);
            return null;
        }       
        return resp.getData();
    }
    
    /**
     * Loads the config once here, then reads the cached arrays with reload false, so only one
     * wtsyscfg.html fetch happens per call.
     */
    public String getDefaultZoneInfoStringForCommit() {
        loadWTSysCfg();
        
        /* first off, simply grab the initiator and target ports */ 
        int[] inits = getInitiatorPorts(false);
        int[] tgts = getTargetPorts(false);
        
        // Falls back to the fixed twelve-zone string when either port list is absent or empty,
        // because no initiator/target pairs can be formed.
        if ( inits == null || tgts == null
                          || inits.length == 0
                          || tgts.length == 0) {
            return getFixedDazzler8ZoneStr();            
        }
        
        StringBuffer buffer = new StringBuffer();
        // this one here is simple--only one cfg
        buffer.append(formatCfgString(inits,tgts));
        
        // then build one zone per initiator/target pair and sort them
        List list = new ArrayList();
        for (int i = 0; i < inits.length; i++) { // for each
            for (int j = 0; j < tgts.length; j++) {
                list.add(formatZoneString(inits[i],tgts[j])); 
            }
        }
        // The sort is lexicographic on the whole record text, so zone_10_4 comes before zone_2_4.
        // The cfg member list above stays in loop order.
        Collections.sort(list);
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            String element = (String)iter.next();
            buffer.append(element);
        }
        
        // and then we complete the string by enabling the zone
        buffer.append(ENABLE_CHAR);
        buffer.append(CFG_NAME);
        buffer.append(" null ");
        buffer.append(CFG_END); 
        
        Debug.print("DefaultZone", "final: " + buffer.toString());
       
       return buffer.toString();
    }
    
    
    /**
     * Builds the same record layout as getDefaultZoneInfoStringForCommit, but from the two fixed
     * arrays instead of the configured ports.
     */
    public String getFixedDazzler8ZoneStr(){
        
       StringBuffer buffer = new StringBuffer();
       
       //first off, create top level config
        buffer.append(CFG_CHAR);
        buffer.append(CFG_NAME);
        buffer.append(SPACE);
       // Every name but the last is followed by ";", and the last one is appended after the loop,
       // so the list has no trailing separator.
       for(int i=0; i<DAZZLER_ZONE_NAMES.length-1; i++){
             buffer.append(DAZZLER_ZONE_NAMES[i]);
             buffer.append(";");
        }     
        buffer.append(DAZZLER_ZONE_NAMES[DAZZLER_ZONE_NAMES.length-1]);
        buffer.append(SPACE);

       //after that, for each one, add the zone
       for(int i=0; i<DAZZLER_ZONE_NAMES.length; i++){
            buffer.append(ZONE_CHAR);
            buffer.append(DAZZLER_ZONE_NAMES[i]);
            buffer.append(SPACE);
            buffer.append(DAZZLER_ZONE_CONTENTS[i]);
            buffer.append(SPACE);
        }
        
        //add config and enable
        buffer.append(ENABLE_CHAR);
        buffer.append(CFG_NAME);
        buffer.append(" null ");
        buffer.append(CFG_END);
        
        Debug.print("DefaultZone", "dazzler default: " + buffer.toString());
        return buffer.toString();       
    }
    
    
    /**
     * Lists every zone name in the same initiator-major order as the zone records are created,
     * before sorting.
     */
    private String formatCfgString(int[] inits, int[] tgts){
        
        StringBuffer tmpBuffer = new StringBuffer(1024);
        
        tmpBuffer.append(CFG_CHAR);
        tmpBuffer.append(CFG_NAME);        
        tmpBuffer.append(SPACE);
        
        // print out all zones in config
         for (int i = 0; i < inits.length; i++) { // for each
             for (int j = 0; j < tgts.length; j++) {
                tmpBuffer.append(ZONE_NAME);
                tmpBuffer.append(ZONE_NAME_CONNECTOR);
                tmpBuffer.append(inits[i]);
                tmpBuffer.append(ZONE_NAME_CONNECTOR);
                tmpBuffer.append(tgts[j]);
                // Skips the ";" only for the final pair (last initiator and last target); for
                // inits {1,2} and tgts {4}, this gives "zone_1_4;zone_2_4".
                if (( (i != inits.length-1)
                     || (j != tgts.length-1))) {
                     tmpBuffer.append(";");
                   }
             }
        }
        tmpBuffer.append(SPACE);
        
        Debug.print("DefaultZone", "cfg string: "  + tmpBuffer.toString());
        return tmpBuffer.toString();
    }

    /**
     * For portInit 2 and portTgt 5, the result is ZONE_CHAR "zone_2_5 1,2;1,5 ", with both members
     * on LOCAL_SWITCH_DOMAIN.
     */
    private String formatZoneString(int portInit, int portTgt) {        
        StringBuffer tmpBuffer = new StringBuffer(1024);        
        tmpBuffer.append(ZONE_CHAR);
        tmpBuffer.append(ZONE_NAME);
        tmpBuffer.append(ZONE_NAME_CONNECTOR);
        tmpBuffer.append(portInit);
        tmpBuffer.append(ZONE_NAME_CONNECTOR);
        tmpBuffer.append(portTgt);        
        tmpBuffer.append(SPACE);
        tmpBuffer.append(LOCAL_SWITCH_DOMAIN);
        tmpBuffer.append(",");
        tmpBuffer.append(portInit);
        tmpBuffer.append(";");
        tmpBuffer.append(LOCAL_SWITCH_DOMAIN);
        tmpBuffer.append(",");
        tmpBuffer.append(portTgt);
        tmpBuffer.append(SPACE);
        Debug.print("DefaultZone", "zone string: "  + tmpBuffer.toString());
        return tmpBuffer.toString();
    }    
    
    public int commitDefaultZone(){
        // Non-interactive and without a receiver, so a caller only learns whether the commit
        // thread was started.
        return commitDefaultZone(null, false);
    }
    
    /**
     * Returns -1 when the operation is not allowed or the user declines, -2 when the switch
     * already holds the default, and 0 once the thread is started; 0 says nothing about the
     * commit's outcome.
     */
    public int commitDefaultZone(ZoneCommitResponseReceiver commitStatusReceiver, boolean isInteractiveMode){
        boolean isAllowed = isZoneOperationAllowed();
        Debug.print("DefaultZone", "is zone allowed: " + isAllowed);
        if (isAllowed == false){
            FlexOptionPane.showMessageDlg(m_applet, 
                                               ZONE_OPERATION_NOT_ALLOWED,
                                               RESTORE_DEFAULT_ZONE_TITLE,
                                               FlexOptionPane.ERROR_MESSAGE);  
            return -1;          
        }     
        
        if(isInteractiveMode){
               // This check fetches wtsyscfg.html and gzoneinfo.htm before the confirmation dialog
               // appears.
               if(isCurrentZoneDefault()){
                    FlexOptionPane.showMessageDlg(m_applet, 
                                                 CURRENT_ZONE_SETTING_ALREADY_DEFAULT_MSG,
                                                 RESTORE_DEFAULT_ZONE_TITLE,
                                                 1);
                    return -2;         
               }
              
               String confirmMsg = RESTORE_DEFAULT_ZONE_CONFIRM_MSG1 + "\n\n"
                                      + RESTORE_DEFAULT_ZONE_CONFIRM_MSG2;
               // Any reply other than YES_OPTION, including closing the dialog, counts as a
               // cancel.
               int reply = FlexOptionPane.showConfirmDlg(m_applet, 
                                                         confirmMsg,
                                                         RESTORE_DEFAULT_ZONE_TITLE,                                                          
                                                         0); 
               if (reply != FlexOptionPane.YES_OPTION){                                                      
                   return -1; //user cancelled
               }
         }// end: if interactive mode
       
         m_ssLogin = new SecureSANLogin(m_applet);
        
        // The default string is built on the calling thread, which fetches wtsyscfg.html again,
        // before the thread starts. The short constructor sends it as COMMIT_ENABLE, so
        // saveonly=false.
        ZoneCommitThread thread = new ZoneCommitThread(this, m_ssLogin, getDefaultZoneInfoStringForCommit(), commitStatusReceiver);
        thread.start();        

        return 0;
    }

    /**
     * Custom zone commit API for ZoneAdmin
     */
    public int commitZone(String zoneStrToCommit, int commitType, ZoneCommitResponseReceiver commitStatusReceiver){
        
        // Same license and primary-FCS check as commitDefaultZone, but with an empty dialog title
        // and no interactive steps.
        boolean isAllowed = isZoneOperationAllowed();
        Debug.print("DefaultZone", "is zone allowed: " + isAllowed);
        if (isAllowed == false){
            FlexOptionPane.showMessageDlg(m_applet, 
                                          ZONE_OPERATION_NOT_ALLOWED,
                                          "",
                                          FlexOptionPane.ERROR_MESSAGE);  
            return -1;          
        }     
               
        m_ssLogin = new SecureSANLogin(m_applet);
        
        // commitType is passed through; ZoneCommitThread sends saveonly=true only for COMMIT_SAVE.
        ZoneCommitThread thread = new ZoneCommitThread(this, m_ssLogin, zoneStrToCommit, commitType, commitStatusReceiver);
        thread.start();        
        
        // Returns 0 as soon as the thread is started; the result arrives later through the
        // receiver, on the commit thread.
        return 0;
    }
    
    /**
     * Custom zone commit API for Blocking Call
     */
    public int commitZoneBlocking(String zoneStrToCommit, int commitType, ZoneCommitResponseReceiver commitStatusReceiver){
        // Does the same submit-and-poll sequence as ZoneCommitThread.run, but on the caller's
        // thread, so the call can block for many five-second intervals.
        boolean isAllowed = isZoneOperationAllowed();
        final int WAIT_INTERVAL = 5000;
        String data;
        Debug.print("DefaultZone", "is zone allowed: " + isAllowed);
        if (isAllowed == false){
            FlexOptionPane.showMessageDlg(m_applet, 
                                          ZONE_OPERATION_NOT_ALLOWED,
                                          "",
                                          FlexOptionPane.ERROR_MESSAGE);  
            return -1;          
        }     
               
        m_ssLogin = new SecureSANLogin(m_applet);
        try {
            SecureRequest req      = null;
            Response resp          = null;            
                        
            // The one-argument URLEncoder.encode uses the platform default charset to form-encode
            // the zone string.
            data = "zonecfginfo=" + URLEncoder.encode(zoneStrToCommit);
            if(commitType == COMMIT_SAVE){
                data = data + "&saveonly=" + URLEncoder.encode("true");
            } else {
                data = data + "&saveonly=" + URLEncoder.encode("false");
            }   
            
            // The submit request carries both the shared parameters and the fresh login.
            req = new SecureRequest("gzoneinfo.htm", m_parameters, data, m_ssLogin);
            resp = req.sendWithRetry(getBaseUrl());      

            // A negative status is reported to SwitchCommHandler, but processing still goes on
            // with whatever getData returns.
            if (resp.getStatus() < 0){
                SwitchCommHandler.getInstance().checkResponse(m_applet, resp);
            }
            
            Iterator it = ParserUtil.parseInputStream(resp.getData());
            int retCode;
            String commitErrMsg = "";
            
            // Only the first parsed map is examined.
            if (it.hasNext ()){
                HashMap map = (HashMap) it.next();
                
                // super hack. parse the error code else assume a line isnt there.  fix this later
                String sErrCode = (String) map.get(KEY_TXN_ERROR_CODE);
                // A missing errorCode key or a non-numeric value throws here; the catch below
                // reports that as code 2 with the exception message.
                retCode = (Integer.parseInt(sErrCode.trim()));
                
                if (retCode == 0) { // only start txn if command went through
                    String txnId = (String)map.get(KEY_ZONE_TXNID);
                    
                    // 1 means the transaction is still in progress
                    retCode = 1;
                    // Polls for as long as the result is 1, sleeping five seconds before each
                    // poll; an interrupt only cuts that sleep short.
                    while(retCode == 1) {
                        try {
                            Thread.sleep(WAIT_INTERVAL);
                        } catch (InterruptedException e) { }
                        retCode = pollCfgSendResponse(txnId);                            
                    }
                } else { // failed cmd line (e.g. masks) doesn't return txn
                    // A rejected submit has no transaction to poll, so it is reported at once as 2
                    // with the switch's error message.
                    String msg = (String) map.get(KEY_TXN_ERROR_MSG);
                    retCode = 2;
                    commitErrMsg = msg;
                }
            } else { // failed cmd line (e.g. file not found) doesn't return txn
                // An empty reply is also reported as 2, with an empty message.
                retCode = 2;
                commitErrMsg = "";
            }                            
            
            // The receiver is called on this thread before the method returns.
            if(commitStatusReceiver != null) {
                commitStatusReceiver.zoneCommitFinished(retCode, commitErrMsg);
            }              
        } catch (Exception e) {
            Debug.printTrace(e);
            if(commitStatusReceiver != null) {
                commitStatusReceiver.zoneCommitFinished(2, e.getMessage());
            }
        }
        // Returns 0 whenever the permission check passed; the outcome is given only to the
        // receiver.
        return 0;
    }
    
    /**
     * Returns 1 while the matching transaction is not done or no map carries its id. Once done, a
     * negative code becomes 3 and any other code is returned as parsed. A parse or lookup
     * exception becomes 2.
     */
    private int pollCfgSendResponse(String transId) throws Exception {
        int retCode = 1;
        
        // Sends the transaction id in the query string with null parameters and no login.
        SecureRequest req = new SecureRequest("gzoneinfo.htm?" + KEY_ZONE_TXNID+'='+transId, null);
        Response resp = req.sendWithRetry(getBaseUrl());      
        
        String retData = resp.getData();
        String errMsg = "";
        try {
            Iterator it = ParserUtil.parseInputStream(retData);
            HashMap map;
            while (it.hasNext ()){
                map = (HashMap) it.next();
                String retTxnId= (String) map.get(KEY_ZONE_TXNID);
                // Maps for other transactions are skipped; a map with no txnId throws, and the
                // catch turns that into 2.
                if (!retTxnId.equals(transId)) { continue; }
                
                String txnStatus = (String) map.get(KEY_TXN_STATUS);                
                if(! txnStatus.trim().equals(TXN_DONE)){
                    return retCode; 
                }
                
                // super hack. parse the error code else assume a line isnt there.  fix this later
                String sErrCode = (String) map.get(KEY_TXN_ERROR_CODE);
                // Unlike the submit path, the code is not trimmed here, so a value with
                // surrounding spaces throws and yields 2.
                retCode = (Integer.parseInt(sErrCode));
                
                // Negative codes are collapsed to 3; the switch's message is only logged.
                if ( retCode < 0 ) {
                    errMsg = (String) map.get(KEY_TXN_ERROR_MSG);
                    retCode = 3;
                    Debug.print("DefaultZone", errMsg);
                    return retCode;
                } 
                if ( retCode == 0 ) {
                    retCode = 0;                                     
                }
                 
                return retCode;
                                            
            } // hasNext      
            
        } catch (Exception e) {
            Debug.printTrace(e);
            retCode = 2;  
        }
        // When no map matched the id, the value is still 1, so the caller polls again.
        return retCode;
    }
    
        
    /******* API to query what is the zone at the current switch setting *********/
    
    public boolean isCurrentZoneDefault(){
        // Rebuilds the default string, which fetches wtsyscfg.html, and compares it with the
        // switch's current buffer as exact text. String.trim removes characters up to U+0020,
        // which covers the leading CFG_CHAR and the trailing CFG_END, so neither marker affects
        // the comparison.
        String defaultZoneStr = getDefaultZoneInfoStringForCommit();
        String currentZoneStr = getCurrentZoneBuffer();
        if(defaultZoneStr.trim().equals(currentZoneStr.trim())){
            return true;    
        }
        return false;
    }
    
    
    /**
     * Returns "" when the fetch fails. Otherwise it returns the text after "--BEGIN ZONE INFO" up
     * to the first CFG_END, and getTextBetween throws IllegalArgumentException if either marker is
     * missing.
     */
    public String getCurrentZoneBuffer(){
        String data = fetchFile("gzoneinfo.htm");        
        if (data == null){
            return "";
        }
        return getTextBetween(data, "--BEGIN ZONE INFO", String.valueOf(CFG_END));
    }
    
    // TODO: maybe put this in a base class or make the gzoneinfo.htm
    //       call a common parser with this applet
    public boolean isDefZoneAllAccess(){        
        
        // Returns false when the fetch fails; getTextBetween throws if either marker is absent.
        String data = fetchFile("gzoneinfo.htm?cmd=getActiveZone");
        if (data == null){
            return false;
        }
        
        String retData = getTextBetween(data, "--END ZONE CHANGE", "--BEGIN ZONE INFO");
        
        return parse(retData);
    }

    /**
     * Scans lines split on CR and LF for ones starting with "Def". The first one whose value after
     * "=" is "allaccess" or "noaccess" (any case) decides the result. Other values are ignored,
     * and false is returned when no line decides.
     */
    public boolean parse(String rawdata) {
        String defString = null; 
        String defAccessString = null; 
        
        StringTokenizer linedefTok = new StringTokenizer(rawdata, "\n\r");

        // StringTokenizer yields no tokens for empty or line-break-only input, so that case is
        // false.
        if(linedefTok.countTokens() == 0) {
            return false;
        }         
   
        
        while (linedefTok.hasMoreTokens()){
            defString = linedefTok.nextToken();
            // Lines made only of whitespace are skipped.
            if(defString.trim().equals("") || (defString.length() == 0)) {
                continue;
            }
            
            if(defString.startsWith("Def")) { 
              // The text before the first "=" is discarded, and the token after it is taken as the
              // value. A "Def" line without "=" makes the second nextToken throw
              // NoSuchElementException.
              StringTokenizer tok = new StringTokenizer(defString, "=");
              tok.nextToken();
              defAccessString = tok.nextToken();
          
              if(defAccessString.equalsIgnoreCase("noaccess")) { 
                  return false;
              }
              if(defAccessString.equalsIgnoreCase("allaccess")) { 
                  return true;
              }
          }
        }       
        
        // default
        return false;
    }
    
   
    /**
     * Check whether the zone is license in this switch
     * - also checks whether the FCS is the primary one
     */

    private boolean isZoneOperationAllowed(){
        
        // Requires "Zoning" among the licensed features. If the fabric is secured, this switch
        // must also be the primary FCS; an unsecured fabric needs no primary check.
        boolean isZoneLicensed = false;
        boolean isSecureFabric = false;
        boolean isPrimaryFCS = false;           

        String data = fetchFile("switch.html");     

        
        // A failed fetch of switch.html denies the operation.
        if(data == null){
            return false;
        }
        
        Iterator hashMapIterator = ParserUtil.parseInputStream(data);
        HashMap map;
        String key;

        // this code is here because switch.html should return more than
        // only one hash map
        HashMap switchSectionMap = null;
        boolean isMapFound = false;
        // Picks the first map that has a BLOCK_ID key (trimmed, any case) whose value is
        // SWITCH_INFORMATION (any case).
        while(hashMapIterator.hasNext()){
            map = (HashMap) hashMapIterator.next();            
            for (Iterator it = map.keySet().iterator(); it.hasNext();) {
                key = (String)it.next();
                key = key.trim();
                // Reset for every key, so only the BLOCK_ID entry's own value can match.
                String blockType = "";
                // make sure its a switch information block
                if(key.equalsIgnoreCase(BLOCKID)) {
                    blockType = (String)map.get(key);
                } 
                if(blockType.equalsIgnoreCase(SWITCHKEY)) { 
                    isMapFound = true;
                    break; 
                } 
            }
            if(isMapFound) { 
                switchSectionMap = map;
                break; 
            }
        }
       
       String licensedFeature = (String)switchSectionMap.get(KEY_LICENSEDFEATURE);
       
        // The license list is comma-separated, and each item is trimmed and matched ignoring case,
        // so " zoning " counts.
        StringTokenizer tokens = new StringTokenizer(licensedFeature, ",");
        while(tokens.hasMoreTokens()){
            String token = tokens.nextToken().trim();
            if("Zoning".equalsIgnoreCase(token)){
                isZoneLicensed = true;
            }
        }            
                
        if (isZoneLicensed == false){
            return false;
        } else {
            // Zero means false and any other value means true, for both this flag and the
            // primary-FCS flag.
            isSecureFabric = (ParserUtil.getInt((String)(switchSectionMap.get(KEY_ISFABRICSECURED)))==0)?false:true;
            // make this easy, if its not secured then what does it matter whether its primary
            if ( !isSecureFabric) { return true; }
            
            isPrimaryFCS = (ParserUtil.getInt((String)(switchSectionMap.get(KEY_ISPRIMARYFCS)))==0)?false:true;      
            if ( !isPrimaryFCS) { return false; }                               
        }
        
        return true;
    }    

   /**
    * Returns the text after the first occurrence of delim1 up to the first occurrence of delim2.
    * For "A[x]B", with delim1 "[" and delim2 "]", the result is "x". The first delim2 must not
    * come before the end of delim1, or substring throws.
    */
   public static String getTextBetween(String data, String delim1, String delim2) throws IllegalArgumentException {
        int start = data.indexOf(delim1);
        int end   = data.indexOf(delim2);
        
        if(start == -1) {
            Debug.print("DefaultZone", "Error parsing: " + data );
            throw new IllegalArgumentException("Delimiter not found: " + delim1);
        }
        if(end == -1) {
            Debug.print("DefaultZone", "Error parsing: " + data );
            throw new IllegalArgumentException("Delimiter not found: " + delim2);
        }

        // The strip loops run one after another, so a leading "\n\r\nX" loses "\n" in the first
        // loop and "\r\n" in the second, leaving "X".
        String hold = data.substring(start+delim1.length(), end);
        // strip leading and trailing line breaks
        while(hold.startsWith("\n")) hold = hold.substring(1);
        while(hold.startsWith("\r\n")) hold = hold.substring(2); 
        while(hold.startsWith("\n\r")) hold = hold.substring(2); 
        while(hold.endsWith("\n")) hold = hold.substring(0,hold.length()-1);
        while(hold.endsWith("\n\r")) hold = hold.substring(0, hold.length()-2);
        while(hold.endsWith("\r\n")) hold = hold.substring(0, hold.length()-2);
        return hold;
    }

    /****** inner class ***********************************************/

    private static class ZoneCommitThread extends Thread {
        
        /**
         * The outer handler supplies the shared parameters, the applet for error reporting, and
         * the base URL.
         */
        private final DefaultZoneHandler zoneHandler;
        SecureSANLogin ssLogin = null;
        ZoneCommitResponseReceiver zoneCommitReceiver = null;
        String zoneInfoStr = null;
        /**
         * Only COMMIT_SAVE changes the request, to saveonly=true.
         */
        private int commitType = 0;
        private int toAbort = 0;
        private boolean timeout = false;
        /**
         * Set by pollCfgSendResponse when the switch reports a negative code; it is only logged,
         * and the receiver gets an empty message with code 3.
         */
        private String errMsg = "";
       
        public ZoneCommitThread(DefaultZoneHandler zoneHandler, SecureSANLogin ss, String zoneStrToCommit, ZoneCommitResponseReceiver zcrr){
            // Defaults to COMMIT_ENABLE, so saveonly=false.
            this(zoneHandler, ss, zoneStrToCommit, COMMIT_ENABLE, zcrr);
        }     
       
        public ZoneCommitThread(DefaultZoneHandler zoneHandler, SecureSANLogin ss, String zoneStrToCommit, int type,
                                ZoneCommitResponseReceiver zcrr){
            this.zoneHandler = zoneHandler;
            ssLogin = ss;
            zoneInfoStr = zoneStrToCommit;
            zoneCommitReceiver = zcrr;
            commitType = type; // e.g. save, enable, disable, clear
        }    
        
        /**
         * Runs on this background thread, so the receiver's zoneCommitFinished is called off the
         * thread that started the commit.
         */
        public void run(){
            // begin the txn, poll for status if it was accepted,
            // then report the result
            try {
                SecureRequest req      = null;
                Response resp          = null;            
                           
                // Same form-encoded payload as commitZoneBlocking: the zone string plus saveonly
                // true or false.
                String data = "zonecfginfo=" + URLEncoder.encode(zoneInfoStr);
                
                if(commitType == COMMIT_SAVE){
                    data = data + "&saveonly=" + URLEncoder.encode("true");
                } else {
                    data = data + "&saveonly=" + URLEncoder.encode("false");
                }   
                
                req = new SecureRequest("gzoneinfo.htm", zoneHandler.m_parameters, data, ssLogin);
                resp = req.sendWithRetry(zoneHandler.getBaseUrl());      

                // A negative status is reported to SwitchCommHandler, and parsing still continues
                // with the returned data.
                if (resp.getStatus() < 0){
                    SwitchCommHandler.getInstance().checkResponse(zoneHandler.m_applet, resp);
                }
                
                Iterator it = ParserUtil.parseInputStream(resp.getData());
                int retCode;
                String commitErrMsg = "";
                
                if (it.hasNext()){
                    HashMap map = (HashMap) it.next();
                    
                    // super hack. parse the error code else assume a line isnt there.  fix this later
                    String sErrCode = (String) map.get(KEY_TXN_ERROR_CODE);
                    // A missing or non-numeric errorCode throws and reaches the catch below, which
                    // reports code 2 with the exception message.
                    retCode = (Integer.parseInt(sErrCode.trim()));
                    
                    if(retCode == 0) {
                        String txnId = (String)map.get(KEY_ZONE_TXNID);
                        final int WAIT_INTERVAL = 5000;
                        
                        // 1 means the transaction is still in progress
                        retCode = 1;
                        timeout = false;
                         
                        // Polls every five seconds for as long as the result stays 1.
                        while((retCode == 1) && (timeout == false)) {
                            try {
                                Thread.sleep(WAIT_INTERVAL);
                            } catch (InterruptedException e) {}
                            retCode = pollCfgSendResponse(txnId);                            
                        }                    
                    } else {
                        // A rejected submit has no transaction and is reported as 2 with the
                        // switch's message.
                        String msg = (String) map.get(KEY_TXN_ERROR_MSG);
                        retCode = 2;
                        commitErrMsg = msg;
                    }
                } else {
                    // An empty reply yields 2 with an empty message.
                    retCode = 2;
                    commitErrMsg = "";
                }                            
                
                if(zoneCommitReceiver != null) {
                    zoneCommitReceiver.zoneCommitFinished(retCode, commitErrMsg);
                }              
            } catch (Exception e) {
                // Any failure, including a parse error, reaches the receiver as code 2 with the
                // exception's message.
                Debug.printTrace(e);
                if(zoneCommitReceiver != null) {
                    zoneCommitReceiver.zoneCommitFinished(2, e.getMessage());
                }
            }
        }  

        /**
         * Same polling rules as the outer pollCfgSendResponse: 1 while not done or unmatched, 3
         * for a negative code, 2 on a parse failure, and otherwise the parsed code. It also stores
         * the switch's message in errMsg.
         */
        private int pollCfgSendResponse(String transId) throws Exception {
            int retCode = 1;
            
            // Polls with the transaction id in the query string, null parameters and no login.
            SecureRequest req = new SecureRequest("gzoneinfo.htm?" + KEY_ZONE_TXNID+'='+transId, null);
            Response resp = req.sendWithRetry(zoneHandler.getBaseUrl());      
            
            String retData = resp.getData();
            
            try {
                Iterator it = ParserUtil.parseInputStream(retData);
                HashMap map;
                while (it.hasNext ()){
                    map = (HashMap) it.next();
                    String retTxnId= (String) map.get(KEY_ZONE_TXNID);
                    // Maps for other transactions are skipped, so only the reply for this commit's
                    // id counts.
                    if (!retTxnId.equals(transId)) { continue; }
                    
                    String txnStatus = (String) map.get(KEY_TXN_STATUS);                
                    if(! txnStatus.trim().equals(TXN_DONE)){
                        return retCode; 
                    }
                    
                    // super hack. parse the error code else assume a line isnt there.  fix this later
                    String sErrCode = (String) map.get(KEY_TXN_ERROR_CODE);
                    // Parsed without trim; a padded value throws and is reported as 2.
                    retCode = (Integer.parseInt(sErrCode));
                    
                    if ( retCode < 0 ) {
                        errMsg = (String) map.get(KEY_TXN_ERROR_MSG);
                        retCode = 3;
                        Debug.print("DefaultZone", errMsg);
                        return retCode;
                    } 
                    if ( retCode == 0 ) {
                        retCode = 0;                                     
                    }
                     
                    return retCode;
                                                
                } // hasNext      
                
            } catch (Exception e) {
                Debug.printTrace(e);
                retCode = 2;  
            }
            // Still 1 when no map matched, so run polls again after the next interval.
            return retCode;
        }
    }
    
}
