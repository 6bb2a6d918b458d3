/*
 * Gathers resource ids of this module's R class into nested holder classes, so code can refer to
 * them under these names. Each field holds the same value as the R field it names. The same kind
 * of resource appears in several holders: colors in ColorRes and color; drawables in drawable,
 * DrawableRes and d; view ids in IdRes, id and e; layouts in LayoutRes, layout and g; strings in
 * StringRes and string; styleables in StyleableRes and styleable. Removing or renaming a resource
 * breaks the build at its line here.
 */
package com.belrinex.cleanmaster.plugin.clean;

/**
 * The plug-in's resource ids under the nested names its classes use (two names for some types:
 * IdRes and id, LayoutRes and layout, ...). Each field is the id aapt gives the resource.
 */
public final class PluginResources {

    /**
     * These are color resource ids, not ARGB values. Resolve them through Resources or
     * ContextCompat.getColor before passing them to a paint or to setTextColor.
     */
    public static final class ColorRes {
        public static final int black_2b2f37 = R.color.black_2b2f37;
        public static final int calendar_default_grey_primary = R.color.calendar_default_grey_primary;
        public static final int calendar_default_red_primary = R.color.calendar_default_red_primary;
        public static final int weather_15days_blue = R.color.weather_15days_blue;
        public static final int weather_15days_gray1 = R.color.weather_15days_gray1;
        public static final int weather_15days_orange = R.color.weather_15days_orange;
        public static final int weather_text_black = R.color.weather_text_black;
        public static final int main_green = R.color.main_green;
        public static final int white = R.color.white;
        public static final int wifi_orange = R.color.wifi_orange;
        public static final int main_tab_text = R.color.main_tab_text;
        public static final int toumin = R.color.toumin;
    }

    public static final class DimenRes {
        /**
         * A dimension id. Resources.getDimensionPixelSize turns it into pixels for the current
         * screen density.
         */
        public static final int simple_dialog_width = R.dimen.simple_dialog_width;
    }

    /**
     * Holds drawable ids of its own. None of the names shown here appear again in DrawableRes or
     * d, so an id must be looked up in the holder that declares it.
     */
    public static final class drawable {
        public static final int weather_notice_bg = R.drawable.weather_notice_bg;
        public static final int ic_add = R.drawable.ic_add;
        public static final int pullout_setting_off_btn = R.drawable.pullout_setting_off_btn;
        public static final int pullout_setting_on_btn = R.drawable.pullout_setting_on_btn;
        public static final int selector_red = R.drawable.selector_red;
        public static final int img_default = R.drawable.img_default;
        public static final int img_default_gray = R.drawable.img_default_gray;
        public static final int img_error = R.drawable.img_error;
        public static final int img_error_gray = R.drawable.img_error_gray;
    }

