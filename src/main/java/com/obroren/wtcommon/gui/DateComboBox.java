package com.obroren.wtcommon.gui;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JComboBox;

/**
 * A combo box holding a date as text in the MM/dd/yyyy form; a Calendar selected into it is shown
 * in its own time zone.
 */
public class DateComboBox extends JComboBox
{
    /**
     * SimpleDateFormat keeps state between calls, and setSelectedItem changes its time zone, so
     * callers of getDateFormat get whatever zone was set last.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");

    public void setSelectedItem(Object item)
    {
        if (item instanceof Calendar)
        {
            // The zone is set before formatting so the text is the Calendar's own calendar date.
            // For example, 23:30 on the 1st in its zone shows the 1st even where the default zone
            // is already on the 2nd.
            format.setTimeZone(((Calendar) item).getTimeZone());
            item = format.format(((Calendar) item).getTime());
        }
        super.setSelectedItem(item);
    }

    public SimpleDateFormat getDateFormat()
    {
        return format;
    }

    /**
     * The date as typed or selected, "" when there is none.
     */
    public String getSelectedDateText()
    {
        // An editable box may hold typed text that is not yet the selected item, so its editor is
        // read instead.
        Object item = isEditable() ? getEditor().getItem() : getSelectedItem();
        return item == null ? "" : item.toString().trim();
    }
}
