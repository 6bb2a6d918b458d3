package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Stand-in for the refresh layout library's layout contract, under the obfuscated name the code
 * writes (the library is not served): what a header may ask the layout it sits in.
 */
public interface j {
    RefreshState getState();
}
