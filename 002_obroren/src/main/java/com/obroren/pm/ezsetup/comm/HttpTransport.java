package com.obroren.pm.ezsetup.comm;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.license.LicenseHandler;
import com.obroren.wtcommon.net.Response;
import com.obroren.wtcommon.secsan.SecureRequest;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * Perform the HTTP SAN secure message send and receive.
 *
 */
public class HttpTransport {

    /**
     * Send a SAN secure HTTP GET request
     * 
     * @param baseURL Base URL of the destination server.
     * @param file File name of the CGI program
     * @return The response map after HTML formatted response has been parsed.  Null
     *  if the response is empty.
     */
    public static Map doGetHtml(URL baseURL, String file) throws Exception {
        if (baseURL == null)
            throw new IllegalArgumentException("Base URL is null");
        Map result = null;
        Hashtable params = null;
        SecureRequest request = null;
        Response response = null;

        try {
            request = new SecureRequest(file, null);
            response = request.sendWithRetry(baseURL);
            Debug.print("Transport","getResp=>\n"+response.getData());
            
            // A switch without a web license fails the call with InterruptedException even when
            // the HTTP exchange worked.
            if (!LicenseHandler.getInstance().hasWebLicense(response))
            	throw new InterruptedException("Switch does not have web license. Interrupted from continueous operation.");
            
            // The result is null when the response body is empty or blank.
            result = KVHtmlParser.parseString(response.getData());
            
	    }
        catch (Exception e) {
            // Every failure is logged and then thrown again, so callers still see the original
            // exception.
            Debug.printTrace(e);
            throw e;

        }

        return (result);
    }
    
    /**
     * Send a SAN secure HTTP POST request.  Key and string value will be
     * encoded as kep/value message.
     * 
     * @param baseURL Base URL of the destination server.
     * @param file File name of the CGI program
     * @param setKey CGI parameter key
     * @param setStr Value to send
     * @return The response map after HTML formatted response has been parsed.  Null
     *  if the response is empty.
     */
    public static Map doPostHtml(
    		URL baseURL, 
    		String file, 
    		String setKey, 
    		String setStr) throws Exception {
        if (baseURL == null || file == null || setKey == null || setStr == null)
            throw new IllegalArgumentException("All arguments cannot be null.");

        Debug.print("Transport","postStr==>"+setStr);

        StringBuffer sb = new StringBuffer();
        // Only the value is URL-encoded and the key goes out as given, so a key that has '=' or
        // '&' in it would break the pair.
        sb.append(setKey + "=" + URLEncoder.encode(setStr));

        return (doPostHtml(baseURL, file, sb.toString()));        
    }


    /**
     * Send a SAN secure HTTP POST request with ready formatted key/values pair
     * string
     *                         
     * @param baseURL Base URL of the destination server.
     * @param file File name of the CGI program
     * @param postStr Values to send formattted as key/value pair.
     * @return The response map after HTML formatted response has been parsed.  Null
     *  if the response is empty.
     */
    public static Map doPostHtml(URL baseURL, String file, String postStr) throws Exception {
        if (baseURL == null || file == null || postStr == null)
            throw new IllegalArgumentException("All arguments cannot be null.");
        Map result = null;
        Hashtable params = null;
        SecureRequest request = null;
        Response response = null;

        try {

            params = new Hashtable();
            // The form content type tells the CGI to read the body as urlencoded key/value pairs.
            params.put("Content-Type", "application/x-www-form-urlencoded");
            request = new SecureRequest(file, params, postStr);
            response = request.sendWithRetry(baseURL);
            Debug.print("Transport","postResp==>"+response.getData());
            
            if (!LicenseHandler.getInstance().hasWebLicense(response))
            	throw new InterruptedException("Switch does not have web license. Interrupted from continueous operation.");
            
            result = KVHtmlParser.parseString(response.getData());

        }
        catch (Exception e) {
            Debug.printTrace(e);
            throw e;
        }

        return (result);
    }

    /**
     * This returns 0 when the map is null, empty or has no ErrorCode, and also when the code is
     * not a number, since the exception is swallowed.
     */
    public static int getErrorCode(Map retm) {

        int ec = 0;
        Iterator it = null;

        try {
            // take it out of the first record
            // let's just trust there is only
            // one record in the map
            it = retm.values().iterator();
            // Only the first block the values iterator returns is read, and a HashMap gives no
            // fixed order when there are several blocks.
            Map m = (Map) it.next();
            if (m != null) {
                String err = (String) m.get(KVHtmlParser.ERRORCODE);
                if (err != null)
                    ec = Integer.valueOf(err).intValue();
            }
        }
        catch (Exception e) {
            Debug.printTrace(e);
        }

        return ec;
    }
    
    /**
     * Retrieve error message
     * 
     * @param retm Response map
     * @return Error message
     */
    public static String getErrorMessage(Map retm) {

        String err = null;
        Iterator it = null;

        try {
            // take it out of the first record
            // let's just trust there is only
            // one record in the map
            it = retm.values().iterator();
            Map m = (Map) it.next();
            err = (String) m.get(KVHtmlParser.ERRORMSG);
            if (err != null)
                err = err.replace(';', '\n');
        }
        catch (Exception e) {
            Debug.printTrace(e);
        }

        return err;
    }
    
    /**
     * This is true only when the first block has a numeric ErrorCode that is not zero, and any
     * parse failure gives false.
     */
    public static boolean hasError(Map retm) {
        boolean rc = false;
        Iterator it = null;

        try {
            // take it out of the first record
            // let's just trust there is only
            // one record in the map
            it = retm.values().iterator();
            Map m = (Map) it.next();
            if (m != null && m.containsKey(KVHtmlParser.ERRORCODE)) {

                int ec = 0;
                String err = (String) m.get(KVHtmlParser.ERRORCODE);
                if (err != null)
                    ec = Integer.valueOf(err).intValue();
                if (ec != 0)
                    rc = true;

            }
        }
        catch (Exception e) {
            Debug.printTrace(e);
        }

        return rc;
    }
}
