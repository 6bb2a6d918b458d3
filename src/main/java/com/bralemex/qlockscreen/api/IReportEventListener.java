package com.bralemex.qlockscreen.api;

import android.content.Context;

import java.util.Map;

/** The host's analytics sink for the lock screen's events. */
public interface IReportEventListener {
    void onEvent(Context context, String eventId, Map<String, String> extra);
}
