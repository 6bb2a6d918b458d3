/*
 * Builds each service's ServiceUrlBean by appending its name to a base URL. Every accessor
 * delegates to forName.
 */
package com.gardetro.network;

import com.gardetro.network.model.ServiceUrlBean;

/**
 * The app's services, each a path under one base URL. The base comes from the system property
 * "gardetro.cloud.url" (default http://127.0.0.1:8090, where the stand-in server listens when run
 * on its own).
 */
public class ServiceUrls {
    /**
     * The property is read on each forName call, so setting it changes later lookups; beans made
     * earlier keep the URL they were built with.
     */
    public static final String BASE_URL_PROPERTY = "gardetro.cloud.url";

    public static ServiceUrlBean forName(String name) {
        return new ServiceUrlBean(name, System.getProperty(BASE_URL_PROPERTY, "http://127.0.0.1:8090") + "/" + name);
    }

    public static ServiceUrlBean active() {
        return forName("active");
    }

    public static ServiceUrlBean testApi() {
        return forName("test_api");
    }

    public static ServiceUrlBean clearTool() {
        return forName("clear_tool");
    }

    public static ServiceUrlBean dataApi() {
        return forName("data_api");
    }

    public static ServiceUrlBean cleanSwitch() {
        return forName("clean_switch");
    }

    public static ServiceUrlBean videoApps() {
        return forName("video_apps");
    }

    public static ServiceUrlBean resultPageConf() {
        return forName("result_page_conf");
    }

    public static ServiceUrlBean popConf() {
        return forName("pop_conf");
    }

    public static ServiceUrlBean funConf() {
        return forName("fun_conf");
    }

    public static ServiceUrlBean activity() {
        return forName("activity");
    }

    public static ServiceUrlBean userRegister() {
        return forName("user_register");
    }

    public static ServiceUrlBean pangToken() {
        return forName("pang_token");
    }

    public static ServiceUrlBean desktopConf() {
        return forName("desktop_conf");
    }

    public static ServiceUrlBean wifiConf() {
        return forName("wifi_conf");
    }

    public static ServiceUrlBean weatherInfo() {
        return forName("weather_info");
    }
}
