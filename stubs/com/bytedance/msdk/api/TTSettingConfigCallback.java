package com.bytedance.msdk.api;

/** Stand-in for GroMore's callback: its config has loaded. */
public interface TTSettingConfigCallback {
    void configLoad();
}
