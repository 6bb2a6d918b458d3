package com.sdk.ad.gro.config;

import com.bytedance.msdk.api.TTVideoOption;

/** Video playback presets of the feed slots: muted, or with sound (position type 1). */
public class VideoOptionUtil {
    public static TTVideoOption getTTVideoOption() {
        return new TTVideoOption.Builder().setMuted(true).build();
    }

    public static TTVideoOption getTTVideoOption2() {
        return new TTVideoOption.Builder().setMuted(false).build();
    }
}
