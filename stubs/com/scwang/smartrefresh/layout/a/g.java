package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Stand-in for the refresh layout library's header contract, under the obfuscated names the code
 * writes (the library is not served). The layout calls its header at each state change, as a pull
 * moves, when a refresh starts, and when it ends.
 */
public interface g {
    /** The layout went from oldState to newState. */
    void a(j layout, RefreshState oldState, RefreshState newState);

    /** The header moved: offset px pulled of headerHeight (percent = offset / headerHeight). */
    void a(boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);

    /** A refresh started; the header rests at headerHeight. */
    void a(j layout, int headerHeight, int maxDragHeight);

    /** The refresh ended; returns how many ms the header stays before it goes back. */
    int a(j layout, boolean success);
}
