/*
 * Maps resource names to the integer ids that Android resource lookups expect, grouped into nested
 * holder classes for view ids, drawables, dimensions, colors and layouts. Nothing here runs logic
 * beyond assigning constants. The lock screen activity reads Id.view_pager,
 * Layout.qlockscreen_activity_lock_screen and two Color2 entries from it. Some fields get their
 * value in the declaration and others in a static initializer, which changes how other classes
 * compile against them but not the numbers they read at run time.
 */
package com.bralemex.qlockscreen;

/**
 * Serves only as a namespace for the nested classes; it declares no state or behaviour of its own,
 * so callers always reach a value as AppResources.Kind.name or through a nested-class import.
 */
public final class AppResources {

    /**
     * Holds view ids that are passed to findViewById and matched against the ids in inflated
     * layouts. Within the class the values rise as the names go alphabetically, so a new entry
     * placed out of order is easy to spot when comparing against the packaged resources.
     */
    public static final class Id {
        /**
         * A field with its value in the declaration is a compile-time constant, so javac copies
         * the number into every class that reads it. Changing it here without recompiling those
         * classes leaves them holding the old number.
         */
        public static final int action_container = 2131623968;
        public static final int action_divider = 2131623970;
        public static final int action_image = 2131623971;
        public static final int action_text = 2131623977;
        public static final int actions = 2131623978;
        /**
         * A blank final like this one is not a compile-time constant: readers load it from this
         * class at run time, and it cannot be used as a switch case label. Java requires the
         * static block below to assign it exactly once, or the class will not compile.
         */
        public static final int activity_more_switcher;
        public static final int ad_layout;
        public static final int async = 2131624031;
        public static final int back_button;
        public static final int blocking = 2131624094;
        public static final int chronometer = 2131624251;
        public static final int common_btn_left;
        public static final int common_btn_middle;
        public static final int common_btn_right;
        public static final int common_check;
        public static final int common_img_back;
        public static final int common_img_button;
        public static final int common_img_left;
        public static final int common_img_right;
        public static final int common_img_setting;
        public static final int common_ll_btns = 2131624341;
        public static final int common_ll_left;
        public static final int common_ll_middle;
        public static final int common_ll_right;
        public static final int common_red_point;
        public static final int common_slider_bar;
        public static final int common_slider_bar_container;
        public static final int common_slider_flag;
        public static final int common_title_bar_shadow;
        public static final int common_tv_content;
        public static final int common_tv_setting;
        public static final int common_tv_status;
        public static final int common_tv_summary;
        public static final int common_tv_title;
        public static final int common_viewpager;
        public static final int date;
        public static final int forever = 2131624526;
        public static final int home_root;
        public static final int icon = 2131624581;
        public static final int icon_group = 2131624592;
        public static final int info = 2131624622;
        public static final int italic = 2131624631;
        public static final int line1 = 2131624720;
        public static final int line3 = 2131624721;
        public static final int lock_panel;
        public static final int lockscreen_setting_popup_button;
        public static final int more;
        public static final int more_debug_version_text;
        public static final int more_show_hight_biz_word_view_row = 2131625063;
        public static final int more_version_label = 2131625064;
        public static final int normal = 2131625080;
        public static final int notification_background = 2131625091;
        public static final int notification_main_column = 2131625093;
        public static final int notification_main_column_container = 2131625094;
        public static final int right_icon = 2131625242;
        public static final int right_side = 2131625245;
        public static final int statusbarutil_fake_status_bar_view;
        public static final int statusbarutil_translucent_view;
        public static final int tag_transition_group = 2131625411;
        public static final int tag_unhandled_key_event_manager = 2131625412;
        public static final int tag_unhandled_key_listeners = 2131625413;
        public static final int text = 2131625417;
        public static final int text2 = 2131625418;
        public static final int time;
        public static final int title = 2131625443;
        /**
         * Read by QLockScreenActivity.bindViewPager. If this number does not match the pager's id
         * in the lock screen layout, findViewById returns null, refreshPager's retry then throws a
         * NullPointerException, and onCreate catches it and finishes the activity.
         */
        public static final int view_pager;