    /**
     * View ids for findViewById. An id name gets one value across all layouts, so the same id can
     * be found in any layout that declares it.
     */
    public static final class IdRes {
        public static final int conversation = R.id.conversation;
        public static final int date = R.id.date;
        public static final int fortune_rating = R.id.fortune_rating;
        public static final int fortune_right_bg = R.id.fortune_right_bg;
        public static final int fortune_title = R.id.fortune_title;
        public static final int fortune_value = R.id.fortune_value;
        public static final int header_arrow = R.id.header_arrow;
        public static final int header_back_to_calendar = R.id.header_back_to_calendar;
        /**
         * header_date and header_date2 are two separate ids with different values, not aliases of
         * each other.
         */
        public static final int header_date = R.id.header_date;
        public static final int header_date2 = R.id.header_date2;
        public static final int header_today = R.id.header_today;
        public static final int header_view_states1_layout = R.id.header_view_states1_layout;
        public static final int header_view_states2_layout = R.id.header_view_states2_layout;
        public static final int ic_ji = R.id.ic_ji;
        public static final int ic_yi = R.id.ic_yi;
        public static final int iv_trend_item_air_quality = R.id.iv_trend_item_air_quality;
        public static final int iv_trend_item_weather_day = R.id.iv_trend_item_weather_day;
        public static final int iv_trend_item_weather_night = R.id.iv_trend_item_weather_night;
        public static final int ji_desc_layout = R.id.ji_desc_layout;
        public static final int refresh_tip = R.id.refresh_tip;
        public static final int sub_date = R.id.sub_date;
        public static final int temperature = R.id.temperature;
        public static final int tv_trend_item_date = R.id.tv_trend_item_date;
        public static final int tv_trend_item_day = R.id.tv_trend_item_day;
        public static final int tv_trend_item_weather_day = R.id.tv_trend_item_weather_day;
        public static final int tv_trend_item_weather_night = R.id.tv_trend_item_weather_night;
        public static final int tv_trend_item_wind_direction = R.id.tv_trend_item_wind_direction;
        public static final int tv_trend_item_wind_power = R.id.tv_trend_item_wind_power;
        public static final int weather_air_quality_icon = R.id.weather_air_quality_icon;
        public static final int weather_change = R.id.weather_change;
        public static final int weather_desc = R.id.weather_desc;
        /**
         * Also present as id.weather_icon. Both read R.id.weather_icon, so they are equal and
         * either one finds the same view.
         */
        public static final int weather_icon = R.id.weather_icon;
        public static final int week_of_day = R.id.week_of_day;
        public static final int wv_trend_item_day = R.id.wv_trend_item_day;
        public static final int wv_trend_item_night = R.id.wv_trend_item_night;
        public static final int yi_desc_layout = R.id.yi_desc_layout;
        public static final int wifi_push_title = R.id.wifi_push_title;
        public static final int wx_push_desc = R.id.wx_push_desc;
        public static final int sd_push_title = R.id.sd_push_title;
        /**
         * banner_container and banner_container_2 are distinct ids, so both can sit in one layout
         * without clashing.
         */
        public static final int banner_container = R.id.banner_container;
        public static final int banner_container_2 = R.id.banner_container_2;
        public static final int bg = R.id.bg;
        public static final int cancel = R.id.cancel;
        public static final int circular_progress = R.id.circular_progress;
        public static final int confirm = R.id.confirm;
        public static final int connect_wifi = R.id.connect_wifi;
        public static final int forget_wifi = R.id.forget_wifi;
        public static final int instrumentation_progress = R.id.instrumentation_progress;
        /**
         * line_1 to line_3, line_m and line_n are each their own id; nothing links their values.
         */
        public static final int line_1 = R.id.line_1;
        public static final int line_2 = R.id.line_2;
        public static final int line_3 = R.id.line_3;
        public static final int line_m = R.id.line_m;
        public static final int line_n = R.id.line_n;
        public static final int speed = R.id.speed;
        public static final int speeding = R.id.speeding;
        public static final int tip = R.id.tip;
        /**
         * Same value as id.title, because both name R.id.title.
         */
        public static final int title = R.id.title;
        public static final int wifi_anti_rub = R.id.wifi_anti_rub;
        public static final int wifi_back = R.id.wifi_back;
        public static final int wifi_clean_deep = R.id.wifi_clean_deep;
        public static final int wifi_clean_speedup = R.id.wifi_clean_speedup;
        public static final int wifi_close = R.id.wifi_close;
        public static final int wifi_connected = R.id.wifi_connected;
        public static final int wifi_cooling = R.id.wifi_cooling;
        public static final int wifi_dashboard = R.id.wifi_dashboard;
        public static final int wifi_ip = R.id.wifi_ip;
        public static final int wifi_ip_divider = R.id.wifi_ip_divider;
        public static final int wifi_ip_layout = R.id.wifi_ip_layout;
        public static final int wifi_level = R.id.wifi_level;
        public static final int wifi_list = R.id.wifi_list;
        public static final int wifi_more = R.id.wifi_more;
        public static final int wifi_name = R.id.wifi_name;
        public static final int wifi_needle = R.id.wifi_needle;
        public static final int wifi_password = R.id.wifi_password;
        public static final int wifi_rub_devices = R.id.wifi_rub_devices;
        public static final int wifi_secret = R.id.wifi_secret;
        public static final int wifi_signal = R.id.wifi_signal;
        public static final int wifi_speed = R.id.wifi_speed;
        public static final int wifi_speed_delay = R.id.wifi_speed_delay;
        public static final int wifi_speed_divider = R.id.wifi_speed_divider;
        public static final int wifi_speed_download = R.id.wifi_speed_download;
        public static final int wifi_speed_layout = R.id.wifi_speed_layout;
        public static final int wifi_speed_test = R.id.wifi_speed_test;
        public static final int wifi_speed_upload = R.id.wifi_speed_upload;
        public static final int wifi_speedup = R.id.wifi_speedup;
        /**
         * wifi_speedup_1 and wifi_speedup_2 are separate ids next to wifi_speedup; the number in
         * the name does not give an order to their values.
         */
        public static final int wifi_speedup_1 = R.id.wifi_speedup_1;
        public static final int wifi_speedup_2 = R.id.wifi_speedup_2;
        public static final int wifi_status = R.id.wifi_status;
        public static final int wifi_test = R.id.wifi_test;
        public static final int wifi_unconnected = R.id.wifi_unconnected;
        public static final int splash_container = R.id.splash_container;
        public static final int main_tab_bar = R.id.main_tab_bar;
        public static final int main_container = R.id.main_container;
        public static final int btn_close = R.id.btn_close;
        public static final int btn_commit = R.id.btn_commit;
        public static final int btn_keep_open = R.id.btn_keep_open;
        public static final int close_iv = R.id.close_iv;
        public static final int msg_tv = R.id.msg_tv;
        public static final int setting_desc = R.id.setting_desc;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int use_tv = R.id.use_tv;
        public static final int setting_back = R.id.setting_back;
        public static final int notif_cb = R.id.notif_cb;
        /**
         * Same value as id.title_bar, because both read R.id.title_bar.
         */
        public static final int title_bar = R.id.title_bar;
        public static final int tv_feed_back = R.id.tv_feed_back;
        public static final int tv_close_setting = R.id.tv_close_setting;
    }

