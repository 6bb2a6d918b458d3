package com.gardetro.util;

import android.content.Context;
import android.content.res.Resources;

/** dp and px conversions at a context's display density (rounded to the nearest pixel). */
public class DensityUtils {
    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** At the system's display density, for callers without a context. */
    public static int dip2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
