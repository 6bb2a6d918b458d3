package com.bytedance.applog;

/**
 * Stand-in for the event log SDK's settings: app id, channel and the two values the app sets
 * through the SDK's short setter names (a mode number and an on/off flag).
 */
public class InitConfig {
    final String appId;
    final String channel;
    int mode;
    boolean enabled;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void a(int mode) {
        this.mode = mode;
    }

    public void a(boolean enabled) {
        this.enabled = enabled;
    }
}
