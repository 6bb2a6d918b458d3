package com.bytedance.bdp;

/** Stand-in for the mini-app SDK's host channel. */
public interface HostChannel {
}
