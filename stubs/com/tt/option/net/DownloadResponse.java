package com.tt.option.net;

/** Stand-in for the mini-app SDK's download response. */
public class DownloadResponse extends NetResponse {
}
