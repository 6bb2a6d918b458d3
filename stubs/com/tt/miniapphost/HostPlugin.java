package com.tt.miniapphost;

/** Stand-in for the mini-app SDK's host plug-in. */
public interface HostPlugin {
    interface Callback<T> {
    }
}
