package com.scwang.smartrefresh.layout.c;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Stand-in for the refresh layout library's base of its headers, under the obfuscated name the
 * code writes (the library is not served): a RelativeLayout that holds the header's own views and
 * answers the layout's calls with nothing of its own; a header overrides the calls it shows.
 */
public class b extends RelativeLayout implements g {

    public b(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void a(j layout, RefreshState oldState, RefreshState newState) {
    }

    @Override
    public void a(boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
    }

    @Override
    public void a(j layout, int headerHeight, int maxDragHeight) {
    }

    /** No wait: the header goes back as soon as the refresh ends. */
    @Override
    public int a(j layout, boolean success) {
        return 0;
    }
}
