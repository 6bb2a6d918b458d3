/*
 * Keeps a process-wide list of ad views and decides whether a given view still shows a given ad.
 * Each view carries its ad info and show timestamp as view tags. isViewShowing compares the tagged
 * ad with the requested one and then checks the timestamp's age against a time window. The list is
 * a static field behind a lazily created singleton, and getViews hands out the list itself, so all
 * callers share and mutate the same list.
 */
package com.sdk.ad.base.cache;

import android.view.View;

import com.qihoo.appstore.res.AppResources.Ids;
import com.sdk.ad.base.provider.AdInfo2;

import java.util.ArrayList;
import java.util.List;

public class AdViewCache {
    private static final class InstanceHolder {
        private static final AdViewCache INSTANCE = new AdViewCache();
    }

    public static AdViewCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static List<View> cachedViews = new ArrayList<>();


    public List<View> getViews() {
        return cachedViews;
    }

    public boolean isViewShowing(View view, AdInfo2 adInfo, long showTime) {
        boolean condition = false;
        if (view != null) {
            try {
                AdInfo2 adInfoInView = (AdInfo2) view.getTag(Ids.view_info);
                // A match needs equal title, description and package name. A missing tag or a null
                // field throws, the exception is caught, and the result stays false.
                condition = adInfoInView.getTitle().equals(adInfo.getTitle()) &&
                        adInfoInView.getDescription().equals(adInfo.getDescription()) && adInfoInView.getPackageName().equals(adInfo.getPackageName());
                if (condition) {
                    condition = isWithinShowTime(view, showTime);
                }
            } catch (Exception e) {
            }
        }
        return condition;
    }

    private boolean isWithinShowTime(View view, long showTime) {
        boolean condition = false;
        if (view != null) {
            try {
                Long time = (Long) view.getTag(Ids.view_showtime);
                // With showTime 60000, a view tagged 30000 ms ago counts as showing, while one
                // tagged exactly 60000 ms ago does not, because the comparison is strictly
                // less-than.
                condition = (System.currentTimeMillis() - time < showTime);
            } catch (Exception e) {
            }
        }
        return condition;
    }
}
