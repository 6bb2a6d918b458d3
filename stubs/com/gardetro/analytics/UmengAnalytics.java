package com.gardetro.analytics;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the app's analytics over the Umeng SDK (which no package registry here serves): it
 * records each event in memory, in order, as "name {params sorted by key}".
 */
public class UmengAnalytics {
    public static final UmengAnalytics instance = new UmengAnalytics();

    private static final List<String> EVENTS = new ArrayList<>();

    public static synchronized <T> void trackEvent(Context context, String event, Map<String, T> params) {
        EVENTS.add(event + " " + new TreeMap<>(params));
    }

    /** The events recorded so far, oldest first. */
    public static synchronized List<String> events() {
        return new ArrayList<>(EVENTS);
    }

    public String getUmidString(Context context) {
        return UMConfigure.getUMIDString(context);
    }
}
