package com.obroren.wtcommon.license;

import com.obroren.wtcommon.net.Response;

/**
 * Watches the switch's replies for the loss of its web licence.
 */
public class LicenseHandler
{
    /** The whole reply of a switch that has no web licence. */
    public static final String WEB_LICENSE_LOST = "WebLicenseLost";

    private static final LicenseHandler instance = new LicenseHandler();

    public static LicenseHandler getInstance()
    {
        return instance;
    }

    /**
     * False when the reply says the switch has no web licence.
     */
    public boolean hasWebLicense(Response response)
    {
        return response.getData() == null || !WEB_LICENSE_LOST.equals(response.getData().trim());
    }
}
