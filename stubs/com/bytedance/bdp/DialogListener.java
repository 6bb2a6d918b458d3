package com.bytedance.bdp;

/** Stand-in for the mini-app SDK's dialog listener. */
public interface DialogListener {
}
