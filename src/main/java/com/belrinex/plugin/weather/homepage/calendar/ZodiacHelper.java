/*
 * Builds a fixed table of twelve zodiac signs keyed by lowercase id, each with a start and end
 * date placed in the year current when the class is first loaded, and answers lookups against it.
 * The user's chosen sign id is kept in Prefs under "calendar_selected_zodiac" and resolved back
 * through the same table. getCurrentZodiac finds the sign whose date range contains today at
 * midnight. getAllZodiacs returns the signs in calendar order from aquarius to capricorn. The year
 * is read once in the static initializer, so the ranges keep that year for as long as the class
 * stays loaded.
 */
package com.belrinex.plugin.weather.homepage.calendar;

import android.text.TextUtils;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.gardetro.storage.Prefs;
import com.belrinex.plugin.weather.model.calendar.ZodiacSign;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ZodiacHelper {
    /**
     * Id to sign for all twelve signs. The ranges neither overlap nor leave gaps: aquarius ends
     * Feb 18 and pisces starts Feb 19, and capricorn ends Jan 19 of the next year, the day before
     * aquarius starts.
     */
    private static final Map<String, ZodiacSign> zodiacs;
    static {
        zodiacs = new HashMap<>(16);
        // Read once at class load, so every range below is anchored to this one year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // java.util.Date counts years from 1900
        year -= 1900;
        // java.util.Date months are zero-based and the dates fall at local midnight, so aquarius
        // runs from January 20 to February 18 of the stored year.
        zodiacs.put("aquarius", new ZodiacSign("aquarius", PluginResources.StringRes.zodiac_name_aquarius, new Date(year, 0, 20), new Date(year, 1, 18), PluginResources.DrawableRes.ic_zodiac_aquarius));
        zodiacs.put("pisces", new ZodiacSign("pisces", PluginResources.StringRes.zodiac_name_pisces, new Date(year, 1, 19), new Date(year, 2, 20), PluginResources.DrawableRes.ic_zodiac_pisces));
        zodiacs.put("aries", new ZodiacSign("aries", PluginResources.StringRes.zodiac_name_aries, new Date(year, 2, 21), new Date(year, 3, 19), PluginResources.DrawableRes.ic_zodiac_aries));
        zodiacs.put("taurus", new ZodiacSign("taurus", PluginResources.StringRes.zodiac_name_taurus, new Date(year, 3, 20), new Date(year, 4, 20), PluginResources.DrawableRes.ic_zodiac_taurus));
        zodiacs.put("gemini", new ZodiacSign("gemini", PluginResources.StringRes.zodiac_name_gemini, new Date(year, 4, 21), new Date(year, 5, 21), PluginResources.DrawableRes.ic_zodiac_gemini));
        zodiacs.put("cancer", new ZodiacSign("cancer", PluginResources.StringRes.zodiac_name_cancer, new Date(year, 5, 22), new Date(year, 6, 22), PluginResources.DrawableRes.ic_zodiac_cancer));
        zodiacs.put("leo", new ZodiacSign("leo", PluginResources.StringRes.zodiac_name_leo, new Date(year, 6, 23), new Date(year, 7, 22), PluginResources.DrawableRes.ic_zodiac_leo));
        zodiacs.put("virgo", new ZodiacSign("virgo", PluginResources.StringRes.zodiac_name_virgo, new Date(year, 7, 23), new Date(year, 8, 22), PluginResources.DrawableRes.ic_zodiac_virgo));
        zodiacs.put("libra", new ZodiacSign("libra", PluginResources.StringRes.zodiac_name_libra, new Date(year, 8, 23), new Date(year, 9, 23), PluginResources.DrawableRes.ic_zodiac_libra));
        zodiacs.put("scorpio", new ZodiacSign("scorpio", PluginResources.StringRes.zodiac_name_scorpio, new Date(year, 9, 24), new Date(year, 10, 22), PluginResources.DrawableRes.ic_zodiac_scorpio));
        zodiacs.put("sagittarius", new ZodiacSign("sagittarius", PluginResources.StringRes.zodiac_name_sagittarius, new Date(year, 10, 23), new Date(year, 11, 21), PluginResources.DrawableRes.ic_zodiac_sagittarius));
        // Only capricorn crosses a year boundary, running from December 22 of the stored year to
        // January 19 of the following year.
        zodiacs.put("capricorn", new ZodiacSign("capricorn", PluginResources.StringRes.zodiac_name_capricorn, new Date(year, 11, 22), new Date(year + 1, 0, 19), PluginResources.DrawableRes.ic_zodiac_capricorn));
    }

    /**
     * Returns null when no id has been stored, and also when the stored id is not a key in the
     * table, since getZodiac then finds nothing.
     */
    public static ZodiacSign getSelectedZodiac() {
        String selected = (String) Prefs.get("calendar_selected_zodiac", "");
        if (!TextUtils.isEmpty(selected))
            return getZodiac(selected);
        return null;
    }

    /**
     * The id is stored as given and is not checked against the table, so an unknown id later makes
     * getSelectedZodiac return null.
     */
    public static void setSelectedZodiac(String zodiacId) {
        Prefs.put("calendar_selected_zodiac", zodiacId);
    }

    /**
     * Exact, case-sensitive map lookup. Returns null for an unknown id.
     */
    public static ZodiacSign getZodiac(String zodiac) {
        return zodiacs.get(zodiac);
    }

    /**
     * Compares today's midnight with each sign's inclusive start and end dates and returns the
     * first sign that contains it. Because the ranges do not overlap, HashMap iteration order does
     * not change the result.
     */
    public static ZodiacSign getCurrentZodiac() {
        // Truncating to midnight lets a day equal to a range's first or last date match through
        // equals rather than fall just after it.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Early January belongs to the capricorn range, which ends in year + 1.
        if (today.getTime().before(getZodiac("aquarius").getStartDate()))
            today.add(Calendar.YEAR, 1);
        // Example: January 5 falls before aquarius starts, so it is moved to January 5 of the next
        // year. That lies inside capricorn, which runs from December 22 to January 19 of the next
        // year.
        for(Map.Entry<String, ZodiacSign> entry : zodiacs.entrySet()) {
            ZodiacSign zodiacSign = entry.getValue();
            Calendar start = Calendar.getInstance();
            start.setTime(zodiacSign.getStartDate());
            // Calendar.before and after compare exact instants. Start, end and today all carry
            // midnight.
            if (start.equals(today) || start.before(today)) {
                // Only signs whose start is on or before today reach this point. A sign matches
                // when its end is on or after today.
                Calendar end = Calendar.getInstance();
                end.setTime(zodiacSign.getEndDate());
                if (end.equals(today) || end.after(today))
                    return zodiacSign;
            }
        }
        // Aquarius is returned as a fallback when no range contains today.
        return getZodiac("aquarius");
    }

    /**
     * Builds a new list on each call, in fixed calendar order. The order does not come from map
     * iteration.
     */
    public static List<ZodiacSign> getAllZodiacs() {
        List<ZodiacSign> allZodiacs = new ArrayList<>();
        allZodiacs.add(getZodiac("aquarius"));
        allZodiacs.add(getZodiac("pisces"));
        allZodiacs.add(getZodiac("aries"));
        allZodiacs.add(getZodiac("taurus"));
        allZodiacs.add(getZodiac("gemini"));
        allZodiacs.add(getZodiac("cancer"));
        allZodiacs.add(getZodiac("leo"));
        allZodiacs.add(getZodiac("virgo"));
        allZodiacs.add(getZodiac("libra"));
        allZodiacs.add(getZodiac("scorpio"));
        allZodiacs.add(getZodiac("sagittarius"));
        allZodiacs.add(getZodiac("capricorn"));
        return allZodiacs;
    }
}
