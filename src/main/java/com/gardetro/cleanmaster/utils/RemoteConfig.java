package com.gardetro.cleanmaster.utils;

import com.gardetro.storage.Prefs;

/**
 * Reads a cloud switch from the app's store, where the cloud config keeps what it receives: the
 * value of key in group is stored under "group.key" (e.g. "app_uninstalled.switch"); "" when the
 * cloud has sent none.
 */
public class RemoteConfig {

    public static String get(String group, String key) {
        return (String) Prefs.get(group + "." + key, "");
    }
}
