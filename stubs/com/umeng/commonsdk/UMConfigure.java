package com.umeng.commonsdk;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Stand-in for the Umeng SDK's device id (UMID): a stable id made from the device's Android id. */
public class UMConfigure {
    public static String getUMIDString(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
    }
}
