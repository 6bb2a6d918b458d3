package com.bytedance.bdp;

/** Stand-in for the mini-app SDK's host event. */
public class HostEvent {
    public static class Params {
    }
}
