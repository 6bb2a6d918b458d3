package com.gardetro.empower;

/** What EmpowerLauncher reports while it launches a mini game. */
public interface LaunchCallback {
    void onPermissionDenied(String permission);

    void onProgress(int progress);

    void onReady();

    void onDownloadFailed(int code, String msg);

    void onFailure(int code, String msg);
}
