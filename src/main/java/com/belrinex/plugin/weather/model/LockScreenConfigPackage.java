package com.belrinex.plugin.weather.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The lock-screen popup config kept in pref "LOCK_DATA": for each entry the interval in minutes
 * and the pages to pop, each with its target and pop type ("1" unlock, "2" screen on).
 */
public class LockScreenConfigPackage {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int interval;
        private List<ConfigBean> config;

        public int getInterval() {
            return interval;
        }

        public List<ConfigBean> getConfig() {
            return config;
        }
    }

    public static class ConfigBean {
        @SerializedName("goto")
        private String gotoX;
        @SerializedName("pop_type")
        private String popType;

        public String getGotoX() {
            return gotoX;
        }

        public String getPopType() {
            return popType;
        }
    }
}
