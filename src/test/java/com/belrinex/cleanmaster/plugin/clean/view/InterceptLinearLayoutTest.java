/*
 * Checks that an InterceptLinearLayout built with the mode attribute set to 1 lets a DOWN pass,
 * takes a following mostly horizontal MOVE, and scrolls the WebView that holds it by the drag
 * distance.
 */
package com.belrinex.cleanmaster.plugin.clean.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.belrinex.cleanmaster.plugin.clean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The layout's mode comes from its inteceptMode attribute; mode 1 takes horizontal drags to scroll its WebView. */
@RunWith(RobolectricTestRunner.class)
public class InterceptLinearLayoutTest {

    @Test
    public void modeOneTakesAHorizontalDragAndScrollsItsWebView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterceptLinearLayout layout = new InterceptLinearLayout(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.inteceptMode, "1").build());
        WebView web = new WebView(activity);
        // The layout is placed inside the WebView, so the WebView is its parent and the view that
        // its drag scrolls.
        web.addView(layout);

        // The DOWN at (100, 100) is not taken; it sets the point that the next move is measured
        // from.
        assertFalse(layout.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0)));
        // From (100, 100) to (60, 101) is dx = -40 and dy = 1, a move that is almost all
        // horizontal.
        MotionEvent drag = MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 101, 0);
        assertTrue(layout.onInterceptTouchEvent(drag));
        layout.onTouchEvent(drag);
        // A leftward drag of 40 pixels (100 - 60) is expected to scroll the WebView by +40.
        assertEquals(40, web.getScrollX());
    }
}
