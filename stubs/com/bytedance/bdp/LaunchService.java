package com.bytedance.bdp;

import android.content.Context;
import org.json.JSONArray;
import org.json.JSONObject;

/** Stand-in for the mini-app SDK's launch service. */
public interface LaunchService {
    JSONObject getSchemaConfig(String code, String schemaKey, String defaultValue, boolean flushCache);

    void initService(Context context, String meta, boolean syncDns, String extData, String map, String domainList, JSONArray webSocketParams, String tTNetLogPath, JSONObject httpdnsJs, long templateMaxCacheSizeMB, SettingsListener appbrandSettings);

    void preloadApp(String appId, String initialUrl, long tmpId, String appInfo, String transitionAppInfoStr, String fromSchema, JSONArray preloadTasks, String appName, JSONObject launchFrom, boolean debugEnable, SettingsListener appbrandSettings);

    boolean isReady();
}
