package com.belrinex.cleanmaster.plugin.clean.clean.sdk;

import android.content.Context;

import com.xxx.bbb.i.IClear;
import com.xxx.bbb.utils.ClearSDKUtils;

/** The lock screen's way to the trash engine: it sees the result of the last scan. */
public class ClearSdkFactory {

    public static IClear create(Context context, String tag) {
        return ClearSDKUtils.getClearModulel(context).getClear(tag);
    }
}
