package com.tt.miniapp.plugin.panga.annotation;

/** Stand-in for the mini-app SDK's runtime mark. */
public @interface Runtime {
}
