package com.tt.option.ad;

/** Stand-in for the mini-app SDK's ad presenter. */
public interface AdPresenter {
    class Params {
    }
}