        static {
            activity_more_switcher = 2131623980;
            ad_layout = 2131623988;
            back_button = 2131624041;
            common_btn_left = 2131624302;
            common_btn_middle = 2131624303;
            common_btn_right = 2131624304;
            common_check = 2131624306;
            common_img_back = 2131624333;
            common_img_button = 2131624334;
            common_img_left = 2131624335;
            common_img_right = 2131624336;
            common_img_setting = 2131624337;
            common_ll_left = 2131624342;
            common_ll_middle = 2131624343;
            common_ll_right = 2131624344;
            common_red_point = 2131624355;
            common_slider_bar = 2131624362;
            common_slider_bar_container = 2131624363;
            common_slider_flag = 2131624364;
            common_title_bar_shadow = 2131624366;
            common_tv_content = 2131624378;
            common_tv_setting = 2131624379;
            common_tv_status = 2131624380;
            common_tv_summary = 2131624381;
            common_tv_title = 2131624382;
            common_viewpager = 2131624383;
            // Assigned here rather than in its declaration, so classes that read date, time or the
            // common_* ids pick up the value at run time and need not be recompiled when it
            // changes.
            date = 2131624415;
            home_root = 2131624572;
            lock_panel = 2131624752;
            lockscreen_setting_popup_button = 2131624753;
            more = 2131625060;
            more_debug_version_text = 2131625061;
            statusbarutil_fake_status_bar_view = 2131625386;
            statusbarutil_translucent_view = 2131625387;
            time = 2131625437;
            view_pager = 2131625870;
        }
    }

    /**
     * Holds drawable ids. State variants of one base name sit at consecutive numbers:
     * qlockscreen_common_btn_1 is 2131559352, its _disabled and _normal forms are 2131559353 and
     * 2131559354, and _txt_color is 2131559355. An entry added between them would shift the
     * numbers that follow.
     */
    public static final class Drawable2 {
        public static final int icon_news = 2131558950;
        public static final int notification_action_background = 2131559263;
        public static final int notification_bg = 2131559264;
        public static final int notification_bg_low = 2131559265;
        public static final int notification_bg_low_normal = 2131559266;
        public static final int notification_bg_low_pressed = 2131559267;
        public static final int notification_bg_normal = 2131559268;
        public static final int notification_bg_normal_pressed = 2131559269;
        public static final int notification_icon_background = 2131559270;
        public static final int notification_template_icon_bg = 2131559271;
        public static final int notification_template_icon_low_bg = 2131559272;
        public static final int notification_tile_bg = 2131559273;
        public static final int notify_panel_notification_icon_bg = 2131559276;
        /**
         * Like the other base entries without an initializer here, this value is set in the static
         * block below. That keeps it out of other classes' compiled code and out of switch case
         * labels.
         */
        public static final int qlockscreen_common_btn_1;
        public static final int qlockscreen_common_btn_1_disabled = 2131559353;
        public static final int qlockscreen_common_btn_1_normal = 2131559354;
        public static final int qlockscreen_common_btn_1_txt_color;
        public static final int qlockscreen_common_btn_2;
        public static final int qlockscreen_common_btn_2_disabled = 2131559357;
        public static final int qlockscreen_common_btn_2_normal = 2131559358;
        public static final int qlockscreen_common_btn_2_txt_color;
        public static final int qlockscreen_common_btn_3;
        public static final int qlockscreen_common_btn_3_disabled = 2131559361;
        public static final int qlockscreen_common_btn_3_normal = 2131559362;
        public static final int qlockscreen_common_btn_4;
        public static final int qlockscreen_common_btn_4_disabled = 2131559364;
        public static final int qlockscreen_common_btn_4_normal = 2131559365;
        public static final int qlockscreen_common_btn_6;
        public static final int qlockscreen_common_btn_6_disabled = 2131559367;
        public static final int qlockscreen_common_btn_6_normal = 2131559368;
        public static final int qlockscreen_common_checkbox1_checked;
        public static final int qlockscreen_common_checkbox1_checked_disabled;
        public static final int qlockscreen_common_checkbox1_halfchecked;
        public static final int qlockscreen_common_checkbox1_halfchecked_disabled;
        public static final int qlockscreen_common_checkbox1_unchecked;
        public static final int qlockscreen_common_checkbox1_unchecked_disabled;
        public static final int qlockscreen_common_icon15 = 2131559375;
        public static final int qlockscreen_common_icon29 = 2131559376;
        public static final int qlockscreen_common_list_row1;
        public static final int qlockscreen_common_list_row1_frame_b;
        public static final int qlockscreen_common_list_row1_frame_b_normal = 2131559379;
        public static final int qlockscreen_common_list_row1_frame_b_pressed = 2131559380;
        public static final int qlockscreen_common_list_row1_frame_t;
        public static final int qlockscreen_common_list_row1_frame_t_normal = 2131559382;
        public static final int qlockscreen_common_list_row1_frame_t_pressed = 2131559383;
        public static final int qlockscreen_common_list_row1_frame_tb;
        public static final int qlockscreen_common_list_row1_frame_tb_normal = 2131559385;
        public static final int qlockscreen_common_list_row1_frame_tb_pressed = 2131559386;
        public static final int qlockscreen_common_switch_green_disable;
        public static final int qlockscreen_common_switch_green_enable;
        public static final int qlockscreen_common_switch_grey_disable;
        public static final int qlockscreen_common_switch_grey_enable;
        public static final int qlockscreen_common_switch_red_disable;
        public static final int qlockscreen_common_switch_red_enable;
        public static final int qlockscreen_common_tab_text_color;
        public static final int qlockscreen_common_tab_viewpager_flag = 2131559394;
        public static final int qlockscreen_common_title_bar_back = 2131559395;
        public static final int qlockscreen_common_title_icon_bg = 2131559396;
        public static final int qlockscreen_newssdk_newswebview_video_default_img;
        public static final int qlockscreen_psui_loading_bg = 2131559398;
        public static final int qlockscreen_screen_lock = 2131559399;
        public static final int qlockscreen_screen_more = 2131559400;
        public static final int qlockscreen_title_back;

