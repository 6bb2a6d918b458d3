package com.bytedance.msdk.api;

/** Stand-in for GroMore's dislike dialog callback. */
public interface TTDislikeCallback {
    void onShow();

    void onSelected(int position, String value);

    void onCancel();

    void onRefuse();
}
