package com.obroren.common.gui.util;

import com.obroren.common.util.vendor.VendorDecoding;

/**
 * The vendor of a device, from its WWN (see VendorDecoding).
 */
public class Vendor
{
    public static String getVendorStringFromWWNString(String wwn)
    {
        return VendorDecoding.getVendorFromWWNString(wwn);
    }
}
