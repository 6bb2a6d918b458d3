/*
 * Two nested tables of named int constants, LayoutRes and IdRes, with no methods and no state
 * beyond these fields; callers read a field by name and pass the number on. Most fields are
 * constant variables given their value in the declaration, so javac copies the number into every
 * class that reads them, and a changed value only reaches those callers after they are recompiled.
 * The remaining fields are blank finals filled in by each table's static block, which the JVM runs
 * once, the first time that table is initialized.
 */
package com.sdk.ad.gro;

/**
 * 布局与控件资源 id
 */
public final class AdResources {
    /**
     * Values rise strictly in declaration order, from 2131820544 for the first field to 2131820985
     * for the last, so no two fields in this table share a number. The numbering has gaps, for
     * example 2131820571 is followed by 2131820577, and nothing in this class computes one field
     * from another, so the gaps do not matter to any reader.
     */
    public static final class LayoutRes {
        /**
         * The abc_ fields form one unbroken run, 28 fields with one value each from 2131820544
         * through 2131820571.
         */
        public static final int abc_action_bar_title_item = 2131820544;

        public static final int abc_action_bar_up_container = 2131820545;

        public static final int abc_action_menu_item_layout = 2131820546;

        public static final int abc_action_menu_layout = 2131820547;

        public static final int abc_action_mode_bar = 2131820548;

        public static final int abc_action_mode_close_item_material = 2131820549;

        public static final int abc_activity_chooser_view = 2131820550;

        public static final int abc_activity_chooser_view_list_item = 2131820551;

        public static final int abc_alert_dialog_button_bar_material = 2131820552;

        public static final int abc_alert_dialog_material = 2131820553;

        public static final int abc_alert_dialog_title_material = 2131820554;

        public static final int abc_cascading_menu_item_layout = 2131820555;

        public static final int abc_dialog_title_material = 2131820556;

        public static final int abc_expanded_menu_layout = 2131820557;

        public static final int abc_list_menu_item_checkbox = 2131820558;

        public static final int abc_list_menu_item_icon = 2131820559;

        public static final int abc_list_menu_item_layout = 2131820560;

        public static final int abc_list_menu_item_radio = 2131820561;

        public static final int abc_popup_menu_header_item_layout = 2131820562;

        public static final int abc_popup_menu_item_layout = 2131820563;

        public static final int abc_screen_content_include = 2131820564;

        public static final int abc_screen_simple = 2131820565;

        public static final int abc_screen_simple_overlay_action_mode = 2131820566;

        public static final int abc_screen_toolbar = 2131820567;

        public static final int abc_search_dropdown_item_icons_2line = 2131820568;

        public static final int abc_search_view = 2131820569;

        public static final int abc_select_dialog_material = 2131820570;

        public static final int abc_tooltip = 2131820571;

        /**
         * Sits alone between two runs, after the abc_ block ends at ...571 and before the ad_
         * block starts at ...636.
         */
        public static final int activity_default_web_view_impl = 2131820577;

        /**
         * The nine ad_ layout fields, 2131820636 through 2131820644, and the two app_item fields
         * after them make one unbroken run ending at 2131820646.
         */
        public static final int ad_bottom_layout = 2131820636;

        public static final int ad_detail_aty = 2131820637;

        public static final int ad_layout_1 = 2131820638;

        public static final int ad_layout_big_image = 2131820639;

        public static final int ad_layout_interstitial_render = 2131820640;

        public static final int ad_layout_multiple_image = 2131820641;

        public static final int ad_layout_small_img = 2131820642;

        public static final int ad_layout_splash = 2131820643;

        public static final int ad_layout_video = 2131820644;
        public static final int app_item_layout = 2131820645;

        public static final int app_item_layout2 = 2131820646;

        /**
         * The eight card fields run without a gap from 2131820656 to 2131820663.
         */
        public static final int card3_big_img_layout = 2131820656;

        public static final int card3_bottom_layout = 2131820657;

        public static final int card3_video_layout = 2131820658;

        public static final int card4_apps_rec_layout = 2131820659;

        public static final int card5_big_img_layout = 2131820660;

        public static final int card5_bottom_layout = 2131820661;

        public static final int card5_video_layout = 2131820662;

        public static final int card6_big_img_layout = 2131820663;

