package com.qihoo.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's page and event statistics: it records what it is given in memory, in
 * order, as "kind id [extra]" lines. The host's other names (StatAgent, PageStats, StatsAgent,
 * EventTracker, PageStat) are this class.
 */
public class StatHelper {
    /** Set by the plug-in at start: the version its statistics report. */
    public static String version;

    private static final List<String> RECORDS = new ArrayList<>();
    private static String curPage;
    private static String prePage;

    private static synchronized void record(String kind, String id, Object extra) {
        RECORDS.add(extra == null ? kind + " " + id : kind + " " + id + " " + extra);
    }

    /** What has been recorded so far, oldest first. */
    public static synchronized List<String> records() {
        return new ArrayList<>(RECORDS);
    }

    private static synchronized void enter(String page) {
        prePage = curPage;
        curPage = page;
    }

    public static void onEvent(String id, Map params) {
        record("event", id, params);
    }

    public static void onEvent(String id, String value) {
        record("event", id, value);
    }

    public static void onEvent(Context context, String id) {
        record("event", id, null);
    }

    public static void track(String id, String action) {
        record("event", id, action);
    }

    public static void report(Context context, String page) {
        record("page", page, null);
    }

    public static void onPageStart(String page) {
        enter(page);
        record("pageStart", page, null);
    }

    public static void onPageEnd(String page, String extra) {
        record("pageEnd", page, extra);
    }

    public static void onActivityResume(String name) {
        onPageResume(name);
    }

    public static void onActivityPause() {
        onPagePause();
    }

    public static void onPageResume(String name) {
        enter(name);
        record("resume", name, null);
    }

    public static void onPagePause() {
        record("pause", String.valueOf(curPage), null);
    }

    public static synchronized String getCurPage() {
        return curPage;
    }

    public static synchronized String getPrePage() {
        return prePage;
    }
}