    /**
     * Layout ids for setContentView or LayoutInflater.inflate. Layouts also appear in layout and
     * g, with no name shared among the three holders.
     */
    public static final class LayoutRes {
        public static final int item_15_day_weather = R.layout.item_15_day_weather;
        public static final int layout_scarecrow_conversation = R.layout.layout_scarecrow_conversation;
        public static final int layout_single_line_weather = R.layout.layout_single_line_weather;
        public static final int layout_two_rows_weather = R.layout.layout_two_rows_weather;
        public static final int view_calenadar_lunar_desc = R.layout.view_calenadar_lunar_desc;
        public static final int view_calendar_header = R.layout.view_calendar_header;
        public static final int view_zidiac_fortune = R.layout.view_zidiac_fortune;
        public static final int weather_layout_refresh_header = R.layout.weather_layout_refresh_header;
        /**
         * The activity_* entries are layouts only. Which activity inflates each one is decided by
         * code that uses these ids, not here.
         */
        public static final int activity_desktop_popup_transit = R.layout.activity_desktop_popup_transit;
        public static final int notification_push_view_wifi = R.layout.notification_push_view_wifi;
        public static final int notification_push_view_wx = R.layout.notification_push_view_wx;
        public static final int notification_push_view_sd = R.layout.notification_push_view_sd;
        public static final int activity_wifi_anti_rub = R.layout.activity_wifi_anti_rub;
        public static final int activity_wifi_anti_rub_done = R.layout.activity_wifi_anti_rub_done;
        public static final int activity_wifi_cooling = R.layout.activity_wifi_cooling;
        public static final int activity_wifi_cooling_done = R.layout.activity_wifi_cooling_done;
        public static final int activity_wifi_detail = R.layout.activity_wifi_detail;
        public static final int activity_wifi_remind_popup = R.layout.activity_wifi_remind_popup;
        public static final int activity_wifi_speed_test_done = R.layout.activity_wifi_speed_test_done;
        public static final int activity_wifi_speedup = R.layout.activity_wifi_speedup;
        public static final int activity_wifi_speedup_done = R.layout.activity_wifi_speedup_done;
        public static final int dialog_wifi_connect = R.layout.dialog_wifi_connect;
        public static final int dialog_wifi_connect_success = R.layout.dialog_wifi_connect_success;
        public static final int fragment_wifi = R.layout.fragment_wifi;
        public static final int wifi_info = R.layout.wifi_info;
        public static final int wifi_speed_test = R.layout.wifi_speed_test;
        public static final int activity_splash = R.layout.activity_splash;
        public static final int activity_main = R.layout.activity_main;
        public static final int dialog_check_permission = R.layout.dialog_check_permission;
        public static final int dialog_check_sd = R.layout.dialog_check_sd;
        public static final int dialog_setting_confirm = R.layout.dialog_setting_confirm;
        public static final int activity_long_notice = R.layout.activity_long_notice;
        public static final int activity_setting_life = R.layout.activity_setting_life;
    }

