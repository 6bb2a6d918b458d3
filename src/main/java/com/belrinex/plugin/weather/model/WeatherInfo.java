/*
 * Maps the weather server's JSON onto nested beans that Gson fills through their fields.
 * snake_case keys reach camelCase fields through @SerializedName, and the beans have getters only,
 * so Gson is what sets their values. A key missing from the reply leaves its field null, so each
 * level (real, its temperature range, each list) needs a null check before use. Lists keep the
 * server's order, and temperatures and other numbers stay text.
 */
package com.belrinex.plugin.weather.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The weather of one city: now (real), air quality, the coming days (recent), the coming hours
 * (recent_hour) and today/tomorrow in short (recent_2days).
 */
public class WeatherInfo {
    /**
     * Current conditions; also the source of the notification art through notifyIcon.
     */
    private Real real;
    private Air air;
    /**
     * Daily forecast, one Recent per day in the server's order; may be null or empty.
     */
    private List<Recent> recent;
    /**
     * Read from the JSON key recent_hour; one RecentHour per hour.
     */
    @SerializedName("recent_hour")
    private List<RecentHour> recentHour;
    @SerializedName("recent_2days")
    private List<Recent2Days> recent2Days;

    public Real getReal() {
        return real;
    }

    public Air getAir() {
        return air;
    }

    public List<Recent> getRecent() {
        return recent;
    }

    public List<RecentHour> getRecentHour() {
        return recentHour;
    }

    public List<Recent2Days> getRecent2Days() {
        return recent2Days;
    }

    public static class Real {
        private String icon;
        @SerializedName("notify_icon")
        private NotifyIcon notifyIcon;
        @SerializedName("weather_name")
        private String weatherName;
        private String temperature;
        private String symbol;
        /**
         * Today's day high and night low for the current conditions; null when the reply omits
         * temperature_range.
         */
        @SerializedName("temperature_range")
        private TemperatureRange temperatureRange;

        public String getIcon() {
            return icon;
        }

        public NotifyIcon getNotifyIcon() {
            return notifyIcon;
        }

        public String getWeatherName() {
            return weatherName;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getSymbol() {
            return symbol;
        }

        public TemperatureRange getTemperatureRange() {
            return temperatureRange;
        }
    }

    /** Art of the persistent notification for this weather. */
    public static class NotifyIcon {
        @SerializedName("big_icon")
        private String bigIcon;
        @SerializedName("small_icon")
        private String smallIcon;
        /**
         * Kept as the server's text; nothing here parses it, so a malformed value only fails where
         * a caller parses it.
         */
        private String color;

        public String getBigIcon() {
            return bigIcon;
        }

        public String getSmallIcon() {
            return smallIcon;
        }

        public String getColor() {
            return color;
        }
    }

    public static class Air {
        private String tip;

        public String getTip() {
            return tip;
        }
    }

    /** Day high and night low, without their unit, which is temperature_symbol. */
    public static class TemperatureRange {
        private String day;
        private String night;
        @SerializedName("temperature_symbol")
        private String temperatureSymbol;

        public String getDay() {
            return day;
        }

        public String getNight() {
            return night;
        }

        public String getTemperatureSymbol() {
            return temperatureSymbol;
        }
    }

    /** One day: its labels (weekday first, then the date), day and night weather, wind, air. */
    public static class Recent {
        /**
         * Gson reads a JSON array of strings into this list; a caller that indexes it must check
         * its size, since a shorter reply yields fewer labels.
         */
        private List<String> date;
        private DayBean day;
        private NightBean night;
        private WindBean wind;
        private AirBean air;

        public List<String> getDate() {
            return date;
        }

        public DayBean getDay() {
            return day;
        }

        public NightBean getNight() {
            return night;
        }

        public WindBean getWind() {
            return wind;
        }

        public AirBean getAir() {
            return air;
        }

        /**
         * The daytime weather; NightBean reuses these three fields for the night.
         */
        public static class DayBean {
            private String temperature;
            @SerializedName("weather_name")
            private String weather_name;
            private String icon;

            public String getTemperature() {
                return temperature;
            }

            public String getWeather_name() {
                return weather_name;
            }

            public String getIcon() {
                return icon;
            }
        }

        /** The night's weather: the day's fields (Gson reads the superclass's fields too). */
        public static class NightBean extends DayBean {
        }

        public static class WindBean {
            private String wind_name;
            private String wind_power_name;

            public String getWind_name() {
                return wind_name;
            }

            public String getWind_power_name() {
                return wind_power_name;
            }
        }

        public static class AirBean {
            private String icon;

            public String getIcon() {
                return icon;
            }
        }
    }

    public static class RecentHour {
        /**
         * The hour's label as the server sends it; it is not parsed into a clock value here.
         */
        private String time;
        private String temperature;
        @SerializedName("weather_name")
        private String weatherName;
        private String icon;
        @SerializedName("wind_name")
        private String windName;
        /**
         * Stays a string as sent; nothing here converts it to a number.
         */
        @SerializedName("wind_speed")
        private String windSpeed;

        public String getTime() {
            return time;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getWeatherName() {
            return weatherName;
        }

        public String getIcon() {
            return icon;
        }

        public String getWindName() {
            return windName;
        }

        public String getWindSpeed() {
            return windSpeed;
        }
    }

    public static class Recent2Days {
        private List<String> date2;
        @SerializedName("weather_name")
        private String weatherName;
        private String icon;
        /**
         * Reuses TemperatureRange, so each of the two days carries its own high, low and unit.
         */
        @SerializedName("temperature_range")
        private TemperatureRange temperatureRange;

        public List<String> getDate2() {
            return date2;
        }

        public String getWeatherName() {
            return weatherName;
        }

        public String getIcon() {
            return icon;
        }

        public TemperatureRange getTemperatureRange() {
            return temperatureRange;
        }
    }
}
