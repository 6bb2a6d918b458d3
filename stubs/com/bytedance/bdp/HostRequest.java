package com.bytedance.bdp;

/** Stand-in for the mini-app SDK's host request. */
public class HostRequest {
}