    /**
     * A second holder of layout ids, using the lowercase name of R's own nested class.
     */
    public static final class layout {
        public static final int activity_weather_forecast_dialog = R.layout.activity_weather_forecast_dialog;
        public static final int activity_weather_video_notice_dialog = R.layout.activity_weather_video_notice_dialog;
        public static final int activity_lock_pop = R.layout.activity_lock_pop;
        public static final int activity_local_life_news = R.layout.activity_local_life_news;
        public static final int dialog_weather_notice = R.layout.dialog_weather_notice;
        public static final int item_24_hour_weather = R.layout.item_24_hour_weather;
        public static final int activity_city_manager = R.layout.activity_city_manager;
        public static final int activity_pullout_setting = R.layout.activity_pullout_setting;
        public static final int activity_weather_city_locate = R.layout.activity_weather_city_locate;
        public static final int fragment_m_content = R.layout.fragment_m_content;
        public static final int fragment_weather_city_locate = R.layout.fragment_weather_city_locate;
        public static final int fragment_weather_city_locate_search = R.layout.fragment_weather_city_locate_search;
        public static final int item_city_manager = R.layout.item_city_manager;
        public static final int setting_pop = R.layout.setting_pop;
        public static final int settingactivity = R.layout.settingactivity;
        public static final int activity_charge_screen = R.layout.activity_charge_screen;
        public static final int common_loading = R.layout.common_loading;
        public static final int fragment_script = R.layout.fragment_script;
    }

    /**
     * String ids. Resources.getString picks the text for the current locale when it is called, so
     * a string fetched before a locale change keeps the old language.
     */
    public static final class StringRes {
        public static final int weather_tab_title = R.string.weather_tab_title;
        public static final int main_tab_clean = R.string.main_tab_clean;
        public static final int main_tab_wifi = R.string.main_tab_wifi;
        public static final int calendar_date_picker_btn_cancel = R.string.calendar_date_picker_btn_cancel;
        public static final int calendar_date_picker_btn_ok = R.string.calendar_date_picker_btn_ok;
        public static final int notification_app_name = R.string.notification_app_name;
        /**
         * The twelve zodiac names appear in the same order as the twelve ic_zodiac drawables in
         * DrawableRes. Java gives field order no meaning, so code that pairs a name with an icon
         * has to do it by name.
         */
        public static final int zodiac_name_aquarius = R.string.zodiac_name_aquarius;
        public static final int zodiac_name_pisces = R.string.zodiac_name_pisces;
        public static final int zodiac_name_aries = R.string.zodiac_name_aries;
        public static final int zodiac_name_taurus = R.string.zodiac_name_taurus;
        public static final int zodiac_name_gemini = R.string.zodiac_name_gemini;
        public static final int zodiac_name_cancer = R.string.zodiac_name_cancer;
        public static final int zodiac_name_leo = R.string.zodiac_name_leo;
        public static final int zodiac_name_virgo = R.string.zodiac_name_virgo;
        public static final int zodiac_name_libra = R.string.zodiac_name_libra;
        public static final int zodiac_name_scorpio = R.string.zodiac_name_scorpio;
        public static final int zodiac_name_sagittarius = R.string.zodiac_name_sagittarius;
        public static final int zodiac_name_capricorn = R.string.zodiac_name_capricorn;
        public static final int use_suggestions = R.string.use_suggestions;
        /**
         * life_close, life_close_cancel and life_close_leave are three separate strings, each with
         * its own id.
         */
        public static final int life_close = R.string.life_close;
        public static final int life_close_cancel = R.string.life_close_cancel;
        public static final int life_close_leave = R.string.life_close_leave;
    }

    public static final class StyleRes {
        /**
         * A style id. It can be passed wherever an API takes a theme or style resource id.
         */
        public static final int ActionToastDialogStyle = R.style.ActionToastDialogStyle;
    }

