/*
 * Builds the AppConfig for one provider from its app ID, key and two init flags. Three providers
 * use their own AppConfig subclasses, found by class name and built through a constructor that
 * takes (String, String, boolean, boolean, Bundle). The other known names get a plain AppConfig
 * that stores the provider name and ignores the bundle. Unknown names and reflection failures
 * return null.
 */
package com.sdk.ad;

import android.os.Bundle;

import com.sdk.ad.base.config.AppConfig;
import com.sdk.ad.base.util.ClassLoaderUtils;

import java.lang.reflect.Constructor;

/**
 * 根据广告商名称创建对应的应用配置对象
 */
public class AppConfigFactory {

    public static AppConfig createAppConfig(String providerName, String appId, String appKey, boolean isInitOk, boolean isSDKInternal, Bundle bundle) {
        if ("csj".equals(providerName)) {
            // getConstructor matches only a public constructor with exactly these parameter types.
            // A mismatch, a failed cast or an exception thrown by the constructor is printed and
            // gives null.
            Class<?> csjAdConfigClass = ClassLoaderUtils.loadClass("com.sdk.ad.csj.config.CSJAdAppConfig");
            try {
                Constructor<?> constructor =
                        csjAdConfigClass.getConstructor(String.class, String.class, boolean.class, boolean.class, Bundle.class);
                return (AppConfig) constructor.newInstance(appId, appKey, isInitOk, isSDKInternal, bundle);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else if ("gdt".equals(providerName)) {
            // Providers without a subclass share the base class. isInitOk and isSDKInternal are
            // passed through, and the bundle is dropped.
            return new AppConfig(providerName, appId, appKey, isInitOk, isSDKInternal);
        } else if ("torch".equals(providerName)) {
            return new AppConfig(providerName, appId, appKey, isInitOk, isSDKInternal);
        } else if ("searchad".equals(providerName)) {
            Class<?> searchAdConfigClass = ClassLoaderUtils.loadClass("com.sdk.ad.searchad.config.SearchAdAppConfig");
            try {
                Constructor<?> constructor =
                        searchAdConfigClass.getConstructor(String.class, String.class, boolean.class, boolean.class, Bundle.class);
                return (AppConfig) constructor.newInstance(appId, appKey, isInitOk, isSDKInternal, bundle);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else if ("baidu".equals(providerName)) {
            return new AppConfig(providerName, appId, appKey, isInitOk, isSDKInternal);
        } else if ("bid".equals(providerName)) {
            return new AppConfig(providerName, appId, appKey, isInitOk, isSDKInternal);
        } else if ("gro".equals(providerName)) {
            Class<?> groAdConfigClass = ClassLoaderUtils.loadClass("com.sdk.ad.gro.config.GROAdAppConfig");
            try {
                Constructor<?> constructor =
                        groAdConfigClass.getConstructor(String.class, String.class, boolean.class, boolean.class, Bundle.class);
                return (AppConfig) constructor.newInstance(appId, appKey, isInitOk, isSDKInternal, bundle);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
