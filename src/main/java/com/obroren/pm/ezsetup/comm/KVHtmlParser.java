package com.obroren.pm.ezsetup.comm;

import com.obroren.wtcommon.debug.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Command result adapter for Web Services. It translates HTTP CGI
 * output into a Map object based on the EZ zen format.
 * 
 * For example.
 * --BEGIN type name <newline>
 * k1=v1 <newline>
 * k2=v2 <newline>
 * … <repeat key value pairs>
 * --END <newline>
 * 
 * This first line is the identifer for the key value pairs
 * that are next. Then the final line is the terminator
 *  
 */

public class KVHtmlParser
{
    public static final String beginDelim = "--BEGIN";

    public static final String endDelim = "--END";

    public static final String keyValueDelim = "=";

    public static final String ARGC = "argc";

    public static final String ARGV = "argv";

    public static final String ERRORMSG = "ErrorMessage";

    public static final String ERRORCODE = "ErrorCode";

    public static final String _BLOCK = "BLOCK_ID";

    public static final String _CFG = "CONFIG";

    public static final String _TYPE = "type";

    public static final String _NAME = "name";

    /**
     * The counter is static and never reset, so IDs for unnamed blocks keep growing across all
     * parses in the process.
     */
    private static long blockCount = 0L;

    /**
     *  Return a Map object representing the the resultant output 
     *  of the Web Services result Parser. This is essentially 
     *  an adapter for the Communication layer.
     *  
     * @param dataStr raw response text
     * @return map of block id to key-value map, or null for empty input
     */
    public static Map parseString(String dataStr)
    {
        // Blank input gives null, not an empty map.
        if (dataStr == null || dataStr.trim().length() < 1) return null;

        // the data will be in fact be a container of Key value pairs
        // use a hash Map to make it easier for retrieval of anything by unique ID
        Map dataMap = new HashMap();

        parseBuffer(dataMap, dataStr);

        return dataMap;
    }

    /**
     * 
     * @param m hold the key values
     * @param s is the block header line
     */
    public static void parseHeader(Map m, String s)
    {
        // parsing header
        // get a String Tokenizer for > x,y,z . . . separated by
        //  white spaces
        int argc = 0;

        ArrayList argv = null;

        StringTokenizer st = new StringTokenizer(s);

        // The first token, the begin marker, is skipped. For example, "--BEGIN zone cfg1" gives
        // argc 2, argv [zone, cfg1] and BLOCK_ID "zone_cfg1".
        if (st.hasMoreTokens()) st.nextToken();

        argc = st.countTokens();
        if (argc > 0)
        {
            argv = new ArrayList();

            while (st.hasMoreTokens())
            {
                argv.add(st.nextToken());
            }

            m.put(ARGC, new Integer(argc));
            m.put(ARGV, argv);

            // construct an ID and a KV for this block in the hash map
            StringBuffer sb = new StringBuffer();

            int sz = argv.size();
            for (int i = 0; i < sz; i++)
            {
                sb.append(argv.get(i));
                if (i != sz - 1) sb.append("_");
            }
            m.put(_BLOCK, sb.toString());
        }

    }

    /**
     * Tokens are taken in pairs as key then value, so "a=b" gives a->b. A trailing key with no
     * value maps to "". A value that itself has '=' is split into more pairs.
     */
    public static void parseKeyValue(Map m, String str, String delim)
    {
        // ======================
        // 2. parse out all key values into a Map
        // 	(KV = Key Values).
        // note that the value list should then correspond to this list
        // OK, at this pt we have to read in all k-v pairs into hash map
        String[] tokens = str.split(delim);

        // the strings pairs will appear as k1=v1,k2=v2,k3=v3 ...

        if (tokens == null || tokens.length < 1) return;

        String key = "";
        String value = "";

        for (int i = 0; i < tokens.length; i++)
        {
            // essentially we are stuffing a bunch of KV's into a hash Map
            key = tokens[i];

            // if key exists then the next element in array should be value
            // The pre-increment takes the value token and skips it on the next pass.
            if (i < tokens.length - 1)
                value = tokens[++i];
            else
                value = "";

            //	 		put into hash map 
            m.put(key, value);
        }
    }