    /**
     * Drawable ids. Resources.getDrawable or ContextCompat.getDrawable turns each into a Drawable
     * for the current configuration.
     */
    public static final class DrawableRes {
        public static final int notiflogo = R.drawable.notiflogo;
        public static final int wifi_anti_rub_bg = R.drawable.wifi_anti_rub_bg;
        public static final int wifi_cooling_bg = R.drawable.wifi_cooling_bg;
        /**
         * wifi_item_icon_1 to wifi_item_icon_4 are four separate ids. Code that picks an icon by a
         * number has to map that number to these fields itself.
         */
        public static final int wifi_item_icon_1 = R.drawable.wifi_item_icon_1;
        public static final int wifi_item_icon_2 = R.drawable.wifi_item_icon_2;
        public static final int wifi_item_icon_3 = R.drawable.wifi_item_icon_3;
        public static final int wifi_item_icon_4 = R.drawable.wifi_item_icon_4;
        public static final int wifi_speedup_bg = R.drawable.wifi_speedup_bg;
        public static final int wifi_speedup_selected = R.drawable.wifi_speedup_selected;
        public static final int ic_zodiac_aquarius = R.drawable.ic_zodiac_aquarius;
        public static final int ic_zodiac_pisces = R.drawable.ic_zodiac_pisces;
        public static final int ic_zodiac_aries = R.drawable.ic_zodiac_aries;
        public static final int ic_zodiac_taurus = R.drawable.ic_zodiac_taurus;
        public static final int ic_zodiac_gemini = R.drawable.ic_zodiac_gemini;
        public static final int ic_zodiac_cancer = R.drawable.ic_zodiac_cancer;
        public static final int ic_zodiac_leo = R.drawable.ic_zodiac_leo;
        public static final int ic_zodiac_virgo = R.drawable.ic_zodiac_virgo;
        public static final int ic_zodiac_libra = R.drawable.ic_zodiac_libra;
        public static final int ic_zodiac_scorpio = R.drawable.ic_zodiac_scorpio;
        public static final int ic_zodiac_sagittarius = R.drawable.ic_zodiac_sagittarius;
        public static final int ic_zodiac_capricorn = R.drawable.ic_zodiac_capricorn;
    }

    /**
     * Each int[] is the attribute set passed to obtainStyledAttributes. The plain ints with the
     * same prefix are positions in the TypedArray that call returns, not resource ids. For
     * example, RatingBar_starWidth is the index of the starWidth attribute within RatingBar.
     */
    public static final class StyleableRes {
        /**
         * CalendarFortuneItemView and its six index fields belong together; an index is valid only
         * for a TypedArray obtained with this array.
         */
        public static final int[] CalendarFortuneItemView = R.styleable.CalendarFortuneItemView;
        public static final int CalendarFortuneItemView_icon_src = R.styleable.CalendarFortuneItemView_icon_src;
        public static final int CalendarFortuneItemView_icon_width = R.styleable.CalendarFortuneItemView_icon_width;
        public static final int CalendarFortuneItemView_icon_height = R.styleable.CalendarFortuneItemView_icon_height;
        public static final int CalendarFortuneItemView_title = R.styleable.CalendarFortuneItemView_title;
        public static final int CalendarFortuneItemView_rating_bar_visible = R.styleable.CalendarFortuneItemView_rating_bar_visible;
        public static final int CalendarFortuneItemView_subtitle_visible = R.styleable.CalendarFortuneItemView_subtitle_visible;
        /**
         * RatingBar here is the module's own styleable with its own attributes such as
         * starEmptyRes, read by index like the others in this holder.
         */
        public static final int[] RatingBar = R.styleable.RatingBar;
        public static final int RatingBar_starEmptyRes = R.styleable.RatingBar_starEmptyRes;
        public static final int RatingBar_starHalfRes = R.styleable.RatingBar_starHalfRes;
        public static final int RatingBar_starSelectedRes = R.styleable.RatingBar_starSelectedRes;
        public static final int RatingBar_startTotalNumber = R.styleable.RatingBar_startTotalNumber;
        public static final int RatingBar_selectedNumber = R.styleable.RatingBar_selectedNumber;
        public static final int RatingBar_starDistance = R.styleable.RatingBar_starDistance;
        public static final int RatingBar_starWidth = R.styleable.RatingBar_starWidth;
        public static final int RatingBar_starHeight = R.styleable.RatingBar_starHeight;
        public static final int RatingBar_starIsFull = R.styleable.RatingBar_starIsFull;
        /**
         * WeatherLineView_textSize and the other indices below are read with TypedArray getters
         * whose default applies when the layout leaves an attribute out.
         */
        public static final int[] WeatherLineView = R.styleable.WeatherLineView;
        public static final int WeatherLineView_textSize = R.styleable.WeatherLineView_textSize;
        public static final int WeatherLineView_lineColor = R.styleable.WeatherLineView_lineColor;
        public static final int WeatherLineView_circleColor = R.styleable.WeatherLineView_circleColor;
        public static final int WeatherLineView_textColor = R.styleable.WeatherLineView_textColor;
        public static final int WeatherLineView_lineWidth = R.styleable.WeatherLineView_lineWidth;
        public static final int WeatherLineView_circleRadius = R.styleable.WeatherLineView_circleRadius;
        public static final int WeatherLineView_textToCircleDistance = R.styleable.WeatherLineView_textToCircleDistance;
        /**
         * DisableIntecept holds one attribute, so its array has a single entry at index
         * DisableIntecept_inteceptMode.
         */
        public static final int[] DisableIntecept = R.styleable.DisableIntecept;
        public static final int DisableIntecept_inteceptMode = R.styleable.DisableIntecept_inteceptMode;
    }

