package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for the refresh layout library's states (the library is not served): at rest, pulled
 * less than the header's height, pulled past it, refreshing, and the moment after a refresh ended.
 */
public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish
}
