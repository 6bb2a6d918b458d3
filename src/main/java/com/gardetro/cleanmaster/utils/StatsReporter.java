/*
 * Builds string-keyed parameter maps for named analytics events and sends them through sendEvent
 * to UmengAnalytics, always with the application context from ContextUtils. The two push methods
 * at the end go to StatAgent.onEvent instead. Most methods put the caller's action under "action"
 * plus a few extra keys. When action is "request_yes", many ad methods first call reportAdShow, so
 * one request produces two events: "__umeng_clean_ad_show" and then the method's own event. The
 * Context arguments are never passed on to the analytics call.
 */
package com.gardetro.cleanmaster.utils;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.gardetro.analytics.UmengAnalytics;
import com.gardetro.common.StringUtil;
import com.qihoo.utils.ContextUtils;

import java.util.HashMap;
import java.util.Map;

public class StatsReporter {

    /**
     * The type parameter lets both HashMap and ArrayMap string maps use this single path to
     * UmengAnalytics.
     */
    private static <T> void sendEvent(String eventName, Map<String, T> params) {
        UmengAnalytics.trackEvent(ContextUtils.getAppContext(), eventName, params);
    }

    /**
     * Has no Context parameter, so the nested reportAdShow call gets the application context.
     * ad_id is left out when StringUtil.isEmpty reports it empty.
     */
    public static void reportLockPop(String action, String adid) {
        // Putting the constant first keeps this test from throwing when action is null.
        if ("request_yes".equals(action)) {
            reportAdShow(ContextUtils.getAppContext(), action, adid);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);
        if (!StringUtil.isEmpty(adid)) {
            params.put("ad_id", adid);
        }
        sendEvent("__ZS_clean_lockpop", params);
    }

