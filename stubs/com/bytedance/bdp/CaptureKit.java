package com.bytedance.bdp;

/** Stand-in for the mini-app SDK's capture kit. */
public interface CaptureKit {
}
