package com.bytedance.bdp;

import android.content.Context;

/** Stand-in for the mini-app SDK's scene configuration. */
public class SceneConfig {
    public static class Builder {
        public Builder(Context context) {
        }

        public SceneConfig build() {
            return new SceneConfig();
        }
    }
}
