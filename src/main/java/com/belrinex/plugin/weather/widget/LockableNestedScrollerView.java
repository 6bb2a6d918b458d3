package com.belrinex.plugin.weather.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A NestedScrollView that can be locked: while locked it neither scrolls by touch nor takes
 * nested scrolls from its children, which then keep the gestures (scrolling by code still works).
 */
public class LockableNestedScrollerView extends NestedScrollView {
    private boolean scrollerEnable = true;

    public LockableNestedScrollerView(Context context) {
        this(context, null);
    }

    public LockableNestedScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollerEnable(boolean enable) {
        scrollerEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollerEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollerEnable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        return scrollerEnable && super.onStartNestedScroll(child, target, axes, type);
    }
}
