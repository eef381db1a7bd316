package com.obroren.common.util.vendor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The vendor of a device from the company id in its WWN, which stands at another place in each
 * WWN format.
 */
public class VendorDecodingTest
{
    @Test
    public void companyIdIsReadWhereTheWwnFormatPutsIt()
    {
        // The leading hex digit picks the WWN format, and with it the bytes read as company id.
        assertEquals("Emulex", VendorDecoding.getVendorFromWWNString("10:00:00:00:c9:12:34:56"));
        assertEquals("QLogic", VendorDecoding.getVendorFromWWNString("21:01:00:E0:8B:12:34:56"));
        assertEquals("EMC", VendorDecoding.getVendorFromWWNString("50:06:01:61:3b:a0:12:34"));
        // These cases give "" rather than throwing: no vendor found, leading 3, seven bytes, null.
        assertEquals("", VendorDecoding.getVendorFromWWNString("20:00:00:12:34:56:78:9a"));
        assertEquals("", VendorDecoding.getVendorFromWWNString("30:00:00:00:c9:12:34:56"));
        assertEquals("", VendorDecoding.getVendorFromWWNString("10:00:00:00:c9:12:34"));
        assertEquals("", VendorDecoding.getVendorFromWWNString(null));
    }
}
