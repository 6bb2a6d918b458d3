package com.bytedance.bdp;

/** Stand-in for the mini-app SDK's host service. */
public interface HostService {
    interface Listener {
    }
}
