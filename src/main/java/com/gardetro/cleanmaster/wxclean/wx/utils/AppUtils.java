/*
 * Gives callers the application object and context held by CleanApplication without a Context
 * being passed in.
 */
package com.gardetro.cleanmaster.wxclean.wx.utils;

import android.app.Application;
import android.content.Context;

import com.gardetro.cleanmaster.CleanApplication;

public class AppUtils {
    public static Application getApp() {
        return CleanApplication.getApp();
    }

    public static Context getContext() {
        return CleanApplication.getContext();
    }
}
