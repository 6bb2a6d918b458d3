package com.bytedance.bdp;

/** Stand-in for the mini-app SDK's network configuration. */
public class NetConfig {
}
