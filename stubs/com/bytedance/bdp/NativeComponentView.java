package com.bytedance.bdp;

/** Stand-in for the mini-app SDK's native component view. */
public interface NativeComponentView {
}
