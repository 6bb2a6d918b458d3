package com.bytedance.bdp;

/** Stand-in for the mini-app SDK's capture helper's callback types. */
public class CaptureHelper {
    public interface ResultCallback {
    }

    public interface KitListener {
        void onKitCreated(CaptureKit kit);
    }

    public interface SimpleResultCallback {
    }

    public interface AvailabilityCallback {
    }
}
