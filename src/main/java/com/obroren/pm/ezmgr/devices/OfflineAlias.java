package com.obroren.pm.ezmgr.devices;

/**
 * An alias of a device that is not online: the vendor and WWN of the device and the alias's name.
 */
class OfflineAlias
{
    final String vendor;

    final String wwn;

    final String alias;

    /**
     * All three fields are final, so an alias never changes once built.
     */
    OfflineAlias(String vendor, String wwn, String alias)
    {
        this.vendor = vendor;
        this.wwn = wwn;
        this.alias = alias;
    }
}
