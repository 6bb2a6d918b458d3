package com.bytedance.bdp;

/** Stand-in for the mini-app SDK's host message. */
public class HostMessage {
    public interface Receiver {
    }
}
