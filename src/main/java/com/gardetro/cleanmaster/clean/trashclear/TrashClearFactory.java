package com.gardetro.cleanmaster.clean.trashclear;

import android.content.Context;

import com.xxx.bbb.i.IClear;
import com.xxx.bbb.utils.ClearSDKUtils;

/** The clean tab's way to the trash engine. */
public class TrashClearFactory {

    public static IClear create(Context context, String tag) {
        return ClearSDKUtils.getClearModulel(context).getClear(tag);
    }
}
