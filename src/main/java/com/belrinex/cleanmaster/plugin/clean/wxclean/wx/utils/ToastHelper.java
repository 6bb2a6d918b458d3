/*
 * Shortcuts for showing a Toast from text or a string resource. The two-argument form uses
 * LENGTH_SHORT; the others take the duration as given.
 */
package com.belrinex.cleanmaster.plugin.clean.wxclean.wx.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }
}
