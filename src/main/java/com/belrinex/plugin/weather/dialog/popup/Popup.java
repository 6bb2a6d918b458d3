package com.belrinex.plugin.weather.dialog.popup;

import com.belrinex.plugin.weather.dialog.PopupManager;

import java.util.List;

/**
 * A timed weather popup that PopupManager runs: while one of its time ranges is due it fetches its
 * data (requestData, which hands the reply to PopupManager's cache), and on a later check it shows
 * the cached content (onDataReceived) if it is enabled then.
 */
public abstract class Popup {

    /** The times of day at which this popup is due; each range has its own cache and count. */
    public abstract List<TimeRange> getTimeRanges();

    /** Whether the cached content may be shown now. */
    public abstract boolean isEnabled();

    /** Shows the content cached for a due range (called on the main thread). */
    public abstract void onDataReceived(String content);

    /** Higher shows first when several popups are due. */
    public abstract int getPriority();

    /** Names this popup's cache files and daily counts. */
    public abstract String getKey();

    /** Fetches the data for a due range; the reply goes to manager.saveCacheAsync. */
    public abstract boolean requestData(PopupManager manager, TimeRange timeRange);

    /** How many times a day the popup may be shown in one range; fetching stops once reached. */
    public int getDailyLimit(TimeRange timeRange) {
        return 1;
    }

    /** A span of the day, from startHour:startMinute to endHour:endMinute. */
    public static class TimeRange {
        private final int startHour;
        private final int startMinute;
        private final int endHour;
        private final int endMinute;

        public TimeRange(int startHour, int startMinute, int endHour, int endMinute) {
            this.startHour = startHour;
            this.startMinute = startMinute;
            this.endHour = endHour;
            this.endMinute = endMinute;
        }

        public int getStartHour() {
            return startHour;
        }

        public int getStartMinute() {
            return startMinute;
        }

        public int getEndHour() {
            return endHour;
        }

        public int getEndMinute() {
            return endMinute;
        }
    }
}