        static {
            qlockscreen_common_btn_1 = 2131559352;
            qlockscreen_common_btn_1_txt_color = 2131559355;
            qlockscreen_common_btn_2 = 2131559356;
            qlockscreen_common_btn_2_txt_color = 2131559359;
            qlockscreen_common_btn_3 = 2131559360;
            qlockscreen_common_btn_4 = 2131559363;
            qlockscreen_common_btn_6 = 2131559366;
            qlockscreen_common_checkbox1_checked = 2131559369;
            qlockscreen_common_checkbox1_checked_disabled = 2131559370;
            qlockscreen_common_checkbox1_halfchecked = 2131559371;
            qlockscreen_common_checkbox1_halfchecked_disabled = 2131559372;
            qlockscreen_common_checkbox1_unchecked = 2131559373;
            qlockscreen_common_checkbox1_unchecked_disabled = 2131559374;
            qlockscreen_common_list_row1 = 2131559377;
            qlockscreen_common_list_row1_frame_b = 2131559378;
            qlockscreen_common_list_row1_frame_t = 2131559381;
            qlockscreen_common_list_row1_frame_tb = 2131559384;
            qlockscreen_common_switch_green_disable = 2131559387;
            qlockscreen_common_switch_green_enable = 2131559388;
            qlockscreen_common_switch_grey_disable = 2131559389;
            qlockscreen_common_switch_grey_enable = 2131559390;
            qlockscreen_common_switch_red_disable = 2131559391;
            qlockscreen_common_switch_red_enable = 2131559392;
            qlockscreen_common_tab_text_color = 2131559393;
            qlockscreen_newssdk_newswebview_video_default_img = 2131559397;
            qlockscreen_title_back = 2131559401;
        }
    }

    /**
     * Holds dimension resource ids. Like the other holders, it stores identifiers only and no
     * measurements, so a size has to be resolved through Resources before use.
     */
    public static final class Dimen {
        public static final int compat_button_inset_horizontal_material = 2131493070;
        public static final int compat_button_inset_vertical_material = 2131493071;
        public static final int compat_button_padding_horizontal_material = 2131493072;
        public static final int compat_button_padding_vertical_material = 2131493073;
        public static final int compat_control_corner_material = 2131493074;
        public static final int compat_notification_large_icon_max_height = 2131493075;
        public static final int compat_notification_large_icon_max_width = 2131493076;
        public static final int notification_action_icon_size = 2131493574;
        public static final int notification_action_text_size = 2131493575;
        public static final int notification_big_circle_margin = 2131493576;
        public static final int notification_content_margin_start = 2131493577;
        public static final int notification_large_icon_height = 2131493578;
        public static final int notification_large_icon_width = 2131493579;
        public static final int notification_main_column_padding_top = 2131493580;
        public static final int notification_media_narrow_margin = 2131493581;
        public static final int notification_right_icon_size = 2131493582;
        public static final int notification_right_side_padding_top = 2131493583;
        public static final int notification_small_icon_background_padding = 2131493584;
        public static final int notification_small_icon_size_as_large = 2131493585;
        public static final int notification_subtext_size = 2131493586;
        public static final int notification_top_pad = 2131493587;
        public static final int notification_top_pad_large_text = 2131493588;
        /**
         * Assigned in the static block below, so it is read at run time and is not inlined into
         * callers the way the initialized entries next to it are.
         */
        public static final int qlockscreen_common_btn_bar_height;
        public static final int qlockscreen_common_divider_width = 2131493607;
        public static final int qlockscreen_common_font_size_c = 2131493608;
        public static final int qlockscreen_common_font_size_d;
        public static final int qlockscreen_common_font_size_e;
        public static final int qlockscreen_common_font_size_f;
        public static final int qlockscreen_common_list_row_height_1;
        public static final int qlockscreen_common_list_row_height_3;
        public static final int qlockscreen_common_list_row_padding_lr;
        public static final int qlockscreen_common_titlebar_content_height = 2131493615;
        public static final int qlockscreen_psui_toast_padding = 2131493616;