        /**
         * From here through load_more_view the values cover 2131820807 to 2131820817 with no gap,
         * but six of them are assigned in the static block below, so the declarations alone seem
         * to skip ...808, ...810 to ...813 and ...815.
         */
        public static final int listitem_ad_download_btn_layout = 2131820807;


        /**
         * Blank final: its value comes from the static block, so it is not a compile-time
         * constant. A reader in another class fetches it at run time, which first initializes
         * LayoutRes, and it cannot serve as a switch case label or an annotation element value the
         * way the initialized fields can.
         */
        public static final int listitem_ad_group_pic;

        public static final int listitem_ad_icon_source_layout =2131820809;

        public static final int listitem_ad_large_pic;

        public static final int listitem_ad_large_video;

        public static final int listitem_ad_native_express;

        public static final int listitem_ad_small_pic;

        public static final int listitem_ad_title_creative_btn_layout =2131820814;

        public static final int listitem_ad_vertical_pic;

        /**
         * listitem_normal at ...816 and load_more_view at ...817 close the listitem run that the
         * static block completes.
         */
        public static final int listitem_normal = 2131820816;

        public static final int load_more_view = 2131820817;


        /**
         * The notification_ values come in adjacent pairs, ...929 and ...930, ...941 and ...942,
         * ...946 and ...947, with gaps between the pairs.
         */
        public static final int notification_action = 2131820929;

        public static final int notification_action_tombstone = 2131820930;

        public static final int notification_template_custom_big = 2131820941;

        public static final int notification_template_icon_group = 2131820942;

        public static final int notification_template_part_chronometer = 2131820946;

        public static final int notification_template_part_time = 2131820947;

        public static final int select_dialog_item_material = 2131820975;

        public static final int select_dialog_multichoice_material = 2131820976;

        public static final int select_dialog_singlechoice_material = 2131820977;
        /**
         * The three select_dialog_ fields run ...975 to ...977; this last field jumps to ...985
         * and holds the largest value in the table.
         */
        public static final int support_simple_spinner_dropdown_item = 2131820985;

        static {
            // Runs once when LayoutRes is initialized and must assign every blank final exactly
            // once; javac rejects the class if one of the six is left unset or set twice. Each
            // value fits the gap between its declared neighbours, e.g. listitem_ad_group_pic gets
            // 2131820808, between listitem_ad_download_btn_layout at ...807 and
            // listitem_ad_icon_source_layout at ...809.
            listitem_ad_group_pic = 2131820808;
            listitem_ad_large_pic = 2131820810;
            listitem_ad_large_video = 2131820811;
            listitem_ad_native_express = 2131820812;
            listitem_ad_small_pic = 2131820813;
            listitem_ad_vertical_pic = 2131820815;
        }

    }

    /**
     * As in LayoutRes, values rise strictly in declaration order, here from 2131623961 to
     * 2131625947. Even the largest is below LayoutRes's smallest, 2131820544, so no value in this
     * table equals any value in the other.
     */
    public static final class IdRes {
        /**
         * The 19 fields from action_bar through activity_chooser_view_content run without a gap
         * from 2131623961 to 2131623979.
         */
        public static final int action_bar = 2131623961;

        public static final int action_bar_activity_content = 2131623962;

        public static final int action_bar_container = 2131623963;

        public static final int action_bar_root = 2131623964;

        public static final int action_bar_spinner = 2131623965;

        public static final int action_bar_subtitle = 2131623966;

        public static final int action_bar_title = 2131623967;
        public static final int action_container = 2131623968;

        public static final int action_context_bar = 2131623969;

        public static final int action_divider = 2131623970;

        public static final int action_image = 2131623971;

        public static final int action_menu_divider = 2131623972;

        public static final int action_menu_presenter = 2131623973;

        public static final int action_mode_bar = 2131623974;

        public static final int action_mode_bar_stub = 2131623975;

        public static final int action_mode_close_button = 2131623976;

        public static final int action_text = 2131623977;

        public static final int actions = 2131623978;

        public static final int activity_chooser_view_content = 2131623979;

        /**
         * ad_contentPanel through ad_image_two run 2131623982 to 2131623987; the ad_layout_1_
         * fields resume at ...989, so ...988 is not used by any field.
         */
        public static final int ad_contentPanel = 2131623982;

        public static final int ad_download = 2131623983;

        public static final int ad_image =2131623984;

        public static final int ad_image_one = 2131623985;

        public static final int ad_image_three = 2131623986;

        public static final int ad_image_two = 2131623987;


