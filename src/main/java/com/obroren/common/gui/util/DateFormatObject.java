package com.obroren.common.gui.util;

import java.text.DateFormat;
import java.util.Date;

/**
 * A date that shows itself as date and time.
 */
public class DateFormatObject
{
    private final Date date;

    public DateFormatObject(Date date)
    {
        this.date = date;
    }

    public String toString()
    {
        // Formats with the default locale and time zone as they are at each call, not when the
        // object was made.
        return DateFormat.getDateTimeInstance().format(date);
    }
}
