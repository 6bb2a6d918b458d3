package com.belrinex.cleanmaster.plugin.clean.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo.utils.ContextUtils;

/** Shows the user what the permission helper found (its message as StringMapper words it). */
public class ResultParser {

    public static void handle(String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(ContextUtils.getAppContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
