package com.bytedance.pangolin.so;

/** Stand-in: what the mini-game SDK reports while it installs its game engine (type 1: installed). */
public interface InstallStatusCallback {
    void onSuccess(int type);

    void onProgress(int type, int progress);

    void onFailed(int code, String msg);
}
