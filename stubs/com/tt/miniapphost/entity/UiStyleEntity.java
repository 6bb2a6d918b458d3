package com.tt.miniapphost.entity;

/** Stand-in for the mini-app SDK's UI style. */
public class UiStyleEntity {
}
