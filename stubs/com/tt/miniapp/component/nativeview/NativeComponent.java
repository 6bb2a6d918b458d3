package com.tt.miniapp.component.nativeview;

/** Stand-in for the mini-app SDK's native component. */
public class NativeComponent {
}
