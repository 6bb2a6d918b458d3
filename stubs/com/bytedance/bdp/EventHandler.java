package com.bytedance.bdp;

/** Stand-in for the mini-app SDK's host event handler. */
public interface EventHandler {
    boolean handleEvent(HostEvent.Params params);
}
