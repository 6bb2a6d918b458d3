package com.tt.miniapphost.entity;

/** Stand-in for the mini-app SDK's disable state. */
public class DisableStateEntity {
}
