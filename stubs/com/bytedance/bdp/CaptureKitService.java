package com.bytedance.bdp;

/** Stand-in for the mini-app SDK's service told of each capture kit. */
public interface CaptureKitService {
    void onKitReady(CaptureKit kit);
}
