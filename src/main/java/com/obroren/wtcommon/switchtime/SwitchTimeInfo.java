package com.obroren.wtcommon.switchtime;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.net.Response;
import com.obroren.wtcommon.secsan.SecureRequest;
import com.obroren.wtcommon.util.ParserUtil;

import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * Reads the switch's clock: the time (seconds since the epoch) and time zone of the SWITCH
 * INFORMATION block of switch.html.
 */
public class SwitchTimeInfo
{
    private static final String SW_PAGE = "switch.html";

    private final URL peer;

    private final SwitchTimeInfoListener listener;

    /**
     * @param listener told each time read, or null
     */
    public SwitchTimeInfo(URL peer, SwitchTimeInfoListener listener)
    {
        this.peer = peer;
        this.listener = listener;
    }

    /**
     * The switch's time as {date string, Long seconds, TimeZone}; all null when it cannot be read.
     */
    public Object[] getCurrentTimeInfo()
    {
        Object[] info = new Object[3];
        Response resp = new SecureRequest(SW_PAGE, null).sendWithRetry(peer);
        // Any status other than 200, including -1 for an unreachable switch, gives the all-null
        // array.
        if (resp.getStatus() != 200) return info;
        // Every SWITCH_INFORMATION block is read. With several, the last readable one fills the
        // array and the listener is told once for each.
        for (Iterator it = ParserUtil.parseInputStream(resp.getData()); it.hasNext();)
        {
            HashMap block = (HashMap) it.next();
            if (!"SWITCH_INFORMATION".equals(block.get("BLOCK_ID"))) continue;
            try
            {
                // A value that is not a number throws NumberFormatException, which is caught
                // below, leaving this block's results unset.
                long seconds = Long.parseLong(ParserUtil.getSafeStringValue(block, "swTime"));
                TimeZone zone = toTimeZone(ParserUtil.getSafeStringValue(block, "swTimeZone"));
                // Medium date and time in the default locale, shown in the switch's zone.
                DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
                format.setTimeZone(zone);
                // The seconds are multiplied by the long 1000L so the millisecond value is
                // computed in long.
                info[0] = format.format(new Date(seconds * 1000L));
                info[1] = Long.valueOf(seconds);
                info[2] = zone;
                // The listener is told only after all three entries are set.
                if (listener != null) listener.switchTimeInfoChanged((String) info[0], seconds, zone);
            }
            catch (NumberFormatException e)
            {
                Debug.printTrace(e);
            }
        }
        return info;
    }

    /**
     * The switch names its zone as POSIX does, "Localtime+5" being five hours west of GMT.
     */
    private static TimeZone toTimeZone(String switchZone)
    {
        // For example, "Localtime+5" becomes "GMT+5" here and then "GMT-5" below, five hours west
        // of GMT. "Localtime-3" ends as "GMT+3".
        String id = switchZone.replaceAll("Localtime", "GMT");
        // The signs are swapped because POSIX counts hours west of GMT as positive, while Java's
        // GMT ids count east.
        if (id.indexOf('-') > -1) id = id.replace('-', '+');
        else if (id.indexOf('+') > -1) id = id.replace('+', '-');
        // TimeZone.getTimeZone gives GMT for an id it cannot read, so an unfamiliar switch zone
        // shows GMT times.
        return TimeZone.getTimeZone(id);
    }
}
