package com.tt.option.share.config;

/** Stand-in for the mini-app SDK's share configuration. */
public class ShareConfig {
}
