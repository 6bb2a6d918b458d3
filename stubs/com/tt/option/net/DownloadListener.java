package com.tt.option.net;

/** Stand-in for the mini-app SDK's download listener. */
public interface DownloadListener {
    interface Callback {
    }
}
