package com.qihoo.appstore.res;

import com.belrinex.cleanmaster.plugin.clean.R;

/** The tag ids the ad views carry: the shown ad's info and when it was shown (AdViewCache). */
public final class AppResources {
    public static final class Ids {
        public static final int view_info = R.id.view_info;
        public static final int view_showtime = R.id.view_showtime;
    }
}
