/*
 * Reuses DayTipPopup's enabling rule and fetching under its own key, priority 90 and report name.
 */
package com.belrinex.plugin.weather.dialog.popup;

public class NightTipPopup extends DayTipPopup {

    public NightTipPopup() {
        // Runs after DayTipPopup's constructor has added its range, leaving this popup's list
        // empty.
        ranges.clear();
    }

    @Override
    public int getPriority() {
        return 90;
    }

    @Override
    public String getKey() {
        return "WeatherNightTip";
    }

    @Override
    public String getReportName() {
        return "reportNight";
    }
}
