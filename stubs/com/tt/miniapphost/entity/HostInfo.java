package com.tt.miniapphost.entity;

/** Stand-in for the mini-app SDK's host information. */
public class HostInfo {
}
