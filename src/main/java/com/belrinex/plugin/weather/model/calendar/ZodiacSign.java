package com.belrinex.plugin.weather.model.calendar;

import com.belrinex.cleanmaster.plugin.clean.CleanPluginApplication;

import java.util.Date;

/** A zodiac sign: its id, name and icon resources and its date range. */
public class ZodiacSign {
    private final String id;
    private final int nameRes;
    private final Date startDate;
    private final Date endDate;
    private final int iconRes;

    public ZodiacSign(String id, int nameRes, Date startDate, Date endDate, int iconRes) {
        this.id = id;
        this.nameRes = nameRes;
        this.startDate = startDate;
        this.endDate = endDate;
        this.iconRes = iconRes;
    }

    /** The sign's name in the app's language. */
    public String getName() {
        return CleanPluginApplication.getAppContext().getString(nameRes);
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }
}
