package com.tt.miniapp.plugin.panga.annotation;

/** Stand-in for the mini-app SDK's injection mark. */
public @interface Inject {
}
