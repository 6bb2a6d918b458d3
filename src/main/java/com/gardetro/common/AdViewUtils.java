package com.gardetro.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.gardetro.util.DensityUtils;
import com.qihoo.utils.ContextUtils;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Helpers of the ad and report code: density conversions (DensityUtils), the device and app values
 * sent with requests, names of ad providers for statistics, and view visibility.
 */
public class AdViewUtils extends DensityUtils {
    /** Broadcast that closes the battery master's result page. */
    public static final String FINISH_ACTION = "com.gardetro.cleanmaster.action.FINISH";
    /** Broadcasts of the permission guide: it was shown, or dismissed. */
    public static final String ACTION_SHOW = "com.gardetro.cleanmaster.action.PERMISSION_SHOW";
    public static final String ACTION_DISMISS = "com.gardetro.cleanmaster.action.PERMISSION_DISMISS";
    /** What the trash scan needs to read and delete files. */
    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Written where IMEI can't be read; the servers know it as "no IMEI". */
    private static final String DEFAULT_IMEI = "360_DEFAULT_IMEI";

    public static String getOs() {
        return "android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getPpi() {
        return String.valueOf(Resources.getSystem().getDisplayMetrics().densityDpi);
    }

    /** "wifi", "mobile", or "none" without a connected network. */
    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) ContextUtils.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    public static String getVersionTag(Context context) {
        return getVersionName(context);
    }

    public static String getPlatformTag(Context context) {
        return getOs() + "_" + getOsVersion();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Apps can't read the IMEI on current Android, so this is the placeholder. */
    public static String getImei(Context context) {
        return DEFAULT_IMEI;
    }

    /** The device id sent as "m2": MD5 of the Android id, in hex. */
    public static String getM2(Context context) {
        String id = getAndroidId(context);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(String.valueOf(id).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            return "";
        }
    }

    /** The device id (getM2) under the name the greeting setting sends it by, as its "m2". */
    public static String getLocation(Context context) {
        return getM2(context);
    }

    /** An ad provider's name as statistics write it. */
    public static String getProviderName(String adProvider) {
        return adProvider == null ? "unknown" : adProvider.toLowerCase();
    }

    public static String providerName(String adProvider) {
        return getProviderName(adProvider);
    }

    public static String getProviderKey(String adProvider) {
        return getProviderName(adProvider);
    }

    public static String getProviderTag(String adProvider) {
        return getProviderName(adProvider);
    }

    public static void setViewVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void showContainer(View container, boolean show) {
        setViewVisible(container, show);
    }

    public static void finishWithAnimation(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
