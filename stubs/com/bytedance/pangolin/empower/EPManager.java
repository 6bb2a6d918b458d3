package com.bytedance.pangolin.empower;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.util.Log;

import com.bytedance.pangolin.empower.appbrand.user.UserInfo;
import com.bytedance.pangolin.so.InstallStatusCallback;

/**
 * Stand-in for the mini-game SDK: it keeps the settings and the user it is given; its game engine
 * has nothing to download, so tryDownloadSo reports it installed at once; openFromSchema shows no
 * game but reports the launch of the schema's app_id to the settings' game callback, once the SDK
 * is started and a user is signed in.
 */
public class EPManager {
    private static EPConfig config;
    private static UserInfo userInfo;
    private static volatile boolean soReady;

    public static boolean appbrandSoReady() {
        return soReady;
    }

    public static void tryDownloadSo(InstallStatusCallback callback) {
        callback.onProgress(1, 100);
        soReady = true;
        callback.onSuccess(1);
    }

    public static void init(Application application, EPConfig epConfig) {
        config = epConfig;
    }

    public static void setUserInfo(UserInfo user) {
        userInfo = user;
    }

    public static void openFromSchema(Activity activity, String schema) {
        if (config == null || userInfo == null || !userInfo.isLogin) {
            Log.e("EPManager", "not started or no user signed in: " + schema);
            return;
        }
        config.gameCallback.onGameLaunched(Uri.parse(schema).getQueryParameter("app_id"));
    }
}