    public static void parseBuffer(Map m, String str)
    {
        // 1. INITIAL CHECKS
        // the message is in ( raw data from client )
        if (m == null || str == null) return;

        try
        {
            // If there is no <PRE> tag, indexOf gives -1 and sind becomes 4, so text without
            // proper tags is either cut oddly or throws and the parse ends with an empty map.
            int sind = str.indexOf("<PRE>") + "<PRE>".length();
            int eind = str.indexOf("</PRE>");
            str = str.substring(sind, eind);

        }
        catch (Exception e)
        {
            Debug.print(e);
            return;
        }

        String delim = "\n";
        String tokens[] = str.split(delim);

        // lets first traverse the string and turn this into pairs of key values into array
        if (tokens == null || tokens.length < 1) return;

        Map map = null;

        StringBuffer sb = new StringBuffer();

        // loop through each token
        for (int i = 0; i < tokens.length; i++)
        {
            if (tokens[i] == null || tokens[i].trim().length() < 1) continue;

            // Lines are matched by contains, not starts-with, so any line holding "--BEGIN" or
            // "--END" acts as a delimiter.
            if (tokens[i].indexOf(beginDelim) > -1)
            {
                // inside block get a new map
                map = new HashMap();

                // also take the identifer and pack it in there for safe keeping
                parseHeader(map, tokens[i]);

                if (Debug.isDebugEnabled())
                {
                    Debug.print("Parse", tokens[i]);
                    Debug.print("Parse", map);
                    Debug.print("Parse", "=====================\n");
                }
            }
            else if (tokens[i].indexOf(endDelim) > -1)
            {
                // KV for debug output
                Iterator it = map.entrySet().iterator();

                if (Debug.isDebugEnabled())
                {
                    while (it.hasNext())
                    {
                        Map.Entry ent = (Map.Entry) it.next();
                        Debug.print("Parse", ent.getKey() + "=" + ent.getValue());
                    }
                    Debug.print("Parse", "=====================\n");
                }

                // ======================
                // 3. point the key value parsed tokens
                // to a Map
                String id = (String) map.get(_BLOCK);

                // Blocks with the same header share a BLOCK_ID, so a later block replaces an
                // earlier one in the result.
                if (id != null)
                    m.put(id, map);
                else
                {
                    // A block with no header words gets a generated ID such as BLOCK_ID_1.
                    id = _BLOCK + "_" + String.valueOf(++blockCount);
                    m.put(id, map);
                }
            }
            // parse normal key-values from text
            else
            {
                sb.append(tokens[i]);

                // A line is joined with the next non-blank one when that line has no '=' and is not
                // a delimiter, so values that span lines are kept together with their line breaks.
                int n = i + 1;
                while (n < tokens.length && (tokens[n] == null || tokens[n].trim().length() < 1)) n++;
                if (n < tokens.length && tokens[n].indexOf(keyValueDelim) < 0
                    && tokens[n].indexOf(beginDelim) <= -1 && tokens[n].indexOf(endDelim) <= -1)
                    sb.append("\n");
                else
                {
                    // Key-value lines before any --BEGIN have no map to go into, so parsing them
                    // fails.
                    parseKeyValue(map, sb.toString(), keyValueDelim);
                    // make sure to reset buffer length to zero
                    sb.setLength(0);
                }
            }
        }
    }

    /**
     * @param args path of the file to parse
     */
    public static void main(String[] args)
    {
        BufferedReader reader = null;

        StringBuffer sb = new StringBuffer();

        try
        {
            reader = new BufferedReader(new FileReader(args[0]));

            String line = reader.readLine();

            while (line != null)
            {
                // The newline is added back after each line, since parseBuffer splits on "\n".
                sb.append(line + " \n");
                line = reader.readLine();
            }

            Map m = KVHtmlParser.parseString(sb.toString());

            System.err.println(m);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                reader.close();
            }
            catch (Exception er)
            {}
        }
    }
}
