package com.tt.option;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.bytedance.bdp.FeatureExtension;
import com.tt.miniapp.msg.HostPageMsg;
import com.tt.miniapp.msg.HostViewMsg;
import com.tt.miniapp.view.webcore.NestWebView;
import com.tt.miniapphost.entity.ActivityResultEntity;
import com.tt.miniapphost.entity.DisableStateEntity;

import org.json.JSONObject;

/**
 * Stand-in for the mini-app SDK's feature options: what a mini app may do in the host, with the
 * SDK's own choice where the host does not decide (menus and swipe-back on, the rest off).
 */
public class BaseHostFeatureOptions {

    public interface Preloader {
    }

    public interface Fetcher {
    }

    public static class FeatureConfig {
    }

    public boolean isTitleBarCustomizable() {
        return false;
    }

    public boolean isSwipeBackEnabled() {
        return true;
    }

    public <T> T getHostValue(int scene, T def) {
        return def;
    }

    public boolean shouldIntercept(boolean flag, String first, String second) {
        return false;
    }

    public NestWebView createWebView(Context context) {
        return new NestWebView(context);
    }

    public String resolveString(String value) {
        return value;
    }

    public boolean canHandleActivity(Activity activity) {
        return false;
    }

    public boolean isWebViewReuseEnabled() {
        return false;
    }

    public FeatureExtension getFeatureExtension() {
        return null;
    }

    public FeatureConfig getFeatureConfig() {
        return new FeatureConfig();
    }

    public boolean isLoadingViewEnabled() {
        return true;
    }

    public boolean isFavoriteMenuEnabled() {
        return true;
    }

    public boolean isShareMenuEnabled() {
        return true;
    }

    public boolean isFeedbackMenuEnabled() {
        return true;
    }

    public boolean isCloseConfirmEnabled() {
        return false;
    }

    public boolean isBackgroundAudioEnabled() {
        return false;
    }

    public boolean isRemoteDebugEnabled() {
        return false;
    }

    public boolean isMoreMenuEnabled() {
        return true;
    }

    public boolean isBackHomeEnabled() {
        return true;
    }

    public DisableStateEntity getDisableState(int scene) {
        return null;
    }

    public void configWebView(WebView view) {
    }

    public void preloadPage(String path, Preloader preload) {
    }

    public boolean handleHostAction(Activity activity, JSONObject params, String name) {
        return false;
    }

    public boolean registerFetcher(Fetcher fetcher) {
        return false;
    }

    public HostViewMsg.Provider getViewMsgProvider(Activity activity) {
        return null;
    }

    public HostPageMsg.Handler getPageMsgHandler(Activity activity) {
        return null;
    }

    public ActivityResultEntity handleActivityResult(int requestCode, int resultCode, Intent data) {
        return null;
    }

    public void onHostEvent(String event) {
    }

    public JSONObject getHostConfig() {
        return null;
    }

    public long getWaitTimeMillis() {
        return 3000;
    }
}
