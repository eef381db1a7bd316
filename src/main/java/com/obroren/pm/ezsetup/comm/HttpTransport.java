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
 * A simple wrapper class for using the switch HTTP command interfaces.
 * Responses are parsed by KVHtmlParser into a Map of key-value blocks,
 * see KVHtmlParser for the format.
 */
public class HttpTransport
{

    /**
     *  doGetHtml is a wrapper interface to send GET requests to the
     *  Switch for basic configuration and status monitoring. HTTP 
     *  responses are parsed to conform to the EZZen KV format, and
     *  filled up to a Map object.
     *  
     * @param baseURL is a URL pointing to the Switch HTTP server
     * @param file is the file requested from the Switch
     * @return Data structure for holding EZZen command results.
     * @throws Exception propagate exception to caller
     */
    public static Map doGetHtml(URL baseURL, String file)
        throws Exception
    {
        // A null base URL fails before any network request is made.
        if (baseURL == null)
        {
            throw new IllegalArgumentException("Base URL is null");
        }

        Map result = null;

        Hashtable params = null;

        SecureRequest request = null;

        Response response = null;

        try
        {
            request = new SecureRequest(file, null);
            // The license check below needs the response, so the switch is always contacted first
            // and an unlicensed switch still costs one round trip.
            response = request.sendWithRetry(baseURL);

            Debug.print("Transport", "getResp=>\n" + response.getData());

            /**
			 * look at response, if no webtools license then bounce out of here.
			 */
        	if(!LicenseHandler.getInstance().hasWebLicense(response))
        		throw  new InterruptedException("Switch does not have web license. Interrupted from continueous operation.");

            // parse result text into Map into memory for retrieval later on
            result = KVHtmlParser.parseString(response.getData());

        }
        catch (Exception e)
        {
            Debug.printTrace(e);
            throw e;
        }

        return result;
    }

    /**
     * doPostHtml is a wrapper interface to send POST requests to the
     * Switch for basic configuration and status monitoring. HTTP 
     * responses are parsed to conform to the EZZen KV format, and
     * filled up to a Map object. The value is URL-encoded and sent
     * as a single key=value pair.
     * 
     * @param baseURL is a URL pointing to the Switch HTTP server
     * @param file is the file posted to on the Switch
     * @param setKey key of the posted value
     * @param setStr value to post
     * @return Data structure for holding EZZen command results.
     * @throws Exception propagate exception to caller
     */
    public static Map doPostHtml(URL baseURL, String file, String setKey,
        String setStr)
        throws Exception
    {
        if (baseURL == null || file == null || setKey == null || setStr == null)
        {
            throw new IllegalArgumentException(
                "All arguments cannot be null.");
        }

        Debug.print("Transport", "postStr==>" + setStr);

        // Only the value is URL-encoded; setKey is sent as given, so a key with '=' or '&' would
        // corrupt the form body.
        return doPostHtml(baseURL, file, setKey + "=" + URLEncoder.encode(setStr));
    }

    /**
     * postStr must already be form-encoded, because this overload sends it as is under the form
     * content type.
     */
    public static Map doPostHtml(URL baseURL, String file, String postStr)
        throws Exception
    {
        if (baseURL == null || file == null || postStr == null)
        {
            throw new IllegalArgumentException(
                "All arguments cannot be null.");
        }

        Map result = null;

        Hashtable params = null;

        SecureRequest request = null;

        Response response = null;

        try
        {
            // constructing POST interface over SecureRequest is really simple. 
            params = new Hashtable();
            params.put("Content-Type", "application/x-www-form-urlencoded");

            request = new SecureRequest(file, params, postStr);
            response = request.sendWithRetry(baseURL);

            Debug.print("Transport", "postResp==>" + response.getData());

            /**
			 * look at response, if no webtools license then bounce out of here.
			 */
            if(!LicenseHandler.getInstance().hasWebLicense(response))
            	throw new InterruptedException("Switch does not have web license. Interrupted from continueous operation.");
            
            result = KVHtmlParser.parseString(response.getData());

        }
        catch (Exception e)
        {
            Debug.printTrace(e);
            throw e;
        }

        return result;
    }
    

    /**
     * Reads only the first block the map's iterator returns. With more than one block in the
     * HashMap, which one is read is not fixed.
     */
    public static int getErrorCode(Map retm)
    {
        int ec = 0;

        // A null map, an empty map or a non-numeric code is logged and reported as 0, which means
        // no error.
        try
        {
            Iterator it = retm.values().iterator();
            Map m = (Map) it.next();
            if (m != null)
            {
                String err = (String) m.get(KVHtmlParser.ERRORCODE);
                if (err != null)
                {
                    ec = Integer.valueOf(err).intValue();
                }
            }

        }
        catch (Exception e)
        {
            Debug.printTrace(e);
        }
        return ec;
    }

    public static String getErrorMessage(Map retm)
    {
        String err = null;

        try
        {
            Iterator it = retm.values().iterator();
            Map m = (Map) it.next();
            err = (String) m.get(KVHtmlParser.ERRORMSG);
            // Semicolons become line breaks for display. For example, "a;b" is shown on two lines.
            if (err != null) err = err.replace(';', '\n');

        }
        catch (Exception e)
        {
            Debug.printTrace(e);
        }
        return err;
    }

    /**
     * True only when the first block has an ErrorCode that parses to a non-zero number; a missing
     * or bad code counts as no error.
     */
    public static boolean hasError(Map retm)
    {

        boolean rc = false;

        try
        {
            Iterator it = retm.values().iterator();
            Map m = (Map) it.next();

            if (m != null && m.containsKey(KVHtmlParser.ERRORCODE))
            {
                int ec = 0;
                String err = (String) m.get(KVHtmlParser.ERRORCODE);
                if (err != null)
                {
                    ec = Integer.valueOf(err).intValue();
                }

                if (ec != 0) rc = true;
            }

        }
        catch (Exception e)
        {
            Debug.printTrace(e);
        }

        return rc;
    }

}