    /**
     * More drawable ids, including weather_img_1 to weather_img_18. aapt gives no promise that
     * these ids follow the numbers in the names, so never compute one from another, such as
     * weather_img_1 + n; pick the field instead.
     */
    public static final class d {
        /**
         * The battery_*_able and battery_*_disable drawables come in pairs, each with its own id.
         */
        public static final int battery_fuhao_able = R.drawable.battery_fuhao_able;
        public static final int battery_fuhao_disable = R.drawable.battery_fuhao_disable;
        public static final int battery_mid_able = R.drawable.battery_mid_able;
        public static final int battery_mid_disable = R.drawable.battery_mid_disable;
        public static final int battery_right_able = R.drawable.battery_right_able;
        public static final int battery_right_disable = R.drawable.battery_right_disable;
        public static final int weather_img_1 = R.drawable.weather_img_1;
        public static final int weather_img_2 = R.drawable.weather_img_2;
        public static final int weather_img_3 = R.drawable.weather_img_3;
        public static final int weather_img_4 = R.drawable.weather_img_4;
        public static final int weather_img_5 = R.drawable.weather_img_5;
        public static final int weather_img_6 = R.drawable.weather_img_6;
        public static final int weather_img_7 = R.drawable.weather_img_7;
        public static final int weather_img_8 = R.drawable.weather_img_8;
        public static final int weather_img_9 = R.drawable.weather_img_9;
        public static final int weather_img_10 = R.drawable.weather_img_10;
        public static final int weather_img_11 = R.drawable.weather_img_11;
        public static final int weather_img_12 = R.drawable.weather_img_12;
        public static final int weather_img_13 = R.drawable.weather_img_13;
        public static final int weather_img_14 = R.drawable.weather_img_14;
        public static final int weather_img_15 = R.drawable.weather_img_15;
        public static final int weather_img_16 = R.drawable.weather_img_16;
        public static final int weather_img_17 = R.drawable.weather_img_17;
        public static final int weather_img_18 = R.drawable.weather_img_18;
    }

    /**
     * View ids, each its own value. e.charge_top_battery is a view id and g.charge_top_battery is
     * a layout id; they share a name but have different resource types and values.
     */
    public static final class e {
        public static final int battery_fuhao_left = R.id.battery_fuhao_left;
        public static final int battery_fuhao_right = R.id.battery_fuhao_right;
        public static final int battery_left_text = R.id.battery_left_text;
        public static final int battery_mid_icon = R.id.battery_mid_icon;
        public static final int battery_mid_text = R.id.battery_mid_text;
        public static final int battery_right_icon = R.id.battery_right_icon;
        public static final int battery_right_text = R.id.battery_right_text;
        public static final int charge_top_battery = R.id.charge_top_battery;
        /**
         * The *_dispower ids are separate views from the ids without that suffix, so each must be
         * found and updated on its own.
         */
        public static final int charge_top_battery_dispower = R.id.charge_top_battery_dispower;
        public static final int charge_top_battery_flash = R.id.charge_top_battery_flash;
        public static final int charge_top_battery_percent = R.id.charge_top_battery_percent;
        public static final int charge_top_battery_percent_dispower = R.id.charge_top_battery_percent_dispower;
        public static final int charge_weather_icon = R.id.charge_weather_icon;
        public static final int charge_weather_text = R.id.charge_weather_text;
        public static final int top_battery_anim_tips = R.id.top_battery_anim_tips;
        public static final int top_battery_container = R.id.top_battery_container;
        public static final int top_battery_container_dispower = R.id.top_battery_container_dispower;
        public static final int top_battery_state = R.id.top_battery_state;
    }

