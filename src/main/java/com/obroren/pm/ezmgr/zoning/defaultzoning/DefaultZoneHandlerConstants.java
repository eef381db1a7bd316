/*
 * Holds the default zoning texts, read once from ResManager when the interface is initialized: a
 * not-allowed message, a title, an already-default notice and a confirmation split into two parts.
 */
package com.obroren.pm.ezmgr.zoning.defaultzoning;

import com.obroren.wtcommon.i18n.ResManager;

/**
 * The messages of the default zoning.
 */
public interface DefaultZoneHandlerConstants
{
    String ZONE_OPERATION_NOT_ALLOWED = ResManager.getString("zoning.default.notAllowed");

    String RESTORE_DEFAULT_ZONE_TITLE = ResManager.getString("zoning.default.title");

    String CURRENT_ZONE_SETTING_ALREADY_DEFAULT_MSG = ResManager.getString("zoning.default.already");

    String RESTORE_DEFAULT_ZONE_CONFIRM_MSG1 = ResManager.getString("zoning.default.confirm1");

    String RESTORE_DEFAULT_ZONE_CONFIRM_MSG2 = ResManager.getString("zoning.default.confirm2");
}
