/*
 * Holds the zoning pages' labels and messages, each read from ResManager by its key when the
 * interface is first initialized, so any class using them sees the same strings.
 */
package com.obroren.pm.ezmgr.zoning;

import com.obroren.wtcommon.i18n.ResManager;

/**
 * The labels of the zoning pages.
 */
public interface ZoneConstants
{
    String INITIATOR_LABEL_NAME = ResManager.getString("zoning.label.initiator");

    String TARGET_LABEL_NAME = ResManager.getString("zoning.label.target");

    String ALIAS_LABEL = ResManager.getString("zoning.label.alias");

    String WWN_LABEL = ResManager.getString("zoning.label.wwn");

    String ZONE_ACCESS_MAP_TITLE = ResManager.getString("zoning.accessMap.title");

    String NO_INITIATOR_OR_TARGET_MSG = ResManager.getString("zoning.msg.noInitiatorOrTarget");
}
