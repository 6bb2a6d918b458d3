package com.bytedance.bdp;

/** Stand-in for the mini-app SDK's feature extension. */
public interface FeatureExtension {
}
