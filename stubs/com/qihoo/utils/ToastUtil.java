package com.qihoo.utils;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the host's toasts: a plain short Toast for a notice and for an error. */
public class ToastUtil {
    public static void showNotice(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showError(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
