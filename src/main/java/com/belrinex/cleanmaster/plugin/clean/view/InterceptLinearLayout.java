/*
 * A LinearLayout that, depending on mode, takes over horizontal or vertical drags from its
 * children and turns them into scrolling of its parent WebView. onInterceptTouchEvent compares
 * each move against the last recorded touch point and returns true once the drag in the mode's
 * direction dominates; later moves then reach onTouchEvent, which scrolls the parent by the
 * distance since the previous move. Both methods share lastX and lastY as one baseline, so the
 * intercept pass seeds the point the first onTouchEvent delta is measured from. Mode comes from
 * the layout attribute or setMode, and 0 leaves all handling to LinearLayout.
 */
package com.belrinex.cleanmaster.plugin.clean.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;

public class InterceptLinearLayout extends LinearLayout {

    private float lastX;
    private float lastY;
    /**
     * Scaled touch slop in pixels: the distance a move must exceed before it counts as a drag
     * along the axis the mode does not take over.
     */
    private int touchSlop;
    // 0 = default handling, 1 = intercept horizontal drags, 2 = intercept vertical drags
    public int mode;

    public InterceptLinearLayout(Context context) {
        this(context, null);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, PluginResources.StyleableRes.DisableIntecept);
        // A missing attribute falls back to 0, so a layout that does not set the mode gets plain
        // LinearLayout touch behaviour.
        mode = typedArray.getInt(PluginResources.StyleableRes.DisableIntecept_inteceptMode, 0);
        typedArray.recycle();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.getParent() == null) {
            return super.onInterceptTouchEvent(ev);
        }
        if (mode == 0) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                // Down and up both reset the baseline, so each new gesture measures from where the
                // finger went down.
                lastY = ev.getY();
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float nowX = ev.getX();
                int deltaXInt = (int) Math.abs(nowX - lastX);
                // Along the mode's own axis the threshold is 0, so any whole-pixel movement
                // counts, while the other axis must exceed touchSlop; the int cast truncates, so a
                // move of 0.7 px counts as 0.
                boolean deltaX = deltaXInt > (mode == 1 ? 0 : touchSlop);

                float nowY = ev.getY();
                int deltaYInt = (int) Math.abs(nowY - lastY);
                boolean deltaY = deltaYInt > (mode == 2 ? 0 : touchSlop);
                if (deltaX) {
                    // Example with mode 1, touchSlop 8 and baseline (100,100): a move to (103,101)
                    // gives 3 against 1, so the gesture is intercepted; a move to (101,110) gives
                    // 1 against 10, so nothing is intercepted here and the vertical check below
                    // hands the event on.
                    if (deltaXInt > deltaYInt) {
                        if (mode == 1) {
                            return true;
                        } else {
                            return super.onInterceptTouchEvent(ev);
                        }
                    } else if (deltaXInt > touchSlop) {
                        // A sideways drift past the slop that is not dominant moves the X
                        // baseline, so later comparisons measure from here rather than from the
                        // down point.
                        lastX = nowX;
                    }
                }
                if (deltaY) {
                    if (deltaYInt > deltaXInt) {
                        if (mode == 2) {
                            return true;
                        } else {
                            return super.onInterceptTouchEvent(ev);
                        }
                    } else if (deltaYInt > touchSlop) {
                        lastY = nowY;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                lastY = ev.getY();
                lastX = ev.getX();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float deltaX = x - lastX;
            float deltaY = y - lastY;
            lastX = x;
            lastY = y;
            // The parent's vertical scroll offset decides whether a vertical drag is passed on or
            // applied to the parent.
            int tempScrollY = ((WebView) this.getParent()).getScrollY();
            // lastX and lastY are moved to each move event, so these deltas run from the previous
            // move event.
            if (mode == 2 && (tempScrollY >= 0 || deltaY < 0)) {
                // At the top with the finger moving down there is nothing to scroll back, so the
                // event is left to LinearLayout.
                if (tempScrollY == 0 && deltaY > 0) {
                    return super.onTouchEvent(event);
                }
                // getTag() must hold an Integer, which is unboxed here, and scrolling happens only
                // while this view's y is at or below it. The amount is -deltaY, capped so the
                // offset cannot pass 0: with scrollY 50 and deltaY 20 it scrolls by -20 to 30,
                // with scrollY 10 and deltaY 20 by -10 to 0, and a finger moving up 15 (deltaY
                // -15) scrolls by +15.
                if (this.getParent() instanceof WebView && getY() >= (int) getTag()) {
                    Log.d("InterceptLinearLayout", "onTouchEvent: " + deltaY + "," + getY() + "," + getTag() + "," + tempScrollY);
                    ((WebView) this.getParent()).scrollBy(0, tempScrollY >= deltaY ? -(int) deltaY : -tempScrollY);
                }
            } else {
                // Horizontal mode scrolls opposite to the finger: a drag 12 px to the right gives
                // scrollBy(-12, 0).
                if (mode == 1 && this.getParent() instanceof WebView) {
                    ((WebView) this.getParent()).scrollBy(-(int) (deltaX), 0);
                }
            }
        }
        // Every event, scrolled or not, still reaches LinearLayout's own handling.
        return super.onTouchEvent(event);
    }
}
