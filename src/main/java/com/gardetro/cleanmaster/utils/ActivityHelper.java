package com.gardetro.cleanmaster.utils;

import android.support.v4.app.FragmentActivity;

import com.gardetro.cleanmaster.utils.cloud.CloudConfig;

/**
 * The tabs' campaign ("activity") on their first entry: fetches its config, which the clean tab's
 * icon opens (a web page, another app, or the mini game).
 */
public class ActivityHelper {

    public static void initActivity(FragmentActivity activity) {
        CloudConfig.syncIconConfig(activity);
    }
}