        static {
            qlockscreen_common_btn_bar_height = 2131493606;
            qlockscreen_common_font_size_d = 2131493609;
            qlockscreen_common_font_size_e = 2131493610;
            qlockscreen_common_font_size_f = 2131493611;
            qlockscreen_common_list_row_height_1 = 2131493612;
            qlockscreen_common_list_row_height_3 = 2131493613;
            qlockscreen_common_list_row_padding_lr = 2131493614;
        }
    }

    /**
     * Holds color resource ids. QLockScreenActivity.onCreate passes two of them to
     * getResources().getColor, which throws Resources.NotFoundException if the id is missing from
     * the packaged resources.
     */
    public static final class Color2 {
        public static final int notification_action_color_filter = 2131427774;
        public static final int notification_icon_bg_color = 2131427775;
        /**
         * Used as the status bar color on API levels below 23, where onCreate does not switch the
         * status bar to light mode.
         */
        public static final int qlockscreen_bg_white_50;
        public static final int qlockscreen_common_bg_blue;
        public static final int qlockscreen_common_bg_color_4;
        public static final int qlockscreen_common_bg_gray3;
        public static final int qlockscreen_common_bg_white;
        public static final int qlockscreen_common_font_color_10 = 2131427799;
        public static final int qlockscreen_common_font_color_2 = 2131427800;
        public static final int qlockscreen_common_font_color_3 = 2131427801;
        public static final int qlockscreen_common_font_color_7;
        public static final int qlockscreen_common_font_color_selector_2 = 2131427803;
        public static final int qlockscreen_common_list_row_divider = 2131427804;
        public static final int qlockscreen_common_list_row_pressed = 2131427805;
        public static final int qlockscreen_common_transparent = 2131427806;
        public static final int qlockscreen_psui_white = 2131427807;
        public static final int qlockscreen_transparent = 2131427808;
        /**
         * Used as the status bar color on API 23 and above, where onCreate also calls
         * StatusBarUtils.setLightStatusBar.
         */
        public static final int qlockscreen_white;
        public static final int ripple_material_light = 2131427811;
        public static final int secondary_text_default_material_light = 2131427815;

        static {
            qlockscreen_bg_white_50 = 2131427794;
            qlockscreen_common_bg_blue = 2131427795;
            qlockscreen_common_bg_color_4 = 2131427796;
            qlockscreen_common_bg_gray3 = 2131427797;
            qlockscreen_common_bg_white = 2131427798;
            qlockscreen_common_font_color_7 = 2131427802;
            qlockscreen_white = 2131427809;
        }
    }

    /**
     * Holds layout ids for setContentView or inflation. The numbers rise with the alphabetical
     * order of the names, from the notification templates up to qlockscreen_setting_popup.
     */
    public static final class Layout {
        public static final int notification_action = 2131820929;
        public static final int notification_action_tombstone = 2131820930;
        public static final int notification_template_custom_big = 2131820941;
        public static final int notification_template_icon_group = 2131820942;
        public static final int notification_template_part_chronometer = 2131820946;
        public static final int notification_template_part_time = 2131820947;
        /**
         * Passed to setContentView in QLockScreenActivity.setupContent. A failure to inflate it is
         * swallowed there, and the view pager lookup still runs afterwards.
         */
        public static final int qlockscreen_activity_lock_screen;
        public static final int qlockscreen_activity_locker_new_home_screen;
        public static final int qlockscreen_activity_locker_new_left_screen;
        public static final int qlockscreen_common_bottom_btns_bar1;
        public static final int qlockscreen_common_checkbox1;
        public static final int qlockscreen_common_list_row1;
        public static final int qlockscreen_common_tab_viewpagger;
        public static final int qlockscreen_common_title_bar;
        public static final int qlockscreen_more_activity_layout;
        public static final int qlockscreen_setting_popup;

        static {
            qlockscreen_activity_lock_screen = 2131820964;
            qlockscreen_activity_locker_new_home_screen = 2131820965;
            qlockscreen_activity_locker_new_left_screen = 2131820966;
            qlockscreen_common_bottom_btns_bar1 = 2131820967;
            qlockscreen_common_checkbox1 = 2131820968;
            qlockscreen_common_list_row1 = 2131820969;
            qlockscreen_common_tab_viewpagger = 2131820970;
            qlockscreen_common_title_bar = 2131820971;
            qlockscreen_more_activity_layout = 2131820972;
            qlockscreen_setting_popup = 2131820973;
        }
    }
}
