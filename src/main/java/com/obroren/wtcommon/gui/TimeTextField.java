/*
 * A panel that wraps a single text field and formats a Calendar's time of day into it; the text is
 * read back trimmed.
 */
package com.obroren.wtcommon.gui;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A time of day as text in the HH:mm:ss form; a Calendar is shown in its own time zone.
 */
public class TimeTextField extends JPanel
{
    private final SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

    private final JTextField field = new JTextField(8);

    public TimeTextField()
    {
        super(new BorderLayout());
        add(field, BorderLayout.CENTER);
    }

    public void setTime(Calendar cal)
    {
        // This changes the shared format's zone, so later parsing through getDateFormat uses the
        // zone of the last setTime.
        format.setTimeZone(cal.getTimeZone());
        // 2:05:09 PM shows as "14:05:09", in 24-hour time.
        field.setText(format.format(cal.getTime()));
    }

    public String getTimeText()
    {
        return field.getText().trim();
    }

    public SimpleDateFormat getDateFormat()
    {
        return format;
    }

    /**
     * Only the inner field's editability changes; the panel has none of its own.
     */
    public void setEditable(boolean editable)
    {
        field.setEditable(editable);
    }

    public void addKeyListenerForFields(KeyAdapter listener)
    {
        field.addKeyListener(listener);
    }
}
