package com.bytedance.bdp;

/** Stand-in for the mini-app SDK's UI callback types. */
public class UiCallbacks {
    public interface VideoCallback<T> {
    }

    public interface CropCallback<T> {
    }

    public interface DurationCallback {
    }

    public interface CameraCallback<T> {
    }

    public interface FileCallback {
    }

    public interface SubscribeCallback {
    }
}
