package com.gardetro.cleanmaster.utils.download;

import java.io.File;

/**
 * What FileDownloader.download reports, on the thread that runs it: the start, the progress in
 * percent (when the size is known), then the finished file or a failure. A cancelled download
 * reports neither.
 */
public interface DownloadCallback {
    void onStart();

    void onProgress(int percent);

    void onComplete(File file);

    void onFailed();
}
