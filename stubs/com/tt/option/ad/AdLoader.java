package com.tt.option.ad;

/** Stand-in for the mini-app SDK's ad loader. */
public interface AdLoader {
    class Params {
    }
}
