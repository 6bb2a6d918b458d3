package com.tt.option.net;

/** Stand-in for the mini-app SDK's download request. */
public class DownloadRequest extends NetRequest {
}
