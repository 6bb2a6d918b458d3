/*
 * Gson unwraps the reply's data object into CalendarInfo; getCalendarInfo returns null when data
 * is absent.
 */
package com.belrinex.plugin.weather.model.calendar;

import com.google.gson.annotations.SerializedName;

/** Reply of Calendar/info. */
public class CalendarInfoPackage {
    @SerializedName("data")
    private CalendarInfo calendarInfo;

    public CalendarInfo getCalendarInfo() {
        return calendarInfo;
    }
}