    /**
     * Unlike reportLockPop, ad_id is always put, even when it is null or empty.
     */
    public static void reportScreenAd(Context context, String action, String adid) {
        if ("request_yes".equals(action)) {
            reportAdShow(context, action, adid);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("action", action);
        map.put("ad_id", adid);
        sendEvent("__ZS_clean_screenad", map);
    }

    /**
     * type is always sent. ad_id is only sent when non-empty.
     */
    public static void reportWindowAd(Context context, String action,
                                      String type, String adId) {
        if ("request_yes".equals(action)) {
            reportAdShow(context, action, adId);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        params.put("type", type);
        if (!StringUtil.isEmpty(adId)) {
            params.put("ad_id", adId);
        }
        sendEvent("__ZS_clean_windowad", params);
    }

    /**
     * Same shape as reportWindowAd, with label instead of type, under event
     * "__ZS_clean_elecdonead".
     */
    public static void reportElecDonateAd(Context context, String action,
                                          String label, String adId) {
        if ("request_yes".equals(action)) {
            reportAdShow(context, action, adId);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        params.put("label", label);
        if (!StringUtil.isEmpty(adId)) {
            params.put("ad_id", adId);
        }
        sendEvent("__ZS_clean_elecdonead", params);
    }

    /**
     * Sends only the action. There is no ad-show check here.
     */
    public static void reportJsIcon(Context context, String action) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        sendEvent("__ZS_clean_jsicon", params);
    }

    /**
     * ad_id is put unconditionally, as in reportDonateAd below.
     */
    public static void reportWxDonateAd(Context context, String action,
                                        String adid) {
        if ("request_yes".equals(action)) {
            reportAdShow(context, action, adid);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        params.put("ad_id", adid);
        sendEvent("__ZS_clean_wxdonead", params);
    }

    public static void reportDonateAd(Context context, String action,
                                      String adid) {
        if ("request_yes".equals(action)) {
            reportAdShow(context, action, adid);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        params.put("ad_id", adid);
        sendEvent("__ZS_clean_donead", params);
    }

    /**
     * The ad-show event gets the literal "main_ad_id" as its ad_id. The recommend event itself
     * carries only action.
     */
    public static void reportRecommend(Context context, String action) {
        if ("request_yes".equals(action)) {
            reportAdShow(context, action, "main_ad_id");
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        sendEvent("__ZS_clean_recommend", params);
    }

    /**
     * label is optional and is omitted when empty.
     */
    public static void reportQx(Context context, String action, String label) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        if (!StringUtil.isEmpty(label)) {
            params.put("label", label);
        }
        sendEvent("__ZS_clean_qx", params);
    }

    public static void reportQxZt(Context context, String action, String refer) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        params.put("refer", refer);
        sendEvent("__ZS_clean_qxzt", params);
    }

    /**
     * The action argument is sent under "label" and refer under "pagename". There is no "action"
     * key in this event.
     */
    public static void reportPageStatus(Context context, String action,
                                        String refer) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("label", action);
        params.put("pagename", refer);
        sendEvent("__ZS_clean_pagestatus", params);
    }

    /**
     * Same pattern as reportScreenAd under "__ZS_clean_homead". ad_id may be sent as null.
     */
    public static void reportHomeAd(Context context, String action, String adid) {
        if ("request_yes".equals(action)) {
            reportAdShow(context, action, adid);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        params.put("ad_id", adid);
        sendEvent("__ZS_clean_homead", params);
    }

    public static void reportPermanentNotification(Context context, String action) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        sendEvent("__ZS_permanent_notification", params);
    }

    /**
     * ad_id is optional here, as in reportVideoAd.
     */
    public static void reportJiasuAd(Context context, String action, String adid) {
        if ("request_yes".equals(action)) {
            reportAdShow(context, action, adid);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        if (!StringUtil.isEmpty(adid)) {
            params.put("ad_id", adid);
        }
        sendEvent("__ZS_clean_jiasuad", params);
    }

    public static void reportVideoAd(Context context, String action, String adid) {
        if ("request_yes".equals(action)) {
            reportAdShow(context, action, adid);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        if (!StringUtil.isEmpty(adid)) {
            params.put("ad_id", adid);
        }
        sendEvent("__ZS_clean_videoad", params);
    }

    public static void reportNotificationBar(Context context, String action,
                                             String label) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        params.put("label", label);
        sendEvent("__ZS_clean_notificationbar", params);
    }

    public static void reportTopWindow(Context context, String action, String label) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        params.put("label", label);
        sendEvent("__ZS_clean_topwindow", params);
    }

    /**
     * Writes to the same event name as reportWindowAd, but with a fixed type "zdsm" plus an
     * errortype. It never triggers reportAdShow.
     */
    public static void reportWindowAdError(Context context, String action, String errortype) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        params.put("type", "zdsm");
        params.put("errortype", errortype );
        sendEvent("__ZS_clean_windowad", params);
    }

    /**
     * The caller picks the event name through id. Only action and label are sent.
     */
    public static void reportCustomEvent(Context context, String action, String label, String id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        params.put("label", label);
        sendEvent(id, params);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so label is dropped in either case.
     */
    public static void reportMore(Context context, String action, String label) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        if (!TextUtils.isEmpty(label))
            params.put("label", label);
        sendEvent("__ZS_clean_more", params);
    }

    // report chargescreen activity
    public static void reportChargeScreen(Context context, String action, String adid, String errcode) {
        if ("request_yes".equals(action)) {
            reportAdShow(context, action, adid);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        if (!TextUtils.isEmpty(adid)) {
            params.put("ad_id", adid);
        }
        // errorcode is added only for the "error" action. For other actions errcode is ignored.
        if (action.equals("error")) {
            params.put("errorcode", errcode);
        }
        sendEvent("__ZS_clean_chargescreen", params);
    }

    /**
     * Same logic as reportChargeScreen, sent as "__ZS_clean_charge_sus". The same non-null
     * requirement on action applies.
     */
    public static void reportChargeSus(Context context, String action, String adid, String errcode) {
        if ("request_yes".equals(action)) {
            reportAdShow(context, action, adid);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        if (!TextUtils.isEmpty(adid)) {
            params.put("ad_id", adid);
        }
        if (action.equals("error")) {
            params.put("errorcode", errcode);
        }
        sendEvent("__ZS_clean_charge_sus", params);
    }

    /**
     * Common sink for the "request_yes" branches above, so its action is then always
     * "request_yes". It can also be called directly with any action.
     */
    public static void reportAdShow(Context context, String action, String adid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);
        if (!StringUtil.isEmpty(adid)) {
            params.put("ad_id", adid);
        }
        sendEvent("__umeng_clean_ad_show", params);
    }

    /**
     * action is fixed to "rewardAdShow". The caller's value goes under "sence", which
     * RewardAdLoader sets to "back_reward".
     */
    public static void reportQLockScreen(Context context, String sence) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "rewardAdShow");
        params.put("sence", sence);
        sendEvent("__ZS_clean_qlockscreen", params);
    }

    public static void reportWeatherCalendar(String partName, String summarizeName) {
        // Initial capacity 2 matches the at most two keys this map gets.
        Map<String, String> params = new ArrayMap<>(2);
        params.put("action", partName);
        if (!TextUtils.isEmpty(summarizeName)) {
            params.put("label", summarizeName);
        }
        sendEvent("__ZS_weather_calendar", params);
    }

    public static void reportWeatherWeather(String partName, String summarizeName) {
        Map<String, String> params = new ArrayMap<>(2);
        params.put("action", partName);
        if (!TextUtils.isEmpty(summarizeName))
            params.put("label", summarizeName);
        sendEvent("__ZS_weather_weather", params);
    }

