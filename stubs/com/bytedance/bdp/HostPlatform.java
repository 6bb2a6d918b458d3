package com.bytedance.bdp;

/** Stand-in for the mini-app SDK's host platform. */
public class HostPlatform {
    public static class Info {
    }
}
