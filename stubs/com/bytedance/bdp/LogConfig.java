package com.bytedance.bdp;

/** Stand-in for the mini-app SDK's log configuration. */
public class LogConfig {
    public interface Uploader {
    }
}
