package com.bytedance.bdp;

/** Stand-in for the mini-app SDK's share channel configuration. */
public class ShareChannelConfig {
}
