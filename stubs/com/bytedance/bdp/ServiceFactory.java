package com.bytedance.bdp;

/** Stand-in for the mini-app SDK's host service factory. */
public interface ServiceFactory {
    HostService createService(String name, String param, HostService.Listener listener);
}
