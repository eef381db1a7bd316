package com.obroren.pm.ezmgr.zoning.defaultzoning;

import com.obroren.wtcommon.i18n.ResManager;

/**
 * Told how a zone commit ended: 0 done, 1 still running, 2 failed, 3 the switch reported an error
 * (the message says which).
 */
public interface ZoneCommitResponseReceiver
{
    /** a message for each status */
    String[] ZONE_COMMIT_GENERIC_MESSAGE = {
        ResManager.getString("zoning.commit.status.0"),
        ResManager.getString("zoning.commit.status.1"),
        ResManager.getString("zoning.commit.status.2"),
        ResManager.getString("zoning.commit.status.3")};

    /**
     * status picks the matching entry of ZONE_COMMIT_GENERIC_MESSAGE; values outside 0 to 3 have
     * no generic message.
     */
    void zoneCommitFinished(int status, String message);
}
