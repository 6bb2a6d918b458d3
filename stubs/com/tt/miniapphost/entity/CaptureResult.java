package com.tt.miniapphost.entity;

/** Stand-in for the mini-app SDK's capture result. */
public class CaptureResult {
}
