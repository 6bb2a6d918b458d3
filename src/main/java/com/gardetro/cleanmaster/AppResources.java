/*
 * Mirrors part of the generated R class in nested classes named like R's own, so
 * AppResources.id.title holds the same int as R.id.title. R resolves to
 * com.gardetro.cleanmaster.R, the same package, since nothing is imported. Deleting or renaming a
 * resource under res/ breaks compilation here until the matching field changes. Resources not
 * listed still need R itself.
 */
package com.gardetro.cleanmaster;

/**
 * The clean module's resource ids under the nested names its classes use. Each field is the id
 * aapt gives the resource.
 */
public final class AppResources {

    /**
     * Animation resources from res/anim; the int is only a handle, and the animation is loaded
     * from it at use.
     */
    public static final class anim {
        /**
         * Each field is final, but it is a compile-time constant only if its R field is one. Only
         * then can it serve as a case label in a switch.
         */
        public static final int charge_star_disappear = R.anim.charge_star_disappear;
        public static final int scan_icon_disappear = R.anim.scan_icon_disappear;
        public static final int scan_icon_quit_disappear = R.anim.scan_icon_quit_disappear;
        public static final int scan_icon_zoom_out = R.anim.scan_icon_zoom_out;
    }

    /**
     * Drawable resources. The id is the same on every device, but the image behind it is taken
     * from the best-matching qualifier folder when it is loaded.
     */
    public static final class drawable {
        public static final int ic_launcher = R.drawable.ic_launcher;
        public static final int notiflogo = R.drawable.notiflogo;
        public static final int clear_title_shape = R.drawable.clear_title_shape;
    }

    /**
     * View ids from android:id="@+id/..." entries. aapt gives one value per name across all
     * layouts, so a name such as title or close may occur in several layouts. findViewById returns
     * the match within whichever view tree it is called on.
     */
    public static final class id {
        /**
         * Ids are plain ints with no type, so passing one of these where a layout or string id is
         * wanted compiles and fails only when the lookup runs.
         */
        public static final int auto_scan_size = R.id.auto_scan_size;
        public static final int auto_scan_clean = R.id.auto_scan_clean;
        public static final int close = R.id.close;
        public static final int mem_clear_text = R.id.mem_clear_text;
        public static final int ad_rv = R.id.ad_rv;
        public static final int back_center_app_img = R.id.back_center_app_img;
        public static final int banner_container = R.id.banner_container;
        public static final int battery_power_rank_layout = R.id.battery_power_rank_layout;
        public static final int battery_save_pattern_freeze_text_layout = R.id.battery_save_pattern_freeze_text_layout;
        public static final int battery_save_pattern_killapp_text_layout = R.id.battery_save_pattern_killapp_text_layout;
        public static final int bracket_round1 = R.id.bracket_round1;
        public static final int bracket_round2 = R.id.bracket_round2;
        public static final int bracket_round3 = R.id.bracket_round3;
        public static final int bracket_round4 = R.id.bracket_round4;
        public static final int btn_enter = R.id.btn_enter;
        public static final int charge_progressBar_when_finish = R.id.charge_progressBar_when_finish;
        public static final int common_imageview_back = R.id.common_imageview_back;
        public static final int common_top_back_btn_wraper_layout = R.id.common_top_back_btn_wraper_layout;
        public static final int desc = R.id.desc;
        public static final int double_round = R.id.double_round;
        public static final int feedback_contact = R.id.feedback_contact;
        public static final int feedback_content = R.id.feedback_content;
        public static final int feedback_submit = R.id.feedback_submit;
        public static final int finish_charge_background_dot_img1 = R.id.finish_charge_background_dot_img1;
        public static final int finish_charge_background_dot_img2 = R.id.finish_charge_background_dot_img2;
        public static final int front_center_app_img = R.id.front_center_app_img;
        public static final int mode_balance = R.id.mode_balance;
        public static final int mode_current = R.id.mode_current;
        public static final int mode_limit = R.id.mode_limit;
        public static final int mode_restore = R.id.mode_restore;
        public static final int mwebview = R.id.mwebview;
        public static final int news_bottom = R.id.news_bottom;
        public static final int one_more = R.id.one_more;
        public static final int power_rank_list = R.id.power_rank_list;
        public static final int progressBar1 = R.id.progressBar1;
        public static final int progressBar_progress_text = R.id.progressBar_progress_text;
        public static final int push_close = R.id.push_close;
        public static final int push_open = R.id.push_open;
        public static final int push_text = R.id.push_text;
        public static final int sd_push_title = R.id.sd_push_title;
        public static final int select_list = R.id.select_list;
        public static final int select_stop = R.id.select_stop;
        public static final int select_summary = R.id.select_summary;
        public static final int setting_about = R.id.setting_about;
        public static final int setting_back = R.id.setting_back;
        public static final int setting_feedback = R.id.setting_feedback;
        public static final int setting_life = R.id.setting_life;
        public static final int setting_long_notice = R.id.setting_long_notice;
        public static final int setting_permit = R.id.setting_permit;
        public static final int setting_pullout = R.id.setting_pullout;
        public static final int setting_shield = R.id.setting_shield;
        public static final int setting_to_setting = R.id.setting_to_setting;
        public static final int setting_version = R.id.setting_version;
        public static final int splash_container = R.id.splash_container;
        public static final int text_below_progress1 = R.id.text_below_progress1;
        public static final int title = R.id.title;
        public static final int title_back = R.id.title_back;
        public static final int title_icon = R.id.title_icon;
        public static final int wifi_push_title = R.id.wifi_push_title;
        public static final int wx_push_desc = R.id.wx_push_desc;
        public static final int antivirus_ll = R.id.antivirus_ll;
        public static final int auto_open_rl = R.id.auto_open_rl;
        public static final int battery_rl = R.id.battery_rl;
        public static final int btn = R.id.btn;
        public static final int btn_progress_bar = R.id.btn_progress_bar;
        public static final int clean_end = R.id.clean_end;
        public static final int clean_ll = R.id.clean_ll;
        public static final int default_view = R.id.default_view;
        public static final int fl_guide = R.id.fl_guide;
        public static final int game_icon_iv = R.id.game_icon_iv;
        public static final int main_btn_sd_container = R.id.main_btn_sd_container;
        public static final int main_btn_speedup = R.id.main_btn_speedup;
        public static final int main_btn_speedup_container = R.id.main_btn_speedup_container;
        public static final int main_btn_speedup_icon = R.id.main_btn_speedup_icon;
        public static final int main_btn_wx_container = R.id.main_btn_wx_container;
        public static final int main_scroll = R.id.main_scroll;
        public static final int notice_rl = R.id.notice_rl;
        public static final int num = R.id.num;
        public static final int optimization_suggestion_ll = R.id.optimization_suggestion_ll;
        public static final int permission_iv = R.id.permission_iv;
        public static final int remove_dust = R.id.remove_dust;
        public static final int remove_water = R.id.remove_water;
        public static final int scan_center_view = R.id.scan_center_view;
        public static final int scan_detail = R.id.scan_detail;
        public static final int setting_iv = R.id.setting_iv;
        public static final int title_rl = R.id.title_rl;
        public static final int unit = R.id.unit;
        public static final int video_new_rl = R.id.video_new_rl;
    }