    /**
     * Layout ids. Inflating one of them gives the views whose ids are listed in e.
     */
    public static final class g {
        public static final int charge_top_battery = R.layout.charge_top_battery;
        public static final int charge_weather = R.layout.charge_weather;
    }

    /**
     * View ids, partly the same as IdRes: weather_icon, title and title_bar appear in both holders
     * with equal values.
     */
    public static final class id {
        public static final int warning_title = R.id.warning_title;
        public static final int warning_content = R.id.warning_content;
        public static final int weather_icon = R.id.weather_icon;
        public static final int weather_detail = R.id.weather_detail;
        public static final int ad_container = R.id.ad_container;
        public static final int divider = R.id.divider;
        public static final int dialog_close = R.id.dialog_close;
        public static final int video_view = R.id.video_view;
        public static final int video_preview = R.id.video_preview;
        public static final int video_play_preview = R.id.video_play_preview;
        public static final int video_loading_preview = R.id.video_loading_preview;
        public static final int close = R.id.close;
        public static final int lock_pop_title = R.id.lock_pop_title;
        public static final int life_news_greeting = R.id.life_news_greeting;
        public static final int life_news_date = R.id.life_news_date;
        public static final int btn_positive = R.id.btn_positive;
        public static final int container_ad = R.id.container_ad;
        /**
         * script_liugou_ll and script_douyin_ll are two separate ids, used as they stand.
         */
        public static final int script_liugou_ll = R.id.script_liugou_ll;
        public static final int script_douyin_ll = R.id.script_douyin_ll;
        public static final int container_dialog = R.id.container_dialog;
        public static final int ic_close = R.id.ic_close;
        public static final int image = R.id.image;
        public static final int message = R.id.message;
        public static final int test_wlv = R.id.test_wlv;
        public static final int time_tv = R.id.time_tv;
        public static final int title = R.id.title;
        public static final int weather_iv = R.id.weather_iv;
        public static final int wind_direction_tv = R.id.wind_direction_tv;
        public static final int wind_power_tv = R.id.wind_power_tv;
        public static final int btn_add = R.id.btn_add;
        public static final int charge_center_weather = R.id.charge_center_weather;
        public static final int charge_main_battery = R.id.charge_main_battery;
        public static final int charge_main_center = R.id.charge_main_center;
        public static final int charge_news_new_container = R.id.charge_news_new_container;
        public static final int charge_news_new_container_two = R.id.charge_news_new_container_two;
        public static final int charge_switch = R.id.charge_switch;
        public static final int charge_top_setting = R.id.charge_top_setting;
        public static final int chargescreen_button_setting2 = R.id.chargescreen_button_setting2;
        public static final int city_grid_rv = R.id.city_grid_rv;
        public static final int city_locate_fl = R.id.city_locate_fl;
        public static final int city_locate_search = R.id.city_locate_search;
        public static final int city_locate_tv = R.id.city_locate_tv;
        public static final int city_name = R.id.city_name;
        public static final int city_search_rv = R.id.city_search_rv;
        public static final int ic_location = R.id.ic_location;
        public static final int ic_weather = R.id.ic_weather;
        public static final int iv_back = R.id.iv_back;
        public static final int iv_switch_btn = R.id.iv_switch_btn;
        public static final int mandian_switch = R.id.mandian_switch;
        public static final int news_switch = R.id.news_switch;
        public static final int num_weather = R.id.num_weather;
        public static final int recycler_view = R.id.recycler_view;
        public static final int slide_text = R.id.slide_text;
        public static final int title_bar = R.id.title_bar;
        public static final int to_right_slidetext = R.id.to_right_slidetext;
        public static final int wifi_switch = R.id.wifi_switch;
        /**
         * charge_pager and charge_indicator are two separate ids, each looked up on its own.
         */
        public static final int charge_pager = R.id.charge_pager;
        public static final int charge_indicator = R.id.charge_indicator;
    }

