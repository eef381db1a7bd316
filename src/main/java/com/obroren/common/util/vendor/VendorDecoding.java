package com.obroren.common.util.vendor;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The vendor of a device from its WWN: the company id (OUI) in the WWN, looked up in
 * vendors.properties beside this class. The id stands after the two bytes of an NAA 1 or 2 WWN
 * (10:00:OO:OO:OO:..., 2x:xx:OO:OO:OO:...) and right after the NAA digit of an NAA 5 or 6 WWN
 * (5O:OO:OO:O...).
 */
public class VendorDecoding
{
    private static final Properties vendors = new Properties();

    static
    {
        // On an IOException the table stays empty, so every lookup falls back to the default.
        try (InputStream in = VendorDecoding.class.getResourceAsStream("vendors.properties"))
        {
            vendors.load(in);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * @return the vendor's name, or "" when the WWN or its company id is not known
     */
    public static String getVendorFromWWNString(String wwn)
    {
        // Colons are dropped and letters upper-cased, so vendors.properties keys must be six
        // upper-case hex digits. Example: "20:00:ab:cd:ef:01:02:03" gives the id "ABCDEF".
        String hex = wwn == null ? "" : wwn.replace(":", "").toUpperCase();
        // Anything but 16 hex digits (8 bytes) is not taken as a WWN.
        if (hex.length() != 16) return "";
        char naa = hex.charAt(0);
        String oui = naa == '1' || naa == '2' ? hex.substring(4, 10) : naa == '5' || naa == '6' ? hex.substring(1, 7) : "";
        return vendors.getProperty(oui, "");
    }
}
