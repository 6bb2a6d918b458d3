package com.tt.miniapp.permission.model;

/** Stand-in for the mini-app SDK's permission item. */
public class PermissionItem {
}
