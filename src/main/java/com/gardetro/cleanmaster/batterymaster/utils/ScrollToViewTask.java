/*
 * Runnable form of the ListScroller row walk that measures the list and scrolls it when run,
 * treating extraOffset alone as the screen y to bring to the list bottom. Both fields must be
 * assigned before run, which reads listView without a null check.
 */
package com.gardetro.cleanmaster.batterymaster.utils;

import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;

class ScrollToViewTask implements Runnable {

    ListView listView;
    int extraOffset;

    @Override
    public void run() {
        final ListScroller.ScrollPosition position = new ListScroller.ScrollPosition();
        Rect listRect = new Rect();
        listView.getGlobalVisibleRect(listRect);
        int listBottom = listRect.bottom;

        // No target view is measured here, so extraOffset must already be an absolute screen
        // coordinate below the list bottom for any scroll to happen.
        int offset = extraOffset - listBottom;

        position.firstPosition = listView.getFirstVisiblePosition();
        final int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = listView.getChildAt(i);
            int top = Math.max(0, child.getTop());
            int childHeight = child.getBottom() - top;
            if (offset - childHeight > 0) {
                position.firstPosition++;
                offset -= childHeight;
            } else {
                if (listView.getFirstVisiblePosition() == position.firstPosition) {
                    if (child.getTop() < -offset) {
                        offset = -child.getTop();
                    }
                }
                break;
            }
        }
        position.offset = -offset;
        if (position.offset < 0) {
            listView.setSelectionFromTop(position.firstPosition, position.offset);
        }
    }

}
