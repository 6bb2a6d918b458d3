package com.belrinex.plugin.weather.setting.city;

import android.text.TextUtils;

import com.gardetro.storage.Prefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's weather cities, kept in the app's Prefs: the saved cities as a JSON list, and the
 * located city (its place text under "SP_LOCATION_DETAIL", which the weather tab reads too, and its
 * code). The selected city, whose weather the notification and popups show, is the located city
 * when it has a code, else the first saved city.
 */
public class CitySpHelper {
    private static final String KEY_CITIES = "SP_WEATHER_CITIES";
    private static final String KEY_LOCATE_NAME = "SP_LOCATION_DETAIL";
    private static final String KEY_LOCATE_CODE = "SP_LOCATION_CITY_CODE";

    private static final CitySpHelper instance = new CitySpHelper();

    public static CitySpHelper getInstance() {
        return instance;
    }

    /** The selected city's code, or null when there is none. */
    public String getCityCode() {
        SpCityBean bean = getSelectedCity();
        return bean == null ? null : bean.getCityCode();
    }

    public static SpCityBean getSelectedCity() {
        SpCityBean located = getLocateCity();
        if (!TextUtils.isEmpty(located.cityCode)) {
            return located;
        }
        List<SpCityBean> saved = getSavedCities();
        return saved.isEmpty() ? null : saved.get(0);
    }

    /** The saved cities in their order, without the located one; a fresh list each call. */
    public static List<SpCityBean> getSavedCities() {
        String json = (String) Prefs.get(KEY_CITIES, "");
        List<SpCityBean> cities = TextUtils.isEmpty(json) ? null
                : new Gson().<List<SpCityBean>>fromJson(json, new TypeToken<List<SpCityBean>>() {}.getType());
        return cities == null ? new ArrayList<>() : cities;
    }

    public static List<SpCityBean> getCities() {
        return getSavedCities();
    }

    public static void saveCities(List<SpCityBean> cities) {
        Prefs.put(KEY_CITIES, new Gson().toJson(cities));
    }

    /** Adds a city at the end, unless a city with that code is saved already. */
    public static void addCity(String name, String cityCode) {
        List<SpCityBean> cities = getSavedCities();
        for (SpCityBean city : cities) {
            if (TextUtils.equals(city.cityCode, cityCode)) {
                return;
            }
        }
        cities.add(new SpCityBean(name, cityCode, false));
        saveCities(cities);
    }

    /** Removes the saved city with that code (its name as the list shows it may differ). */
    public static void removeCity(String name, String cityCode) {
        List<SpCityBean> cities = getSavedCities();
        for (int i = cities.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(cities.get(i).cityCode, cityCode)) {
                cities.remove(i);
            }
        }
        saveCities(cities);
    }

    /** The located city; never null, its code is null while no place was located. */
    public static SpCityBean getLocateCity() {
        String name = (String) Prefs.get(KEY_LOCATE_NAME, "");
        String code = (String) Prefs.get(KEY_LOCATE_CODE, "");
        return new SpCityBean(name, TextUtils.isEmpty(code) ? null : code, true);
    }

    public static SpCityBean getLocationCity() {
        return getLocateCity();
    }

    public static void saveLocateCity(String name, String cityCode) {
        Prefs.put(KEY_LOCATE_NAME, name);
        Prefs.put(KEY_LOCATE_CODE, cityCode);
    }

    public static class SpCityBean {
        String name;
        String cityCode;
        boolean locate;

        SpCityBean(String name, String cityCode, boolean locate) {
            this.name = name;
            this.cityCode = cityCode;
            this.locate = locate;
        }

        public String getName() {
            return name;
        }

        public String getCityCode() {
            return cityCode;
        }

        public boolean isLocate() {
            return locate;
        }
    }
}
