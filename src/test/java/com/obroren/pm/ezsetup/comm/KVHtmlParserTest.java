/*
 * Checks KVHtmlParser, which turns the key=value blocks between --BEGIN and --END lines of a PRE
 * section into a map of maps. It also checks HttpTransport's reading of an error from such a map,
 * and the parser's main, which prints the map of a file to standard error.
 */
package com.obroren.pm.ezsetup.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

import org.junit.Test;

public class KVHtmlParserTest
{
    @Test
    public void namesBlocksByTheirHeaderAndJoinsContinuedLines()
    {
        // The header DEVICEPORT 3 names its block DEVICEPORT_3. The line lines has no = and so
        // continues note's value after a newline, and ARGC is 2 for the block's two keys. The
        // block with no name still counts in the map's two entries.
        Map m = KVHtmlParser.parseString("<HTML><PRE>\n--BEGIN DEVICEPORT 3\nnode.wwn=1\nnote=two\nlines\n--END DEVICEPORT 3\n"
            + "--BEGIN\nk=v\n--END\n</PRE></HTML>");
        Map dev = (Map) m.get("DEVICEPORT_3");
        assertEquals("1", dev.get("node.wwn"));
        assertEquals("two\nlines", dev.get("note"));
        assertEquals(Integer.valueOf(2), dev.get(KVHtmlParser.ARGC));
        assertEquals(2, m.size());
        // Input of blanks parses to null, not to an empty map.
        assertNull(KVHtmlParser.parseString("  "));

        // Blank lines inside a block are skipped, neither ending it nor adding to a value.
        m = KVHtmlParser.parseString("<PRE>\n--BEGIN A\nk=v\n\n--END A\n--BEGIN B\nx=y\n\nz=w\n--END B\n</PRE>");
        assertEquals("v", ((Map) m.get("A")).get("k"));
        assertEquals("y", ((Map) m.get("B")).get("x"));
        assertEquals("w", ((Map) m.get("B")).get("z"));
    }

    @Test
    public void readsTheSwitchErrorFromTheBlock()
    {
        Map m = KVHtmlParser.parseString("<PRE>\n--BEGIN RESULT\nErrorCode=5\nErrorMessage=bad;worse\n--END RESULT\n</PRE>");
        assertTrue(HttpTransport.hasError(m));
        assertEquals(5, HttpTransport.getErrorCode(m));
        // Semicolons in ErrorMessage come back as newlines.
        assertEquals("bad\nworse", HttpTransport.getErrorMessage(m));
        assertFalse(HttpTransport.hasError(KVHtmlParser.parseString("<PRE>\n--BEGIN R\nErrorCode=0\n--END R\n</PRE>")));
    }

    @Test
    public void mainPrintsTheMapOfASavedReplyOrWhyItCannot()
    {
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try
        {
            KVHtmlParser.main(new String[] {"src/test/resources/nsinfo.htm"});
            // A missing file throws nothing here; its FileNotFoundException is printed to standard
            // error.
            KVHtmlParser.main(new String[] {"src/test/resources/missing.htm"});
        }
        finally
        {
            System.setErr(err);
        }
        assertTrue(printed.toString().indexOf("DEVICEPORT_1={") > 0);
        assertTrue(printed.toString().indexOf("deviceport.portwwn=21:00:00:20:37:00:00:02") > 0);
        assertTrue(printed.toString().indexOf("FileNotFoundException: src/test/resources/missing.htm") > 0);
    }
}
