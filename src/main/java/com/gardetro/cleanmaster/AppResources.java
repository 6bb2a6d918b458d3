package com.gardetro.cleanmaster;

/**
 * The clean module's resource ids under the nested names its classes use. Each field is the id
 * aapt gives the resource.
 */
public final class AppResources {

    public static final class drawable {
        public static final int notiflogo = R.drawable.notiflogo;
    }

    public static final class id {
        public static final int push_close = R.id.push_close;
        public static final int push_open = R.id.push_open;
        public static final int push_text = R.id.push_text;
        public static final int sd_push_title = R.id.sd_push_title;
        public static final int wifi_push_title = R.id.wifi_push_title;
        public static final int wx_push_desc = R.id.wx_push_desc;
    }

    public static final class layout {
        public static final int activity_push = R.layout.activity_push;
        public static final int notification_push_view_sd = R.layout.notification_push_view_sd;
        public static final int notification_push_view_wifi = R.layout.notification_push_view_wifi;
        public static final int notification_push_view_wx = R.layout.notification_push_view_wx;
    }

    public static final class string {
        public static final int app_name = R.string.app_name;
    }
}
