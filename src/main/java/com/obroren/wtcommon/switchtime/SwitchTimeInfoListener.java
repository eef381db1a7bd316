package com.obroren.wtcommon.switchtime;

import java.util.TimeZone;

/**
 * Told the switch's time each time it is read.
 */
public interface SwitchTimeInfoListener
{
    /**
     * Called on every read, whether or not the time differs from the last.
     */
    void switchTimeInfoChanged(String switchTime, long inSeconds, TimeZone timeZone);
}
