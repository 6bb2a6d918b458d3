/*
 * Formats the wrapped Calendar's moment with a new SimpleDateFormat on each call, in the default
 * locale.
 */
package com.belrinex.cleanmaster.plugin.clean.chargescreen.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** A calendar's moment as text: "yyyy-MM-dd HH:mm:ss", its date and its time. */
public class CalendarFormatter {
    private final Calendar calendar;

    public CalendarFormatter(Calendar calendar) {
        this.calendar = calendar;
    }

    public String getDateString() {
        return format("yyyy-MM-dd");
    }

    public String getTimeString() {
        return format("HH:mm:ss");
    }

    @Override
    public String toString() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    private String format(String pattern) {
        // A formatter is made per call, so no instance is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // Prints the time as seen in the calendar's own time zone rather than the device's default
        // zone.
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }
}
