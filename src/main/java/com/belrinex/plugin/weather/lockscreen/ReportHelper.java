/*
 * Reports a failed popup attempt as a "push_popup" stat event, with the fail reason, the pop type
 * and a page-view count, and logs it in debug builds.
 */
package com.belrinex.plugin.weather.lockscreen;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.appstore.log.LogUtils;
import com.qihoo.stat.StatHelper;

import java.util.Map;

public class ReportHelper {

    public static void reportPopFailed(String popType, String failReason) {
        // An empty or null reason sends nothing.
        if (TextUtils.isEmpty(failReason)) {
            return;
        }
        Map<String, String> data = new ArrayMap<>();
        data.put("fail", failReason);
        data.put("pop_type", popType);
        data.put("pvc", String.valueOf(getPageViewCount()));

        StatHelper.onEvent("push_popup", data);

        if (LogUtils.isDebug()) {
            Log.e("ReportHelper", "onPopFailed: " + failReason + "\t pop_type: " + popType);
        }
    }

    /**
     * Always -1, so "pvc" is sent as "-1".
     */
    private static int getPageViewCount() {
        return -1;
    }
}
