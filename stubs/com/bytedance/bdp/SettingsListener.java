package com.bytedance.bdp;

/** Stand-in for the mini-app SDK's settings listener. */
public interface SettingsListener {
}
