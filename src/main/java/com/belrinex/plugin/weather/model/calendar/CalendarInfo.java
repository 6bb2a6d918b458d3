package com.belrinex.plugin.weather.model.calendar;

import com.google.gson.annotations.SerializedName;

/** The lunar calendar of the asked day. */
public class CalendarInfo {
    private LunarInfo current;

    public LunarInfo getCurrent() {
        return current;
    }

    /** Lunar date, its year line, the comma-separated good (yi) and bad (ji) deeds, the zodiac year. */
    public static class LunarInfo {
        private String date;
        @SerializedName("sub_date")
        private String subDate;
        private String yi;
        private String ji;
        @SerializedName("chinese_ear")
        private String chineseEar;

        public String getDate() {
            return date;
        }

        public String getSubDate() {
            return subDate;
        }

        public String getYi() {
            return yi;
        }

        public String getJi() {
            return ji;
        }

        public String getChineseEar() {
            return chineseEar;
        }
    }
}
