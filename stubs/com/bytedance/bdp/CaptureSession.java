package com.bytedance.bdp;

/** Stand-in for the mini-app SDK's capture session. */
public interface CaptureSession {
}
