package com.haibin.calendarview;

/**
 * Stand-in for the calendar view library's month view (the library is not served). No page of
 * the app hosts a month view; its callers use only the listener through which the view reports
 * the day picked on it.
 */
public class CalendarView {

    public interface OnCalendarSelectListener {
        void onCalendarSelect(Calendar calendar, boolean isClick);

        void onCalendarOutOfRange(Calendar calendar);
    }
}
