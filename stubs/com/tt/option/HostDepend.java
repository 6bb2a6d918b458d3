package com.tt.option;

import android.content.Context;

import com.bytedance.bdp.EventHandler;
import com.bytedance.bdp.FeatureService;
import com.bytedance.bdp.ServiceFactory;
import com.bytedance.bdp.SettingsListener;
import com.tt.option.ad.HostAdManager;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stand-in for the mini-app SDK's host dependency: every group of host options in one type. */
public interface HostDepend extends HostOptions.LogOptions, HostOptions.NetOptions, HostOptions.UiOptions,
        HostOptions.PermissionOptions, HostOptions.ShareOptions, HostOptions.ShareDialogOptions,
        HostOptions.HostInfoOptions, HostOptions.SceneOptions, HostOptions.CaptureOptions,
        HostOptions.ChannelOptions, HostOptions.NativeComponentOptions, HostOptions.PluginOptions,
        HostOptions.MenuOptions, HostOptions.HostActionOptions, HostOptions.MessageOptions,
        HostOptions.RequestOptions, HostOptions.LocaleOptions, HostOptions.StringOptions,
        HostOptions.HostDataOptions, HostOptions.AppInfoOptions, HostOptions.PlatformOptions,
        HostAdManager, ServiceFactory, FeatureService, EventHandler {

    JSONObject getSchemaConfig(String code, String schemaKey, String defaultValue, boolean flushCache);

    void initService(Context context, String meta, boolean syncDns, String extData, String map, String domainList, JSONArray webSocketParams, String tTNetLogPath, JSONObject httpdnsJs, long templateMaxCacheSizeMB, SettingsListener appbrandSettings);

    void preloadApp(String appId, String initialUrl, long tmpId, String appInfo, String transitionAppInfoStr, String fromSchema, JSONArray preloadTasks, String appName, JSONObject launchFrom, boolean debugEnable, SettingsListener appbrandSettings);

    boolean isLaunchServiceReady();
}
