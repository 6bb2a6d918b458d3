/*
 * Scrolls a ListView just far enough that a target view's bottom, plus an extra margin, lines up
 * with the list's visible bottom. It measures both on screen, walks the visible rows to turn that
 * pixel distance into a row position and a top offset, and applies them with setSelectionFromTop.
 */
package com.gardetro.cleanmaster.batterymaster.utils;

import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;

public class ListScroller {
    /**
     * The pair handed to setSelectionFromTop: the adapter position and its top offset in pixels.
     */
    static class ScrollPosition {
        int firstPosition;
        int offset;
    }

    public static void scrollToView(final ListView listView, final View targetView, final int extraOffset) {
        if (listView == null || targetView == null) {
            return;
        }

        final ScrollPosition position = new ScrollPosition();

        Rect targetRect = new Rect();
        targetView.getGlobalVisibleRect(targetRect);
        int targetTop = targetRect.top;

        Rect listRect = new Rect();
        listView.getGlobalVisibleRect(listRect);
        int listBottom = listRect.bottom;

        // Positive when the target ends below the list. Example: target top 850, height 50, margin
        // 20 and list bottom 800 give 120. With 100-pixel rows the loop skips one row and leaves
        // 20, so the next row is placed 20 pixels above the list top.
        int offset = targetTop + targetView.getHeight() + extraOffset - listBottom;
        position.firstPosition = listView.getFirstVisiblePosition();
        final int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = listView.getChildAt(i);
            // Clamping the top to 0 counts only the visible part of a partly scrolled first row.
            int top = Math.max(0, child.getTop());
            int childHeight = child.getBottom() - top;
            if (offset - childHeight > 0) {
                position.firstPosition++;
                offset -= childHeight;
            } else {
                if (listView.getFirstVisiblePosition() == position.firstPosition) {
                    // When no row was skipped, the first row stays at least as far scrolled as it
                    // already is, so the list never moves back toward the start.
                    if (child.getTop() < -offset) {
                        offset = -child.getTop();
                    }
                }
                break;
            }
        }
        position.offset = -offset;
        // A zero or negative distance means the target already fits, so nothing scrolls.
        if (position.offset < 0) {
            listView.setSelectionFromTop(position.firstPosition, position.offset);
        }
    }
}
