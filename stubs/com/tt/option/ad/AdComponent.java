package com.tt.option.ad;

/** Stand-in for the mini-app SDK's ad component. */
public interface AdComponent {
    class Params {
    }
}