    /**
     * curpage and prepage are read from StatHelper at the moment of the call, so they reflect
     * whatever page state it holds then.
     */
    public static void reportCommAd(String action,String adId,String adSence,String adSource) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        params.put("ad_id", adId);
        params.put("curpage", com.qihoo.stat.StatHelper.getCurPage());
        params.put("prepage", com.qihoo.stat.StatHelper.getPrePage());
        params.put("ad_scene",adSence);
        params.put("ad_source", adSource);
        sendEvent("comm_ad_all", params);
    }

    /**
     * Uses a default-capacity ArrayMap for its three keys, with action fixed to "avoid".
     */
    public static void reportWeatherAvoid(String cur, String target) {
        Map<String, String> params = new ArrayMap<>();
        params.put("action", "avoid");
        params.put("cur", cur);
        params.put("target", target);
        sendEvent("__ZS_weather_avoid", params);
    }

    public static void reportWeatherHomepage(String partName) {
        Map<String, String> params = new ArrayMap<>(2);
        params.put("action", partName);
        sendEvent("__ZS_weather_homepage", params);
    }

    public static void reportWeatherSet(String partName) {
        Map<String, String> params = new ArrayMap<>(2);
        params.put("action", partName);
        sendEvent("__ZS_weather_set", params);
    }

    public static void reportCalendarPop(String partName) {
        Map<String, String> params = new ArrayMap<>(2);
        params.put("action", partName);
        sendEvent("__ZS_calendar_pop", params);

    }

    /**
     * The int type becomes a string by concatenation, so 3 is sent as "3" under "from".
     */
    public static void reportLockPopup(String scorllSource, String scid, int type) {
        Map<String, String> params = new ArrayMap<>();
        params.put("action", scorllSource);
        params.put("from", type + "");
        params.put("scid", scid);
        sendEvent("lock_popup", params);
    }

    public static void reportCityWeatherAd(Context context, String action, String scid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("ad_id", scid);
        sendEvent("__ZS_clean_city_weather_ad", params);
    }

    /**
     * Carries the same curpage and prepage pair as reportCommAd, with a title instead of ad
     * fields.
     */
    public static void reportCommTc(String action, String name) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        params.put("curpage", com.qihoo.stat.StatHelper.getCurPage());
        params.put("prepage", com.qihoo.stat.StatHelper.getPrePage());
        params.put("title", name);
        sendEvent("comm_tc_all", params);
    }

    public static void reportPageShow(String string){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", string);
        sendEvent("page_show", params);
    }

    /**
     * Each name part is added only when non-empty, so the event can carry zero, one or both of
     * them.
     */
    public static void reportUnpackagesName(String action, String partOfName1, String partOfName2){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        if (!StringUtil.isEmpty(partOfName1)) {
            params.put("partOfName1",partOfName1);
        }
        if (!StringUtil.isEmpty(partOfName2)) {
            params.put("partOfName2",partOfName2);
        }
        sendEvent("__ZS_clean_uppackagesName", params);
    }

    public static void reportReceiveAction(String action){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        sendEvent("receive_action", params);
    }

    /**
     * where is optional and is omitted when empty.
     */
    public static void reportNoWeather(String action,String where) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        if (!StringUtil.isEmpty(where)) {
            params.put("where", where);
        }
        sendEvent("__ZS_clean_noweather", params);
    }

    /**
     * Same shape as reportScreenAd, under "__ZS_clean_dust".
     */
    public static void reportDustAd(Context context, String action, String adid) {
        if ("request_yes".equals(action)) {
            reportAdShow(context, action, adid);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("action", action);
        map.put("ad_id", adid);
        sendEvent("__ZS_clean_dust", map);
    }

    /**
     * Same shape again, under "__ZS_clean_water".
     */
    public static void reportWaterAd(Context context, String action, String adid) {
        if ("request_yes".equals(action)) {
            reportAdShow(context, action, adid);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("action", action);
        map.put("ad_id", adid);
        sendEvent("__ZS_clean_water", map);
    }

    /**
     * The caller's map is handed straight to sendEvent. No keys are added and no copy is made
     * here.
     */
    public static void reportAdContent(Map<String, String> adsInfo) {
        sendEvent("__ZS_ad_content", adsInfo);
    }

    /**
     * Goes straight to StatAgent.onEvent instead of sendEvent, so this event does not reach
     * UmengAnalytics through this class.
     */
    public static void reportPushRemind(String action) {
        Map<String, String> params = new ArrayMap<>(2);
        params.put("action", action);
        com.qihoo.stat.StatAgent.onEvent("push_remind", params);
    }

    /**
     * Also routed to StatAgent.onEvent rather than sendEvent.
     */
    public static void reportWeatherVideoPush(String partName) {
        Map<String, String> params = new ArrayMap<>(2);
        params.put("action", partName);
        com.qihoo.stat.StatAgent.onEvent("weathervideo_push", params);
    }
}
