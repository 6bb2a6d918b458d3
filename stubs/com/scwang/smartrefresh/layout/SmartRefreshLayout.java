package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Stand-in for the refresh layout library's pull-to-refresh layout (the library is not served).
 * It holds one content view and a header above it. Pulling the content down while it is at its
 * top moves both by half the finger's way; pulled past the header's height and let go, the layout
 * refreshes: the header rests in view and the listener is told, until finishRefresh. The header
 * hears each state and move through its g calls.
 */
public class SmartRefreshLayout extends FrameLayout implements j {
    private static final float DRAG_RATE = 0.5f;

    public interface OnRefreshListener {
        void onRefresh(j layout);
    }

    private g header;
    private OnRefreshListener listener;
    private RefreshState state = RefreshState.None;
    private final int touchSlop;
    private float downY;
    private boolean dragging;
    private int offset;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The header must be a View; it is placed above the content. */
    public void setRefreshHeader(g header) {
        if (this.header != null) {
            removeView((View) this.header);
        }
        this.header = header;
        addView((View) header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        moveTo(offset);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    /** Ends a running refresh: the header says so, then goes back after the time it asks for. */
    public void finishRefresh() {
        if (state != RefreshState.Refreshing) {
            return;
        }
        int delay = header == null ? 0 : header.a(this, true);
        setState(RefreshState.RefreshFinish);
        // Once the header's delay ends, moveTo(0) puts the content and header straight back
        // without animation, unlike the library, which animates the rebound.
        postDelayed(() -> {
            moveTo(0);
            setState(RefreshState.None);
        }, delay);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private int headerHeight() {
        int height = header == null ? 0 : ((View) header).getMeasuredHeight();
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (header != null) {
            ((View) header).setTranslationY(offset - headerHeight());
        }
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.a(this, old, newState);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View content = content();
                boolean atTop = content == null || !content.canScrollVertically(-1);
                if (state == RefreshState.None && atTop && ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only a downward pull is handled here; the library's pull-up footer for loading more has
        // no counterpart in this stub.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state != RefreshState.None && !dragging) {
                    return true;
                }
                dragging = true;
                int height = headerHeight();
                int maxDrag = (int) (height * 2.5f);
                // The pull follows the finger at a fixed half rate up to a hard cap of 2.5 header
                // heights, where the library damps it more and more past the header's height.
                int pulled = Math.max(0, Math.min(maxDrag, (int) ((ev.getY() - downY) * DRAG_RATE)));
                moveTo(pulled);
                setState(pulled >= height ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                if (header != null) {
                    header.a(true, pulled / (float) height, pulled, height, maxDrag);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else {
                    moveTo(0);
                    setState(RefreshState.None);
                }
                return true;
            default:
                return false;
        }
    }

    private void startRefresh() {
        int height = headerHeight();
        moveTo(height);
        setState(RefreshState.Refreshing);
        if (header != null) {
            header.a(false, 1f, height, height, (int) (height * 2.5f));
            header.a(this, height, (int) (height * 2.5f));
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }
}