    /**
     * More string ids. The life_news_morning, _noon, _afternoon and _evening entries are four
     * separate ids, so code choosing one by time of day has to branch on the field.
     */
    public static final class string {
        public static final int lock_pop_screen_on = R.string.lock_pop_screen_on;
        public static final int lock_pop_unlock = R.string.lock_pop_unlock;
        public static final int life_news_morning = R.string.life_news_morning;
        public static final int life_news_noon = R.string.life_news_noon;
        public static final int life_news_afternoon = R.string.life_news_afternoon;
        public static final int life_news_evening = R.string.life_news_evening;
        public static final int ad_switcher_title = R.string.ad_switcher_title;
        public static final int charge_switch_title = R.string.charge_switch_title;
        public static final int mandian_switch_title = R.string.mandian_switch_title;
        public static final int mandian_toast = R.string.mandian_toast;
        public static final int wifi_switcher = R.string.wifi_switcher;
    }

    /**
     * Color ids; resolve them as in ColorRes. Their name stems match attributes of the
     * pageIndicator styleable below.
     */
    public static final class color {
        public static final int default_circle_indicator_fill_color = R.color.default_circle_indicator_fill_color;
        public static final int default_circle_indicator_stroke_color = R.color.default_circle_indicator_stroke_color;
        public static final int default_indicator_default_edge_strokeColor = R.color.default_indicator_default_edge_strokeColor;
        public static final int default_indicator_fill_edge_strokeColor = R.color.default_indicator_fill_edge_strokeColor;
    }

    /**
     * Dimension ids. Resources.getDimension returns float pixels already scaled from the unit
     * declared in the resource.
     */
    public static final class dimen {
        public static final int default_circle_indicator_radius = R.dimen.default_circle_indicator_radius;
        public static final int default_circle_indicator_spacing = R.dimen.default_circle_indicator_spacing;
        public static final int default_circle_indicator_stroke_width = R.dimen.default_circle_indicator_stroke_width;
        public static final int default_indicator_default_edge_strokeWidth = R.dimen.default_indicator_default_edge_strokeWidth;
        public static final int default_indicator_fill_edge_strokeWidth = R.dimen.default_indicator_fill_edge_strokeWidth;
    }

    /**
     * Boolean resource ids, read with Resources.getBoolean.
     */
    public static final class bool {
        public static final int default_circle_indicator_centered = R.bool.default_circle_indicator_centered;
        public static final int default_circle_indicator_snap = R.bool.default_circle_indicator_snap;
    }

    /**
     * An integer resource id, read with Resources.getInteger.
     */
    public static final class integer {
        public static final int default_circle_indicator_orientation = R.integer.default_circle_indicator_orientation;
    }

    public static final class raw {
        /**
         * A raw resource id. Resources.openRawResource gives the file as packaged, with no
         * processing.
         */
        public static final int alert = R.raw.alert;
    }

    /**
     * The pageIndicator attribute set and its indices. Like StyleableRes, each int below is a
     * position in the TypedArray from obtainStyledAttributes with pageIndicator, not a resource
     * id.
     */
    public static final class styleable {
        public static final int[] pageIndicator = R.styleable.pageIndicator;
        public static final int pageIndicator_first_position_tracelate = R.styleable.pageIndicator_first_position_tracelate;
        public static final int pageIndicator_indicator_centered = R.styleable.pageIndicator_indicator_centered;
        public static final int pageIndicator_indicator_default_edge_strokeColor = R.styleable.pageIndicator_indicator_default_edge_strokeColor;
        public static final int pageIndicator_indicator_default_edge_strokeWidth = R.styleable.pageIndicator_indicator_default_edge_strokeWidth;
        public static final int pageIndicator_indicator_fillColor = R.styleable.pageIndicator_indicator_fillColor;
        public static final int pageIndicator_indicator_fill_edge_strokeColor = R.styleable.pageIndicator_indicator_fill_edge_strokeColor;
        public static final int pageIndicator_indicator_radius = R.styleable.pageIndicator_indicator_radius;
        public static final int pageIndicator_indicator_snap = R.styleable.pageIndicator_indicator_snap;
        public static final int pageIndicator_indicator_spacing = R.styleable.pageIndicator_indicator_spacing;
        public static final int pageIndicator_indicator_strokeColor = R.styleable.pageIndicator_indicator_strokeColor;
        public static final int pageIndicator_indicator_strokeWidth = R.styleable.pageIndicator_indicator_strokeWidth;
    }
}
