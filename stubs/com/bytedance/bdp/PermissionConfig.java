package com.bytedance.bdp;

/** Stand-in for the mini-app SDK's permission configuration. */
public class PermissionConfig {
}