        public static final int ad_layout_1_creative = 2131623989;

        public static final int ad_layout_1_desc = 2131623990;

        public static final int ad_layout_1_dislike = 2131623991;


        public static final int ad_layout_1_image = 2131623992;


        public static final int ad_layout_1_title = 2131623993;

        public static final int ad_logo = 2131623994;

        public static final int ad_source = 2131623997;

        public static final int ad_tag = 2131623998;

        public static final int ad_title = 2131623999;

        public static final int ad_title_creative_btn_layout = 2131624000;

        public static final int ad_video = 2131624001;

        public static final int add = 2131624002;

        public static final int alertTitle = 2131624011;

        public static final int anticlockwiseFromExist = 2131624016;

        public static final int anticlockwiseFromNothing = 2131624017;

        public static final int app_desc = 2131624022;


        public static final int app_icon = 2131624023;

        public static final int app_name = 2131624025;
        public static final int apps_rec = 2131624028;

        public static final int async = 2131624031;

        public static final int back = 2131624039;


        public static final int blocking = 2131624094;

        public static final int bottom = 2131624096;

        public static final int btn_close = 2131624113;

        public static final int btn_delete = 2131624115;

        /**
         * Blank final set to 2131624124 in the static block, one below btn_listitem_remove at
         * ...125. Like every blank final here, reading it initializes IdRes.
         */
        public static final int btn_listitem_creative;


        public static final int btn_listitem_remove = 2131624125;


        public static final int btn_listitem_stop = 2131624126;

        public static final int buttonPanel = 2131624149;

        public static final int card_title = 2131624164;

        public static final int card_view = 2131624165;

        public static final int checkbox = 2131624238;

        public static final int chronometer = 2131624251;

        public static final int clockwiseFromExist = 2131624291;

        public static final int clockwiseFromNothing = 2131624292;

        public static final int content = 2131624393;

        public static final int contentPanel = 2131624396;

        public static final int countDownView = 2131624410;

        public static final int custom = 2131624411;

        public static final int customPanel = 2131624412;

        public static final int decor_content_parent = 2131624417;

        public static final int default_activity_button = 2131624418;

        public static final int download_btn = 2131624465;

        public static final int edit_query = 2131624470;

        public static final int end = 2131624473;

        public static final int expand_activities_button = 2131624483;

        public static final int expanded_menu = 2131624484;

        public static final int forever = 2131624526;


        public static final int gdt_item_ad_single_image = 2131624554;

        public static final int group_divider = 2131624559;

        public static final int home = 2131624570;

        public static final int icon = 2131624581;

        public static final int icon_group = 2131624592;

        public static final int icon_source_layout = 2131624597;

        public static final int image = 2131624599;

        public static final int img = 2131624603;
        public static final int imgSource = 2131624604;

        public static final int img_poster = 2131624609;

        public static final int img_shadow = 2131624612;

        public static final int imgs_ll = 2131624616;

        public static final int info = 2131624622;

        public static final int italic = 2131624631;

        public static final int item_layout = 2131624640;

        public static final int item_touch_helper_previous_elevation = 2131624641;


        /**
         * Of the nine iv_listitem_ fields only iv_listitem_dislike_layout, 2131624654, gets its
         * value here. The static block gives the others ...653 and ...655 through ...661, so
         * together they form the unbroken run 653 to 661.
         */
        public static final int iv_listitem_dislike;
        public static final int iv_listitem_dislike_layout = 2131624654;
        public static final int iv_listitem_express;


        public static final int iv_listitem_icon;

        public static final int iv_listitem_image;

        public static final int iv_listitem_image1;


        public static final int iv_listitem_image2;


        public static final int iv_listitem_image3;

        public static final int iv_listitem_video;

        public static final int layout_image_group = 2131624710;


        public static final int left = 2131624711;

        public static final int line1 = 2131624720;

        public static final int line3 = 2131624721;

        public static final int listMode = 2131624731;

        public static final int list_item = 2131624733;


        public static final int media_view_root = 2131624787;

        public static final int message = 2131624789;

        public static final int multiply = 2131625069;

        public static final int none = 2131625079;

        public static final int normal = 2131625080;

        public static final int notification_background = 2131625091;

        public static final int notification_main_column = 2131625093;

        public static final int notification_main_column_container = 2131625094;

        public static final int parentPanel = 2131625124;

        public static final int pb_load_more_progress = 2131625127;