    /**
     * Layout resources from res/layout. The view ids above are found in a layout's views only
     * after that layout has been inflated.
     */
    public static final class layout {
        public static final int activity_auto_scan_dialog = R.layout.activity_auto_scan_dialog;
        public static final int activity_mem_clear = R.layout.activity_mem_clear;
        public static final int activity_mem_clear_two = R.layout.activity_mem_clear_two;
        public static final int activity_feedback = R.layout.activity_feedback;
        public static final int activity_new_setting = R.layout.activity_new_setting;
        public static final int activity_no_sleep_app_new = R.layout.activity_no_sleep_app_new;
        public static final int activity_power_rank = R.layout.activity_power_rank;
        public static final int activity_power_save_mode = R.layout.activity_power_save_mode;
        public static final int activity_push = R.layout.activity_push;
        public static final int activity_remove_water_finish = R.layout.activity_remove_water_finish;
        public static final int activity_scanapp = R.layout.activity_scanapp;
        public static final int activity_select = R.layout.activity_select;
        public static final int activity_setting_clean = R.layout.activity_setting_clean;
        public static final int activity_simple_webview = R.layout.activity_simple_webview;
        public static final int notification_push_view_sd = R.layout.notification_push_view_sd;
        public static final int notification_push_view_wifi = R.layout.notification_push_view_wifi;
        public static final int notification_push_view_wx = R.layout.notification_push_view_wx;
        public static final int fragment_clean = R.layout.fragment_clean;
    }

    /**
     * String resources; the int is a key, and Context.getString turns it into the text for the
     * current locale. One field can therefore give different text on different devices.
     */
    public static final class string {
        public static final int auto_scan_found = R.string.auto_scan_found;
        public static final int mem_clear_result = R.string.mem_clear_result;
        public static final int app_name = R.string.app_name;
        public static final int remove_water_custom = R.string.remove_water_custom;
        public static final int remove_water_deep = R.string.remove_water_deep;
        public static final int remove_water_finish_custom = R.string.remove_water_finish_custom;
        public static final int remove_water_finish_deep = R.string.remove_water_finish_deep;
        public static final int remove_water_finish_light = R.string.remove_water_finish_light;
        public static final int remove_water_light = R.string.remove_water_light;
        public static final int clear_sdk_clear_detail = R.string.clear_sdk_clear_detail;
        public static final int clear_sdk_clear_end_tips2 = R.string.clear_sdk_clear_end_tips2;
        public static final int clear_sdk_clear_start = R.string.clear_sdk_clear_start;
        public static final int clear_sdk_please_selected_trash = R.string.clear_sdk_please_selected_trash;
        public static final int clear_sdk_scan = R.string.clear_sdk_scan;
        public static final int clear_sdk_start_scan = R.string.clear_sdk_start_scan;
        public static final int clear_sdk_stop_scan = R.string.clear_sdk_stop_scan;
        public static final int mem_clean_title = R.string.mem_clean_title;
    }

    /**
     * This app's own colour resource, from R rather than android.R, so its value comes from this
     * app's res/values and not from the platform's colour of the same name.
     */
    public static final class color {
        public static final int transparent = R.color.transparent;
    }

    /**
     * Mipmap resources. As with drawables, the file is picked by screen density when it is loaded,
     * not when the id is read.
     */
    public static final class mipmap {
        public static final int icon_speedup_blue_two = R.mipmap.icon_speedup_blue_two;
        public static final int icon_speedup_red_two = R.mipmap.icon_speedup_red_two;
    }
}
