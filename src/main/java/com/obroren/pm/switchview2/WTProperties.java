package com.obroren.pm.switchview2;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * The switch view's settings, from WTProperties.properties beside the program's classes.
 */
public class WTProperties
{
    private static final Properties props = new Properties();

    /**
     * Loads the settings; without the file there are none.
     */
    public static synchronized void init(URL codeBase)
    {
        try
        {
            // The leading slash looks the file up at the root of the class path.
            InputStream in = WTProperties.class.getResourceAsStream("/WTProperties.properties");
            if (in != null)
            {
                // A second init loads again: keys in the file are overwritten, others kept.
                props.load(in);
                in.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static synchronized String getProp(String key)
    {
        // Null for a key the file lacks, or before init.
        return props.getProperty(key);
    }
}