        public static final int progress_circular = 2131625192;

        public static final int progress_horizontal = 2131625194;

        public static final int radio = 2131625203;

        public static final int right = 2131625237;

        public static final int right_icon = 2131625242;

        public static final int right_side = 2131625245;

        public static final int screen = 2131625291;

        public static final int scrollIndicatorDown = 2131625298;

        public static final int scrollIndicatorUp = 2131625299;

        public static final int scrollView = 2131625300;

        public static final int search_badge = 2131625308;

        public static final int search_bar = 2131625309;

        public static final int search_button = 2131625310;

        public static final int search_close_btn = 2131625313;


        public static final int search_edit_frame = 2131625315;

        public static final int search_go_btn = 2131625316;

        public static final int search_mag_icon = 2131625317;


        public static final int search_plate = 2131625318;

        public static final int search_src_text = 2131625319;

        public static final int search_voice_btn = 2131625320;

        public static final int select_dialog_listview = 2131625331;

        public static final int shortcut = 2131625349;

        public static final int spacer = 2131625365;

        public static final int split_action_bar = 2131625369;

        public static final int src_atop = 2131625373;

        public static final int src_in = 2131625374;

        public static final int src_over = 2131625375;

        public static final int start = 2131625382;

        public static final int submenuarrow = 2131625391;

        public static final int submit_area = 2131625392;


        public static final int tabMode = 2131625408;

        public static final int tag_transition_group = 2131625411;

        public static final int tag_unhandled_key_event_manager = 2131625412;

        public static final int tag_unhandled_key_listeners = 2131625413;

        public static final int text = 2131625417;

        public static final int text2 = 2131625418;

        public static final int textSpacerNoButtons = 2131625419;

        public static final int textSpacerNoTitle = 2131625420;

        public static final int text_idle = 2131625425;

        public static final int time = 2131625437;

        public static final int title = 2131625443;

        public static final int titleDividerNoCustom = 2131625445;

        public static final int title_bar = 2131625448;

        public static final int title_template = 2131625456;

        public static final int top = 2131625468;

        public static final int topPanel = 2131625469;

        /**
         * Blank final that the static block sets to 2131625499, between topPanel at ...469 and the
         * tt_mediation_ fields that start at ...613.
         */
        public static final int tt_ad_logo;

        /**
         * The six tt_mediation_ fields run without a gap from 2131625613 to 2131625618.
         */
        public static final int tt_mediation_admob_developer_view_root_tag_key = 2131625613;

        public static final int tt_mediation_admob_developer_view_tag_key = 2131625614;

        public static final int tt_mediation_gdt_developer_view_logo_tag_key = 2131625615;

        public static final int tt_mediation_gdt_developer_view_root_tag_key = 2131625616;

        public static final int tt_mediation_gdt_developer_view_tag_key = 2131625617;

        public static final int tt_mediation_mtg_ad_choice = 2131625618;

        /**
         * The three tv_listitem_ad_ blank finals receive ...765, ...766 and ...767 in the static
         * block, just before tv_load_more_tip at ...770.
         */
        public static final int tv_listitem_ad_desc;

        public static final int tv_listitem_ad_source;

        public static final int tv_listitem_ad_title;

        public static final int tv_load_more_tip = 2131625770;

        public static final int tv_source_desc_layout = 2131625792;

        public static final int uniform = 2131625828;

        public static final int up = 2131625836;

        public static final int view_info = 2131625868;

        public static final int view_showtime = 2131625871;

        public static final int webview = 2131625894;

        public static final int wrap_content = 2131625947;

        static {
            // Thirteen assignments, one for each blank final declared in IdRes. Reading a constant
            // field such as action_bar does not run this block, but reading tt_ad_logo or any
            // other blank final does, and after that the values stay fixed for as long as the
            // class is loaded.
            btn_listitem_creative = 2131624124;
            iv_listitem_dislike = 2131624653;
            iv_listitem_express = 2131624655;
            iv_listitem_icon = 2131624656;
            iv_listitem_image = 2131624657;
            iv_listitem_image1 = 2131624658;
            iv_listitem_image2 = 2131624659;
            iv_listitem_image3 = 2131624660;
            iv_listitem_video = 2131624661;
            tt_ad_logo = 2131625499;
            tv_listitem_ad_desc = 2131625765;
            tv_listitem_ad_source = 2131625766;
            tv_listitem_ad_title = 2131625767;
        }


    }
}
