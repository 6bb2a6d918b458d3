package com.bytedance.bdp;

/** Stand-in for the mini-app SDK's host app information. */
public class HostAppInfo {
    public static class Data {
    }
}
