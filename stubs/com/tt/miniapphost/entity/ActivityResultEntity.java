package com.tt.miniapphost.entity;

/** Stand-in for the mini-app SDK's activity result. */
public class ActivityResultEntity {
}
