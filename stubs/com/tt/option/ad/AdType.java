package com.tt.option.ad;

/** Stand-in for the mini-app SDK's ad type. */
public class AdType {
}
