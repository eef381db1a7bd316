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
 * 
 * This class is used to parse key/value pairs contained within HTML.  It can
 * handle sets of key/value pairs as well as interprete HTML boundaries that
 * may be embedded in the HTML document.  It can also store the ARGV and ARGC
 * of the message block if the HTML doc has the corresponding boundary sequences.
 * 
 * 
 *
 */
public class KVHtmlParser {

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
    * This counter is static and never reset, so ids of unnamed blocks keep rising across all
    * parses in the JVM.
    */
   private static long blockCount = 0;


   /**
    * Parses the string for the key/value pairs and returns a map that contains
    * the pairs and any associated block values.
    * 
    * @param dataStr String containing the HTML data.
    * @return Unordered Map of parsed key/value pairs broken into blocks using
    * the beginDelim and endDelim strings parsed of the dataStr.
    */
   public static Map parseString (String dataStr) {

      // Null or blank input gives null rather than an empty map.
      if (dataStr == null || dataStr.trim().length() < 1) return null;
      Map dataMap = new HashMap();

      parseBuffer (dataMap, dataStr);

      return dataMap;
   }

   /**
    * If the string has a beginning, check if there is a array of values as an
    * argv and argc after the block beginning tag.
    * 
    * @param m Map object that will hve argv and argc values added if found.
    * @param s String of HTML data to parse.
    */
   public static void parseHeader( Map m, String s) {
      //		 check if there is a non-null value
      // behind the BEGIN parameter
      ArrayList argv = null;
      int argc = 0;
      StringTokenizer st = new StringTokenizer(s);
      // The first token is the --BEGIN marker itself, so only the words after it count as
      // arguments.
      if (st.hasMoreTokens()) st.nextToken();
      argc = st.countTokens();
      if (argc > 0) {
         argv = new ArrayList();
         while (st.hasMoreTokens()) {
            argv.add(st.nextToken());
         }
         m.put( ARGC, new Integer(argc));				
         m.put( ARGV, argv);

         StringBuffer sb = new StringBuffer();
         int sz = argv.size();
         for(int i=0; i<sz; i++) {
             sb.append(argv.get(i));
             // The arguments are joined with underscores to form the block id, so "--BEGIN port 3"
             // gives "port_3".
             if(i !=sz-1)
                 sb.append("_");
         }
         m.put( _BLOCK, sb.toString());
         return;
      }		
   }


   /**
    * Parse the key/value pairs separated by the delimiter.
    * 
    * @param m Map to store parsed key/value pairs in.
    * @param str The string containing the pairs.
    * @param delim Delimiter between keys and values.
    */
   public static void parseKeyValue( Map m, String str, String delim) {
      // split takes a regex, and a delimiter that is a regex metacharacter would split in the
      // wrong places.
      String [] tokens = str.split(delim);

      if (tokens == null || tokens.length < 1) return;

      String key = "";
      String value ="";
      for (int i = 0; i < tokens.length; i++) {

         key = tokens [i];
         // Tokens are read in key/value pairs, and an odd last token becomes a key with an empty
         // value, so "a=b=c" gives a=b and c="".
         if (i < tokens.length - 1) {

            i++;
            value = tokens [i];
         }
         else
            value = "";

         m.put(key, value);
      }
   }	

    /**
     * Parse the entry key/value pairs until the endDelim string has been met.
     * 
     * @param m Map to store parsed key/value pairs in.
     * @param str The string block containing the values.
     */
    public static void parseBuffer( Map m, String str) {
        if (m == null || str == null)
            return;
        
        try {

            // Only the text between <PRE> and </PRE> is parsed, and a missing </PRE> makes
            // substring throw, which ends the parse with the map left empty.
            int sind = str.indexOf("<PRE>") + "<PRE>".length();
            int eind = str.indexOf("</PRE>");
            str = str.substring(sind,eind);
        } catch (Exception e) {
            Debug.print(e);
            return;
        }
        
        String[] tokens = str.split( "\n");

        if (tokens == null || tokens.length < 1)
            return;
        
        Map map = null;
        StringBuffer sb = new StringBuffer();
        
        for (int i = 0; i < tokens.length; i++) {
            if (tokens[i] == null || tokens[i].trim().length() < 1)
                continue;

            if (tokens[i].indexOf(beginDelim) > -1) {
                // create a new map to handle the information
                map = new HashMap();
                parseHeader( map, tokens[i]);
                if (Debug.isDebugEnabled()) {
                    Debug.print("Parse", tokens[i]);
                    Debug.print("Parse", map);
                    Debug.print("Parse", "=====================\n");
                }
                
            }
            else {
                if (tokens[i].indexOf(endDelim) > -1) {
                    
                    // The map is null if --END comes before any --BEGIN, and then this throws a
                    // NullPointerException.
                    Iterator it = map.entrySet().iterator();
                    
                    if (Debug.isDebugEnabled()) {
                        while (it.hasNext()) {
                            Map.Entry ent = (Map.Entry) it.next();
                            Debug.print("Parse", ent.getKey() + "=" + ent.getValue());
                        }
                        Debug.print("Parse", "=====================\n");
                    }
    
                    // give each block an id
                    String id = (String) map.get(_BLOCK);
                    // A block with the same argv as an earlier one replaces it in the result map.
                    if (id != null) {
                        m.put( id, map);
                    }
                    else {
                        id = "BLOCK_ID_" + String.valueOf(++blockCount);
                        m.put(id, map);
                    }
                    
                }
                else {

                    // A following line without '=' that is not a block
                    // delimiter continues the current value on a new line.
                    sb.append(tokens[i]);
                    // A line is joined to the next non-blank one when that line has no '=' and is
                    // not a block marker, so a value can span several lines.
                    int n = i+1;
                    while (n < tokens.length && tokens[n].trim().length() < 1) n++;
                    if (n < tokens.length && tokens[n].indexOf("=") < 0 &&
                        tokens[n].indexOf(beginDelim) <= -1 && tokens[n].indexOf(endDelim) <= -1) {
                        // it was a multiline sequence
                        sb.append("\n");
                    }
                    else {
                        // Key/value lines before the first --BEGIN reach this with a null map.
                        parseKeyValue( map, sb.toString(), keyValueDelim);
                        sb = new StringBuffer();            
                    }

                }
            }
        }
    }
	
    
	/**
	 * Test program for teh parsing class.
	 * @param args Command line arguments; the first one is the file to parse.
	 */
	public static void main( String [] args) {
		BufferedReader reader = null;
		StringBuffer sb = new StringBuffer();

		try {
		    String line;
		    reader = new BufferedReader(new FileReader(args[0]));
		    line = reader.readLine();
		    while( line != null) {
			// Each line gets a trailing space and newline, which stand in for the line breaks that
			// readLine drops.
			sb.append(line+" \n");
			line = reader.readLine();
		    }

		    Map m = parseString(sb.toString());
		    System.err.println(m);
		}
		catch (Exception e) {
		    e.printStackTrace();
		}
		finally {
		    try {
			// If args is empty, reader stays null and this close throws, but the empty catch
			// swallows it.
			reader.close();
		    }
		    catch (Exception e) {}
		}
	}

}
