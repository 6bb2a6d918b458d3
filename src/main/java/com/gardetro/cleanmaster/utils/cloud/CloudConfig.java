/*
 * Collects device and app details into parameter maps, sends them to server endpoints through
 * NetworkRequest, and writes the returned settings into several preference stores (Prefs,
 * SharedPrefs, PrefStore) for other features to read later. Most public methods build their own
 * map inside a try, send one request and do all further work in the response callback. An
 * exception while the map is being built is swallowed by that try, and then no request is sent.
 * The activation calls and the two key/config fetches also hand their map to AdIdHelper.getOaid,
 * whose callback later writes an OAID into that same map and posts it again through a private
 * helper. Weather results are kept in two static fields that requestWeather and applyCachedWeather
 * share as a ten-minute cache.
 */
package com.gardetro.cleanmaster.utils.cloud;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bun.supplier.IdSupplier;
import com.bralemex.qlockscreen.config.LockScreenConfig;
import com.bralemex.qlockscreen.util.SharedPrefs;
import com.gardetro.analytics.UmengAnalytics;
import com.gardetro.cleanmaster.CleanApplication;
import com.gardetro.cleanmaster.adsupport.AdIdHelper;
import com.belrinex.cleanmaster.plugin.clean.chargescreen.weather.WeatherInfo;
import com.belrinex.cleanmaster.plugin.clean.chargescreen.weather.WeatherManager;
import com.belrinex.cleanmaster.plugin.clean.popup.WifiPopupHelper;
import com.gardetro.cleanmaster.model.PopupConfigBean;
import com.gardetro.cleanmaster.model.WifiRemindConfigBean;
import com.gardetro.cleanmaster.ui.BaseActivity;
import com.gardetro.cleanmaster.utils.ResultFormatter;
import com.gardetro.cleanmaster.utils.service.LongRunningService;
import com.gardetro.cleanmaster.wxclean.wx.util.DigestUtil;
import com.gardetro.common.AdViewUtils;
import com.gardetro.common.ClipboardUtil;
import com.gardetro.common.DateUtil;
import com.gardetro.common.JsonUtils;
import com.gardetro.storage.Prefs;
import com.gardetro.common.StringUtil;
import com.gardetro.network.NetworkRequest;
import com.gardetro.network.ResultCallback;
import com.gardetro.network.ServiceUrls;
import com.gardetro.network.model.ActiveResponseBean;
import com.gardetro.network.model.AutoScanConfigBean;
import com.gardetro.network.model.CleanUpEndLeadPageBean;
import com.gardetro.network.model.DataResult;
import com.gardetro.network.model.LifeNewsBean;
import com.gardetro.network.model.ListResult;
import com.gardetro.network.model.ScanConfigBeanTwo;
import com.gardetro.network.model.ServiceUrlBean;
import com.gardetro.network.model.TestBean;
import com.qihoo.appstore.device.DeviceInfo;
import com.qihoo.storage.PrefStore;
import com.qihoo.utils.ChannelUtil;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取服务端配置通用接口类
 */
public class CloudConfig {

    /**
     * 初始化临时保存的天气信息
     */
    private static String cachedWeatherJson = PrefStore.getString(
            "KEY_LAST_REQUEST_WEATHER", "");
    /**
     * 最后一次请求天气的时间戳
     */
    private static long lastWeatherFetchTime = 0L;

    /**激活*/
    public static void sendActive(final Context context) {
        // Builds the activation map and posts it to the service registered under the name
        // "calendarwindbell". The outer catch swallows any exception from the helper calls, so a
        // failure while building the map means no request and no log line.
        try {

            // The anonymous HashMap subclass fills itself in its instance initializer. A null
            // context makes the first put throw, and the outer catch then drops the request.
            final HashMap<String, String> params = new HashMap<String, String>() {{
                put("pname", context.getPackageName());
                put("m2", AdViewUtils.getM2(context));
                put("vc", AdViewUtils.getVersionCode(context));
                put("v", AdViewUtils.getVersionName(context));
                put("re", "7890");
                put("ch", ChannelUtil.getChannel(context));
                put("os", AdViewUtils.getOs());
                put("os_version", AdViewUtils.getOsVersion());
                put("ppi", AdViewUtils.getPpi());
                put("nt", AdViewUtils.getNetworkType());
                put("md", AdViewUtils.getModel());
                put("br", AdViewUtils.getBrand());
                // The umid read here is what onResponse later checks before stamping the last-send
                // time, so an empty umid means a successful send is not recorded.
                put("umid", UmengAnalytics.instance.getUmidString(context));
            }};
            // The Android ID is hashed in its own try, so a failure there only leaves out
            // "android_id" while the rest of the request still goes out.
            try {
                String id = AdViewUtils.getAndroidId(context);
                params.put("android_id", DigestUtil.digest(id));
            } catch (Exception e) {

            }
            // If getImei returned null, toLowerCase on the next line would throw, and the outer
            // catch would cancel the whole activation request.
            String imei = AdViewUtils.getImei(context);
            // A value equal to "360_DEFAULT_IMEI" is sent as null, which HashMap allows. Any other
            // value is lower-cased before hashing, so the same identifier in different letter case
            // digests to the same string.
            params.put("m", "360_DEFAULT_IMEI".equals(imei) ? null : DigestUtil.digest(imei.toLowerCase()));
            // getOaid returns whatever OAID it has at once and also takes a callback. That
            // callback writes into this same params map and, when a supplier is delivered, posts
            // the map again through sendActiveOnOaid, so one call of this method can send two
            // requests.
            String oaid = AdIdHelper.getOaid(context, (support, idSupplier) -> sendActiveOnOaid(params, support, idSupplier));
            // An empty immediate OAID is left out rather than sent as an empty value; the callback
            // path can still fill it in later.
            if (!TextUtils.isEmpty(oaid)) {
                params.put("oaid", oaid);
            }
            Log.e("sendActive", "imei :" + params.get("m"));
            Log.e("sendActive", "oaid :" + params.get("oaid"));
            // On error only a log line is written and nothing is stored, so the previous last-send
            // timestamp stays as it was.
            NetworkRequest.request(ServiceUrls.forName("calendarwindbell"), new NetworkRequest.ResponseCallback<ActiveResponseBean>() {
                @Override
                public void onError(Call call, Exception e) {
                    Log.e("sendActive", e.getMessage());
                }

                @Override
                public void onResponse(ActiveResponseBean response) {
                    Log.e("sendActive", "success");
                    // The timestamp is written only when the map holds a non-empty umid.
                    if (!TextUtils.isEmpty(params.get("umid"))) {
                        Prefs.put("preference_key_last_sendactive", System.currentTimeMillis());
                    }
                }
            }, params);

        } catch (Exception e) {

        }
    }

    /**
     * Callback target for getOaid in sendActive. With a non-null supplier it overwrites "oaid" in
     * the shared map and resends the whole activation; a null supplier means no second request.
     */
    private static void sendActiveOnOaid(final HashMap<String, String> params,
                                         boolean isSupport,
                                         IdSupplier idSupplier) {
        if (idSupplier != null) {
            // Replaces any OAID the first pass put in, so the second request carries the
            // supplier's value.
            params.put("oaid", idSupplier.getOAID());
            // The resend goes to the same named service as sendActive; its error path logs a fixed
            // message instead of the exception text.
            NetworkRequest.request(ServiceUrls.forName("calendarwindbell"), new NetworkRequest.ResponseCallback<ActiveResponseBean>() {
                @Override
                public void onError(Call call, Exception e) {
                    Log.e("sendActive", "onError in oaid");
                }

                @Override
                public void onResponse(ActiveResponseBean response) {
                    // Uses the same umid rule and the same preference key as sendActive, so
                    // whichever of the two requests succeeds last sets the stored time.
                    if (!TextUtils.isEmpty(params.get("umid"))) {
                        Prefs.put("preference_key_last_sendactive", System.currentTimeMillis());
                    }
                }
            }, params);
        }
    }

    /**每日激活*/
    public static void sendActiveSecond(final Context context) {
        // Daily gate: reads the last successful daily send time (default 0) and returns early when
        // DateUtil.isSameDay puts it on the same day as now. For example, a success at 09:00
        // blocks further calls until the day changes. A failed send leaves the old stamp, so later
        // calls on the same day try again.
        long last = (long) Prefs.get(context, "preference_key_last_sendactive2", 0L);
        long current = System.currentTimeMillis();
        boolean b = DateUtil.isSameDay(last, current);
        if (b) {
            return;
        }

        try {
            // Same fields as sendActive, except that umid comes straight from UMConfigure instead
            // of the analytics wrapper.
            final HashMap<String, String> params = new HashMap<String, String>() {{
                put("pname", context.getPackageName());
                put("m2", AdViewUtils.getM2(context));
                put("vc", AdViewUtils.getVersionCode(context));
                put("v", AdViewUtils.getVersionName(context));
                put("re", "7890");
                put("ch", ChannelUtil.getChannel(context));
                put("umid", UMConfigure.getUMIDString(context));
                put("os", AdViewUtils.getOs());
                put("os_version", AdViewUtils.getOsVersion());
                put("ppi", AdViewUtils.getPpi());
                put("nt", AdViewUtils.getNetworkType());
                put("md", AdViewUtils.getModel());
                put("br", AdViewUtils.getBrand());
            }};

            try {
                String id = AdViewUtils.getAndroidId(context);
                params.put("android_id", DigestUtil.digest(id));
            } catch (Exception e) {
            }

            String imei = AdViewUtils.getImei(context);
            params.put("m", "360_DEFAULT_IMEI".equals(imei) ? null : DigestUtil.digest(imei.toLowerCase()));
            // As in sendActive, the OAID callback shares this map and may post it a second time,
            // here to the daily active URL through sendActiveSecondOnOaid.
            String oaid = AdIdHelper.getOaid(context, (support, idSupplier) -> sendActiveSecondOnOaid(params, support, idSupplier));
            if (!TextUtils.isEmpty(oaid)) {
                params.put("oaid", oaid);
            }
            // Sent to ServiceUrls.active() rather than to the named service used by sendActive. A
            // success stamps the "...2" key that the same-day check above reads.
            NetworkRequest.request(ServiceUrls.active(), new NetworkRequest.ResponseCallback<ActiveResponseBean>() {
                @Override
                public void onError(Call call, Exception e) {
                    Log.e("sendActive2", e.getMessage());
                }

                @Override
                public void onResponse(ActiveResponseBean response) {
                    Log.e("sendActive", "success");
                    if (!TextUtils.isEmpty(params.get("umid"))) {
                        Prefs.put("preference_key_last_sendactive2", System.currentTimeMillis());
                    }
                }
            }, params);
        } catch (Exception e) {
        }
    }

    /**
     * Callback for getOaid in sendActiveSecond. A non-null supplier triggers a resend of the
     * shared map with its OAID, and that success also stamps the daily key, so the daily gate
     * closes after either request succeeds.
     */
    private static void sendActiveSecondOnOaid(final HashMap<String, String> params,
                                               boolean isSupport,
                                               IdSupplier idSupplier) {
        if (idSupplier != null) {
            params.put("oaid", idSupplier.getOAID());
            // Resends to the daily active URL with the supplier's OAID now in the shared map.
            NetworkRequest.request(ServiceUrls.active(), new NetworkRequest.ResponseCallback<ActiveResponseBean>() {
                @Override
                public void onError(Call call, Exception e) {
                    Log.e("sendActive2", "onError in oaid");
                }

                @Override
                public void onResponse(ActiveResponseBean response) {
                    if (!TextUtils.isEmpty(params.get("umid"))) {
                        Prefs.put("preference_key_last_sendactive2", System.currentTimeMillis());
                    }
                }
            }, params);
        }
    }

    /**
     * 请求调试接口数据
     */
    public static void requestTestData(final Context context, final String env) {
        // Debug request: the caller's env string is sent as "re", and the other fields match the
        // activation set. The response is only formatted and logged.
        try {
            final HashMap<String, String> params = new HashMap<String, String>() {{
                put("pname", context.getPackageName());
                put("m2", AdViewUtils.getM2(context));
                put("vc", AdViewUtils.getVersionCode(context));
                put("v", AdViewUtils.getVersionName(context));
                put("re", env);
                put("ch", ChannelUtil.getChannel(context));
                put("os", AdViewUtils.getOs());
                put("os_version", AdViewUtils.getOsVersion());
                put("ppi", AdViewUtils.getPpi());
                put("nt", AdViewUtils.getNetworkType());
                put("md", AdViewUtils.getModel());
                put("br", AdViewUtils.getBrand());
            }};

            // Nothing is stored from this response; failures are logged with the exception
            // message.
            NetworkRequest.request(ServiceUrls.testApi(), new NetworkRequest.ResponseCallback<ListResult<TestBean>>() {
                @Override
                public void onError(Call call, Exception e) {
                    Log.e("http-->", e.getMessage());
                }

                @Override
                public void onResponse(ListResult<TestBean> response) {
                    Log.i("TestBean", ResultFormatter.format(response));
                }
            }, params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**从服务器获取定时扫描配置*/
    public static void syncScanConfig(final Context context) {
        // Fetches scan, popup and push settings, then makes sure a next-scan time exists and
        // starts LongRunningService. Both the success path and the error path start the service.
        try {
            final HashMap<String, String> params = new HashMap<String, String>() {{
                // The package name here is a fixed string rather than one read from the context.
                put("pname", "com.gardetro.cleanmaster");
                put("m2", AdViewUtils.getM2(context));
                put("vc", AdViewUtils.getVersionCode(context));
                put("v", AdViewUtils.getVersionName(context));
                put("re", "3050");
                put("ch", ChannelUtil.getChannel(context));
                put("os", AdViewUtils.getOs());
                put("os_version", AdViewUtils.getOsVersion());
                put("ppi", AdViewUtils.getPpi());
                put("nt", AdViewUtils.getNetworkType());
                put("md", AdViewUtils.getModel());
                put("br", AdViewUtils.getBrand());
            }};
            NetworkRequest.fetch(ServiceUrls.clearTool(), new NetworkRequest.ResponseCallback<DataResult<ScanConfigBeanTwo>>() {
                @Override
                public void onResponse(DataResult<ScanConfigBeanTwo> scanConfigBeanTwoDataResult) {
                    // With a null result nothing below runs, not even the scheduling and service
                    // start at the end of this block.
                    if (
                            scanConfigBeanTwoDataResult != null) {
                        ScanConfigBeanTwo scanConfigTwo = scanConfigBeanTwoDataResult.getData();
                        if (scanConfigTwo != null) {
                            List<ScanConfigBeanTwo.FormBean> formBeans = scanConfigTwo
                                    .getForm();
                            // Only the first form entry is used. form_type "1" stores false and
                            // "2" stores true under SP_AUTO_CLEAN_TYPE; any other value leaves the
                            // stored flag untouched.
                            if (formBeans != null && formBeans.size() > 0) {
                                String form_type = formBeans.get(0).getForm_type();
                                if ("1".equals(form_type)) {
                                    Prefs.put(context, "SP_AUTO_CLEAN_TYPE"
                                            , false);
                                } else if ("2".equals(form_type)) {
                                    Prefs.put(context, "SP_AUTO_CLEAN_TYPE"
                                            , true);
                                }
                            }
                            List<ScanConfigBeanTwo.PopupBean> popupBeans = scanConfigTwo
                                    .getPopup();
                            // The storage config is an underscore-separated pair. "80_90" stores
                            // "80" and "90" under the two keys. A value without an underscore
                            // splits into one element and is ignored, and parts past the second
                            // are dropped.
                            if (popupBeans != null && popupBeans.size() > 0 && popupBeans.get(0)
                                    .getInternal_storage_config() != null) {
                                String[] storageConfigs = popupBeans.get(0)
                                        .getInternal_storage_config().split("_");
                                if (storageConfigs != null && storageConfigs.length > 1) {
                                    Prefs.put(context,
                                            "SP_INTERNAL_STORAGE_CONFIG1"
                                            , storageConfigs[0]);
                                    Prefs.put(context,
                                            "SP_INTERNAL_STORAGE_CONFIG2"
                                            , storageConfigs[1]);
                                }
                            }
                            List<ScanConfigBeanTwo.PushBean> pushBeans = scanConfigTwo
                                    .getPush();
                            // Only the first push entry is used. Start, end and threshold are
                            // stored whenever that entry is non-null, while top_timing follows the
                            // same "1"/"2" rule as form_type for SP_PUSH_SHOW_ISHOME.
                            if (pushBeans != null && pushBeans.size() > 0) {
                                ScanConfigBeanTwo.PushBean pushBean = pushBeans
                                        .get(0);
                                if (pushBean != null) {
                                    String start_point = pushBean.getStart();
                                    String end_point = pushBean.getEnd();
                                    int threshold = pushBean.getThreshold();
                                    String top_timing = pushBean.getTop_timing();

                                    Prefs.put(context, "SP_PUSH_START_TIME"
                                            , start_point);
                                    Prefs.put(context, "SP_PUSH_END_TIME"
                                            , end_point);
                                    Prefs.put(context, "SP_PUSH_SCAN_NUM"
                                            , threshold);
                                    if ("1".equals(top_timing)) {
                                        Prefs.put(context,
                                                "SP_PUSH_SHOW_ISHOME",
                                                false);
                                    } else if ("2".equals(top_timing)) {
                                        Prefs.put(context,
                                                "SP_PUSH_SHOW_ISHOME",
                                                true);
                                    }
                                }
                            }
                        }

                        // An existing next-scan time is kept; only when none is stored (0) is one
                        // set a day ahead. 24*60*60*1000 = 86,400,000 ms, which fits in an int
                        // before it is widened for the long addition.
                        long nextScanTime = (long) Prefs.get(context,
                                "SP_NEXT_SCAN_TIME", 0L);
                        if (nextScanTime == 0l) {
                            nextScanTime = System.currentTimeMillis() + 24 *
                                    60 * 60 *
                                    1000;


                            Log.d("LongTimeText", "net:" + DateUtil.formatTime(nextScanTime));
                            Prefs.put(context, "SP_NEXT_SCAN_TIME", nextScanTime);
                        }

                        // The service is started only after all the preference writes above have
                        // run.
                        Intent intent = new Intent(context,
                                LongRunningService.class);
                        context.startService(intent);
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    // A failed fetch still sets a next-scan time, with the same 24-hour default,
                    // and starts the service. It differs from a success only in leaving the scan,
                    // popup and push preferences unchanged.
                    long nextScanTime = (long) Prefs.get(context,
                            "SP_NEXT_SCAN_TIME", 0L);
                    if (nextScanTime == 0l) {
                        nextScanTime = System.currentTimeMillis() + 24 *
                                60 * 60 *
                                1000;
                        Prefs.put(context, "SP_NEXT_SCAN_TIME", nextScanTime);
                    }

                    Intent intent = new Intent(context,
                            LongRunningService.class);
                    context.startService(intent);
                }
            }, params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**从服务器获取定时扫描配置*/
    public static void syncAutoScanConfig(final Context context) {
        // Reads the auto-scan time window from the data API. Errors are ignored, leaving any
        // stored window as it was.
        try {
            final HashMap<String, String> params = new HashMap<String, String>() {{
                put("pname", "com.gardetro.cleanmaster");
                put("m2", AdViewUtils.getM2(context));
                put("vc", AdViewUtils.getVersionCode(context));
                put("v", AdViewUtils.getVersionName(context));
                put("re", "3050");
                put("ch", ChannelUtil.getChannel(context));
                put("os", AdViewUtils.getOs());
                put("os_version", AdViewUtils.getOsVersion());
                put("ppi", AdViewUtils.getPpi());
                put("nt", AdViewUtils.getNetworkType());
                put("md", AdViewUtils.getModel());
                put("br", AdViewUtils.getBrand());
            }};
            NetworkRequest.fetch(ServiceUrls.dataApi(), new NetworkRequest.ResponseCallback<ListResult<AutoScanConfigBean>>() {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(ListResult<AutoScanConfigBean> response) {
                    if (response != null) {
                        List<AutoScanConfigBean> data = response.getData();
                        // Only the first entry is read.
                        if (data != null && data.size() > 0) {
                            AutoScanConfigBean autoScanConfigBean = data.get(0);
                            if (autoScanConfigBean != null) {
                                AutoScanConfigBean.GarbageScanPopupBean garbageScanPopupBean = autoScanConfigBean.getGarbage_scan_popup();
                                if (garbageScanPopupBean != null) {
                                    String start_time = garbageScanPopupBean.getStart_time();
                                    String end_time = garbageScanPopupBean.getEnd_time();
                                    // Both times must be non-empty or neither is stored, so here
                                    // start and end are written as a pair. The return only leaves
                                    // this callback.
                                    if (StringUtil.isEmpty(start_time) || StringUtil.isEmpty(
                                            end_time)) {
                                        return;
                                    }
                                    Prefs.put(context, "SP_AUTO_SCAN_START_TIME", start_time);
                                    Prefs.put(context, "SP_AUTO_SCAN_END_TIME", end_time);
                                }
                            }
                        }
                    }
                }
            }, params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从服务器获取锁屏的配置
     */

    public static void syncLockScreenConfig(final Context context) {

        // Fetches the lock-screen window and off switch from the clean-switch URL.
        try {
            final HashMap<String, String> params = new HashMap<String, String>() {{
                put("pname", "com.gardetro.cleanmaster");
                put("m2", AdViewUtils.getM2(context));
                put("vc", AdViewUtils.getVersionCode(context));
                put("v", AdViewUtils.getVersionName(context));
                put("re", "3050");
                put("ch", ChannelUtil.getChannel(context));
                put("os", AdViewUtils.getOs());
                put("os_version", AdViewUtils.getOsVersion());
                put("ppi", AdViewUtils.getPpi());
                put("nt", AdViewUtils.getNetworkType());
                put("md", AdViewUtils.getModel());
                put("br", AdViewUtils.getBrand());
            }};

            // Network errors are ignored, leaving the stored window and switch unchanged.
            NetworkRequest.fetch(ServiceUrls.cleanSwitch(), new NetworkRequest.ResponseCallback<DataResult<LifeNewsBean>>() {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(DataResult<LifeNewsBean> result) {
                    if (result != null) {
                        LifeNewsBean lifeNewsBean = result.getData();
                        if (lifeNewsBean != null) {
                            String start = lifeNewsBean.getStart();
                            String end = lifeNewsBean.getEnd();
                            int show_max = lifeNewsBean.getShow_max();
                            int is_off = lifeNewsBean.getIs_off();
                            // Start and end are written only when present, so a response missing
                            // one keeps the stored value for that key. is_off is written from
                            // every non-null bean.
                            if (start != null) {
                                Prefs.put(context,
                                        "SP_LOCKSCREE_OPEN_START_TIME",
                                        start);
                            }
                            if (end != null) {
                                Prefs.put(context,
                                        "SP_LOCKSCREE_OPEN_END_TIME",
                                        end);
                            }
                            Prefs.put(context, "SP_LOCKSCREE_IS_OFF", is_off);
                        }

                    }
                }
            }, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**从服务器获取包名数据*/
    public static void syncPackageList(final Context context) {
        // Fetches a list of package-name strings and stores it as one JSON text.
        try {
            final HashMap<String, String> params = new HashMap<String, String>() {{
                put("pname", "com.gardetro.cleanmaster");
                put("m2", AdViewUtils.getM2(context));
                put("vc", AdViewUtils.getVersionCode(context));
                put("v", AdViewUtils.getVersionName(context));
                put("re", "3050");
                put("ch", ChannelUtil.getChannel(context));
                put("os", AdViewUtils.getOs());
                put("os_version", AdViewUtils.getOsVersion());
                put("ppi", AdViewUtils.getPpi());
                put("nt", AdViewUtils.getNetworkType());
                put("md", AdViewUtils.getModel());
                put("br", AdViewUtils.getBrand());
            }};
            NetworkRequest.fetch(ServiceUrls.videoApps(), new NetworkRequest.ResponseCallback<ListResult<String>>() {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(ListResult<String> result) {
                    if (result != null) {
                        List<String> list = result.getData();
                        // An empty or missing list leaves the old SP_PACKAGE_LIST_JSON in place
                        // instead of clearing it. A non-empty list replaces it entirely.
                        if (list != null && list.size() > 0) {
                            String listJson = JsonUtils.toJson(list);
                            Prefs.put(context, "SP_PACKAGE_LIST_JSON", listJson);
                        }
                    }
                }
            }, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从服务器获取页面配置
     */

    public static void syncCleanUpLeadPages(final Context context) {

        // Fetches lead-page settings for each result page and stores each one as raw text under a
        // key chosen by the page type.
        try {
            final HashMap<String, String> params = new HashMap<String, String>() {{
                put("pname", "com.gardetro.cleanmaster");
                put("m2", AdViewUtils.getM2(context));
                put("vc", AdViewUtils.getVersionCode(context));
                put("v", AdViewUtils.getVersionName(context));
                put("re", "3050");
                put("ch", ChannelUtil.getChannel(context));
                put("os", AdViewUtils.getOs());
                put("os_version", AdViewUtils.getOsVersion());
                put("ppi", AdViewUtils.getPpi());
                put("nt", AdViewUtils.getNetworkType());
                put("md", AdViewUtils.getModel());
                put("br", AdViewUtils.getBrand());
            }};

            NetworkRequest.fetch(ServiceUrls.resultPageConf(), new NetworkRequest.ResponseCallback<ListResult<CleanUpEndLeadPageBean>>() {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(ListResult<CleanUpEndLeadPageBean> result) {
                    if (result != null) {
                        List<CleanUpEndLeadPageBean> cleanUpEndLeadPageBeanList = result.getData();
                        if (cleanUpEndLeadPageBeanList != null &&
                                cleanUpEndLeadPageBeanList.size() > 0) {

                            // Entries are handled in list order, so when two entries share a
                            // result_page, the later one's lead page is what stays stored.
                            for (int j = 0; j < cleanUpEndLeadPageBeanList.size(); j++) {
                                CleanUpEndLeadPageBean bean =

                                        cleanUpEndLeadPageBeanList.get(j);
                                String sType = bean.getResult_page();
                                // Entries with an empty result_page or an empty lead_page are
                                // skipped, keeping the stored value for that type.
                                if (bean != null && sType != null &&
                                        !sType.equals("")) {

                                    String beanJson = bean.getLead_page();
                                    if (beanJson != null && !beanJson.equals(""))
                                    {
                                        // result_page "0" to "4" map one-to-one onto
                                        // SP_CLEANUP_RESULT_JUMP_0 to _4. For example, result_page
                                        // "3" with lead_page text T stores T under
                                        // SP_CLEANUP_RESULT_JUMP_3, and any other value such as
                                        // "5" is ignored.
                                        if (sType.equals("0")) {
                                            Prefs.put(context,
                                                    "SP_CLEANUP_RESULT_JUMP_0",
                                                    beanJson);
                                        } else if (sType.equals("1")) {
                                            Prefs.put(context,
                                                    "SP_CLEANUP_RESULT_JUMP_1",
                                                    beanJson);
                                        } else if (sType.equals("2")) {
                                            Prefs.put(context,
                                                    "SP_CLEANUP_RESULT_JUMP_2",
                                                    beanJson);
                                        } else if (sType.equals("3")) {
                                            Prefs.put(context,
                                                    "SP_CLEANUP_RESULT_JUMP_3",
                                                    beanJson);
                                        } else if (sType.equals("4")) {
                                            Prefs.put(context,
                                                    "SP_CLEANUP_RESULT_JUMP_4",
                                                    beanJson);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }, params);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 请求调试接口数据
     */
    public static void requestTestBeans(final BaseActivity activity,
                                        final ResultCallback<ListResult<TestBean>>
                                                callback) {
        // Same debug request as requestTestData, but with "re" fixed and the parsed list forwarded
        // to the caller.
        try {
            final HashMap<String, String> params = new HashMap<String, String>() {{
                put("pname", activity.getPackageName());
                put("m2", AdViewUtils.getM2(activity));
                put("vc", AdViewUtils.getVersionCode(activity));
                put("v", AdViewUtils.getVersionName(activity));
                put("re", "3050");
                put("ch", ChannelUtil.getChannel(activity));
                put("os", AdViewUtils.getOs());
                put("os_version", AdViewUtils.getOsVersion());
                put("ppi", AdViewUtils.getPpi());
                put("nt", AdViewUtils.getNetworkType());
                put("md", AdViewUtils.getModel());
                put("br", AdViewUtils.getBrand());
            }};

            NetworkRequest.request(ServiceUrls.testApi(), new NetworkRequest.ResponseCallback<ListResult<TestBean>>() {
                @Override
                public void onError(Call call, Exception e) {
                    // On failure the callback is not called, so a caller gets no signal of the
                    // error from it.
                    Log.e("http-->", e.getMessage());
                }

                @Override
                public void onResponse(final ListResult<TestBean> response) {
                    Log.i("TestBean", ResultFormatter.format(response));

                    // A null callback is allowed; the response is then only logged.
                    if (callback != null) {
                        callback.onResult(response);
                    }

                }
            }, params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求推PopupSettings接口
     *
     * @param context
     */
    public static void syncPopupSettings(final Context context) {
        // Fetches popup, lock-screen and ad settings as JSON text and writes each value to its
        // local preference, falling back to built-in defaults.
        try {
            final HashMap<String, String> params = new HashMap<String, String>() {{
                // Unlike the scan-config requests, the package goes under "pkg" instead of
                // "pname", and the DeviceInfo fields are added.
                put("pkg", context.getPackageName());
                put("m2", AdViewUtils.getM2(context));
                put("vc", AdViewUtils.getVersionCode(context));
                put("v", AdViewUtils.getVersionName(context));
                put("ch", ChannelUtil.getChannel(context));
                put("os", AdViewUtils.getOs());
                put("os_version", AdViewUtils.getOsVersion());
                put("ppi", AdViewUtils.getPpi());
                put("nt", AdViewUtils.getNetworkType());
                put("md", AdViewUtils.getModel());
                put("br", AdViewUtils.getBrand());

                put("ca1", DeviceInfo.getCa1());
                put("ca2", DeviceInfo.getCa2());
                put("m", DeviceInfo.getDeviceId());
            }};

            // The response is taken as a raw String and parsed with org.json below rather than
            // mapped to a model type.
            NetworkRequest.request(ServiceUrls.popConf(), new NetworkRequest.ResponseCallback<String>() {
                @Override
                public void onError(Call call, Exception e) {
                }

                @Override
                public void onResponse(String result) {
                    // cloudKeys, localKeys and defaultValues are parallel arrays: index i pairs a
                    // server key with its local key and its default. For example, index 7 maps
                    // "video_interval" to SP_KSAD_DISPLAY_INTERVAL_TIME with default 60. All three
                    // must keep the same length and order, or a value lands under the wrong key or
                    // an index runs past an array's end.
                    final String[] cloudKeys = {"constellation_interval",
                            "constellation_times", "lock_day_times",
                            "lock_interval", "morning_times",
                            "splash_ad_type", "video_day_times",
                            "video_interval", "unlock_ad_type"};
                    final String[] localKeys = {"KEY_ZODIAC_INTERVAL",
                            "KEY_ZODIAC_TIMES", "KEY_LOCK_TIMES",
                            "KEY_LOCK_INTERVAL",
                            "SP_LOCKSCREE_MAX_NUM", "KEY_SPLASH_TYPE",
                            "SP_MAX_KSAD_DISPLAY_COUNT",
                            "SP_KSAD_DISPLAY_INTERVAL_TIME",
                            "KEY_UNLOCK_AD_TYPE"};

                    final int[] defaultValues = {30, 10, LockScreenConfig.DEFAULT_LOCK_TIMES,
                            LockScreenConfig.DEFAULT_LOCK_INTERVAL, 2, 0, 40, 60, 0};
                    boolean isSucessGetConfig = false;
                    // A config counts as received only if the body parses, "errno" is 0 and "data"
                    // is an object. A missing errno reads as -1 and fails. Anything else falls
                    // through to the defaults below.
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.optInt("errno", -1) == 0) {
                                JSONObject config = json.optJSONObject("data");
                                if (config != null) {
                                    for (int i = 0; i < cloudKeys.length; ++i) {
                                        // A key missing from data, or not readable as an int,
                                        // takes its default, so even a partial response writes all
                                        // nine entries.
                                        int value = config.optInt(cloudKeys[i],
                                                defaultValues[i]);
                                        // Where a value is stored depends on its key.
                                        // splash_ad_type is stored as a string (1 becomes "1").
                                        // The two lock-screen keys go to SharedPrefs through
                                        // putInt2. The rest are stored as ints in Prefs.
                                        if (cloudKeys[i].equals("splash_ad_type")) {
                                            Prefs.put("KEY_SPLASH_TYPE", value + "");
                                        } else if (cloudKeys[i].equals
                                                ("lock_day_times") || cloudKeys
                                                [i].equals("lock_interval")) {
                                            SharedPrefs.putInt2(localKeys[i], value);
                                        } else {
                                            Prefs.put(localKeys[i], value);
                                        }
                                    }
                                    //设置下滑栏是否开启
                                    Prefs.put("SP_PULL_OUT_SWITCH_CLOUD",
                                            config.optBoolean("could_pullmind_onoff",
                                                    Prefs.DEFAULT_PULL_OUT_SWITCH));
                                    //设置充电屏是否开启
                                    Prefs.put("SP_CHARGE_SCREEN_SWITCH_CLOUD",
                                            config.optBoolean("could_charging_onoff",
                                                    Prefs.DEFAULT_CHARGE_SCREEN_SWITCH));
                                    //设置剪切板
                                    String clipboard = config.optString("SP_CLIPBOARD_ITEM", "");
                                    // A non-empty clipboard value from the config is placed on the
                                    // clipboard through ClipboardUtil using the application
                                    // context; an empty or missing value leaves the clipboard
                                    // alone.
                                    if (!TextUtils.isEmpty(clipboard)) {
                                        ClipboardUtil.setText(CleanApplication.getContext(), clipboard);
                                    }
                                    //保存百度配置
                                    String baidu_channel_id = config.optString("baidu_channel_id", "");
                                    // Missing Baidu keys are stored as empty strings, which
                                    // overwrites earlier values instead of keeping them.
                                    String baidu_app_id = config.optString("baidu_app_id", "");
                                    String baidu_app_scid = config.optString("baidu_scid", "");
                                    SharedPrefs.putString2("baidu_channel_id", baidu_channel_id);
                                    SharedPrefs.putString2("baidu_app_id", baidu_app_id);
                                    SharedPrefs.putString2("baidu_scid", baidu_app_scid);
                                    // Set last, so the flag is true only when every step above ran
                                    // without a JSONException.
                                    isSucessGetConfig = true;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The failure path writes all nine defaults with the same per-key routing, so
                    // a bad response resets earlier cloud values. A network error goes to the
                    // empty onError instead and leaves them as they were.
                    if (!isSucessGetConfig) {
                        for (int i = 0; i < cloudKeys.length; ++i) {
                            if (cloudKeys[i].equals("splash_ad_type")) {
                                Prefs.put("KEY_SPLASH_TYPE", defaultValues[i] + "");
                            } else if (cloudKeys[i].equals("lock_day_times") ||
                                    cloudKeys[i].equals("lock_interval")) {
                                SharedPrefs.putInt2(localKeys[i], defaultValues[i]);
                            } else {
                                Prefs.put(localKeys[i], defaultValues[i]);
                            }

                        }
                    }
                }

            }, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拉取底部Tab配置
     */
    public static void syncTabConfig(final Context context) {
        // Stores the "data" object of the tab configuration as JSON text under KEY_TAB_CONF.
        // Network errors and bad responses leave the old text.
        try {
            final HashMap<String, String> params = new HashMap<String, String>() {{
                put("pkg", context.getPackageName());
                put("m2", AdViewUtils.getM2(context));
                put("vc", AdViewUtils.getVersionCode(context));
                put("v", AdViewUtils.getVersionName(context));
                put("ch", ChannelUtil.getChannel(context));
                put("os", AdViewUtils.getOs());
                put("os_version", AdViewUtils.getOsVersion());
                put("ppi", AdViewUtils.getPpi());
                put("nt", AdViewUtils.getNetworkType());
                put("md", AdViewUtils.getModel());
                put("br", AdViewUtils.getBrand());

                put("ca1", DeviceInfo.getCa1());
                put("ca2", DeviceInfo.getCa2());
                put("m", DeviceInfo.getImei(context));
            }};

            NetworkRequest.request(ServiceUrls.funConf(), new NetworkRequest.ResponseCallback<String>() {
                @Override
                public void onError(Call call, Exception e) {
                }

                @Override
                public void onResponse(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // Same success rule as syncPopupSettings: errno must be 0 and data
                            // must be an object.
                            if (json.optInt("errno", -1) == 0) {
                                JSONObject config = json.optJSONObject("data");
                                if (config != null) {
                                    //拉取底部Tab配置
                                    Prefs.put("KEY_TAB_CONF", config.toString());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拉取主页更多里面功能icon配置
     */
    public static void syncIconConfig(final Context context) {
        // Same flow as syncTabConfig, except that "data" must be a JSON array. An object there
        // makes optJSONArray return null, and nothing is stored.
        try {
            final HashMap<String, String> params = new HashMap<String, String>() {{
                put("pkg", context.getPackageName());
                put("m2", AdViewUtils.getM2(context));
                put("vc", AdViewUtils.getVersionCode(context));
                put("v", AdViewUtils.getVersionName(context));
                put("ch", ChannelUtil.getChannel(context));
                put("os", AdViewUtils.getOs());
                put("os_version", AdViewUtils.getOsVersion());
                put("ppi", AdViewUtils.getPpi());
                put("nt", AdViewUtils.getNetworkType());
                put("md", AdViewUtils.getModel());
                put("br", AdViewUtils.getBrand());
                put("ca1", DeviceInfo.getCa1());
                put("ca2", DeviceInfo.getCa2());
                // The IMEI is sent twice, under "imei" and under "m".
                put("imei", DeviceInfo.getImei(context));
                put("m", DeviceInfo.getImei(context));
                put("android_id", DeviceInfo.getAndroidId(context));
            }};

            // Posted to the activity URL; errors are ignored.
            NetworkRequest.request(ServiceUrls.activity(), new NetworkRequest.ResponseCallback<String>() {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.optInt("errno", -1) == 0) {
                                JSONArray config = json.optJSONArray("data");
                                if (config != null) {
                                    Prefs.put("KEY_ICON_CONF", config.toString());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取AccessKey
     */
    public static void fetchAccessKey(final Context context,
                                      final NetworkRequest.ResponseCallback<String>
                                              callback) {
        // Registers the device, passes the resulting access key to the callback and also saves it
        // under KEY_ACCESS_KEY.
        try {
            final HashMap<String, String> params = new HashMap<String, String>() {{
                put("pname", context.getPackageName());
                put("m2", AdViewUtils.getM2(context));
                put("vc", AdViewUtils.getVersionCode(context));
                put("v", AdViewUtils.getVersionName(context));
                put("ch", ChannelUtil.getChannel(context));
                put("os", AdViewUtils.getOs());
                put("os_version", AdViewUtils.getOsVersion());
                put("ppi", AdViewUtils.getPpi());
                put("nt", AdViewUtils.getNetworkType());
                put("md", AdViewUtils.getModel());
                put("br", AdViewUtils.getBrand());
                put("ca1", DeviceInfo.getCa1());
                put("ca2", DeviceInfo.getCa2());
                put("imei", DeviceInfo.getImei(context));
                // The UMID is sent under "dev_id" in this request.
                put("dev_id", UMConfigure.getUMIDString(context));
            }};
            try {
                String id = AdViewUtils.getAndroidId(context);
                params.put("android_id", DigestUtil.digest(id));
            } catch (Exception e) {
            }
            // The OAID callback posts this map through sendActiveOnOaidAccessKey, which sends it
            // to the named activation service rather than back to the register URL.
            String oaid = AdIdHelper.getOaid(context, (support, idSupplier) -> sendActiveOnOaidAccessKey(params, support, idSupplier));
            // Put even when empty or null, unlike sendActive, which leaves out an empty OAID.
            params.put("oaid", oaid);
            NetworkRequest.request(ServiceUrls.userRegister(), new NetworkRequest.ResponseCallback<String>() {
                @Override
                public void onError(Call call, Exception e) {
                    if (callback != null) {
                        callback.onError(call, e);
                    }
                }

                @Override
                public void onResponse(String result) {
                    // All parsing and storing happen inside this null check, so with a null
                    // callback the key is neither parsed nor saved.
                    if (callback != null) {
                        String access_key = "";
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject json = new JSONObject(result);
                                // Success here is judged by "code" rather than "errno".
                                // getJSONObject and getString throw when "data" or "accessKey" is
                                // missing, and the catch turns that into the empty-string result
                                // below.
                                if (json.optInt("code", -1) == 0) {
                                    JSONObject data = json.getJSONObject("data");
                                    access_key = data.getString("accessKey");
                                    // Only a non-empty key is saved and reported; the early return
                                    // skips the empty report that follows.
                                    if (!TextUtils.isEmpty(access_key)) {
                                        //设置access_key
                                        Prefs.put(context, "KEY_ACCESS_KEY", access_key);
                                        callback.onResponse(access_key);
                                        return;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Every failed case reaches this line: empty body, non-zero code, missing
                        // fields, bad JSON or an empty key. Each is reported as "" through
                        // onResponse rather than onError, so callers must test for an empty
                        // string.
                        callback.onResponse("");
                    }
                }
            }, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback target for getOaid in fetchAccessKey. A non-null supplier writes its OAID into the
     * access-key map and posts that map to the "calendarwindbell" service. The timestamp below is
     * written only if that map holds a non-empty umid.
     */
    private static void sendActiveOnOaidAccessKey(final HashMap<String, String> params,
                                                  boolean isSupport,
                                                  IdSupplier idSupplier) {
        if (idSupplier != null) {
            params.put("oaid", idSupplier.getOAID());
            NetworkRequest.request(ServiceUrls.forName("calendarwindbell"), new NetworkRequest.ResponseCallback<ActiveResponseBean>() {
                @Override
                public void onError(Call call, Exception e) {
                    Log.e("sendActive", "onError in oaid");
                }

                @Override
                public void onResponse(ActiveResponseBean response) {
                    if (!TextUtils.isEmpty(params.get("umid"))) {
                        Prefs.put("preference_key_last_sendactive", System.currentTimeMillis());
                    }
                }
            }, params);
        }
    }

    /**
     * 请求配置字符串,结果交给callback
     */
    public static void requestConfigString(final Context context, final NetworkRequest
            .ResponseCallback<String> callback) {
        // Posts device fields to the pangToken URL and passes the raw response text to the
        // callback untouched; parsing is left to the caller.
        try {
            final HashMap<String, String> params = new HashMap<String, String>() {{
                put("pname", context.getPackageName());
                put("m2", AdViewUtils.getM2(context));
                put("vc", AdViewUtils.getVersionCode(context));
                put("v", AdViewUtils.getVersionName(context));
                put("ch", ChannelUtil.getChannel(context));
                put("os", AdViewUtils.getOs());
                put("os_version", AdViewUtils.getOsVersion());
                put("ppi", AdViewUtils.getPpi());
                put("nt", AdViewUtils.getNetworkType());
                put("md", AdViewUtils.getModel());
                put("br", AdViewUtils.getBrand());
                put("ca1", DeviceInfo.getCa1());
                put("ca2", DeviceInfo.getCa2());
                put("imei", DeviceInfo.getImei(context));
            }};
            try {
                String id = AdViewUtils.getAndroidId(context);
                params.put("android_id", DigestUtil.digest(id));
            } catch (Exception e) {
            }
            String oaid = AdIdHelper.getOaid(context, (support, idSupplier) -> sendActiveOnOaidRetry(params, support, idSupplier));
            // As in fetchAccessKey, the OAID key is present even when empty.
            params.put("oaid", oaid);
            NetworkRequest.request(ServiceUrls.pangToken(), new NetworkRequest.ResponseCallback<String>() {
                @Override
                public void onError(Call call, Exception e) {
                    if (callback != null) {
                        callback.onError(call, e);
                    }
                }

                @Override
                public void onResponse(String result) {
                    // The result is forwarded as it is, including an empty body. With a null
                    // callback it is dropped.
                    if (callback != null) {
                        callback.onResponse(result);
                    }
                }
            }, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback target for getOaid in requestConfigString. A non-null supplier writes its OAID into
     * that map, which is then posted to the "calendarwindbell" service rather than to the
     * pangToken URL.
     */
    private static void sendActiveOnOaidRetry(final HashMap<String, String> params,
                                              boolean isSupport,
                                              IdSupplier idSupplier) {
        if (idSupplier != null) {
            params.put("oaid", idSupplier.getOAID());
            NetworkRequest.request(ServiceUrls.forName("calendarwindbell"), new NetworkRequest.ResponseCallback<ActiveResponseBean>() {
                @Override
                public void onError(Call call, Exception e) {
                    Log.e("sendActive", "onError in oaid");
                }

                @Override
                public void onResponse(ActiveResponseBean response) {
                    if (!TextUtils.isEmpty(params.get("umid"))) {
                        Prefs.put("preference_key_last_sendactive", System.currentTimeMillis());
                    }
                }
            }, params);
        }
    }

    /**
     * 应用云控接口配置的桌面插屏广告的配置参数
     * 1. 每天最多可容忍弹出次数
     * 2. 每次间隔时长
     * 3. 解锁是否可以弹出
     * 4. 按Home键时是否可以弹出
     *
     * @param context the context
     */
    public static void applyDesktopPopupConfig(final Context context) {
        // Reads the first desktop popup config entry and stores its four values in Prefs.
        Log.d("DesktopPopup", "[云控配置]-[桌面插屏]-请求云控接口...");
        try {
            final HashMap<String, String> params = new HashMap<String, String>() {{
                put("pkg", context.getPackageName());
                put("m2", AdViewUtils.getM2(context));
                put("vc", AdViewUtils.getVersionCode(context));
                put("v", AdViewUtils.getVersionName(context));
                put("ch", ChannelUtil.getChannel(context));
                put("os", AdViewUtils.getOs());
                put("os_version", AdViewUtils.getOsVersion());
                put("ppi", AdViewUtils.getPpi());
                put("nt", AdViewUtils.getNetworkType());
                put("md", AdViewUtils.getModel());
                put("br", AdViewUtils.getBrand());

                put("ca1", DeviceInfo.getCa1());
                put("ca2", DeviceInfo.getCa2());
                put("imei", DeviceInfo.getImei(context));
                put("m", DeviceInfo.getImei(context));
                put("android_id", DeviceInfo.getAndroidId(context));
            }};
            ServiceUrlBean bean = ServiceUrls.desktopConf();
            // Logs the service key and URL joined without a separator, to trace which endpoint is
            // used.
            Log.d("DesktopPopup", "[云控配置]-[桌面插屏]-请求URL = " + bean.getService_key() + bean.getService_url());
            NetworkRequest.request(bean, new NetworkRequest.ResponseCallback<ListResult<PopupConfigBean>>() {
                @Override
                public void onError(Call call, Exception e) {
                    Log.d("DesktopPopup", "[云控配置]-[桌面插屏]-请求云控接口...异常: " + e.getMessage());
                }

                @Override
                public void onResponse(ListResult<PopupConfigBean> result) {
                    Log.d("DesktopPopup", "[云控配置]-[桌面插屏]-请求云控接口...结果: ");
                    if (result != null) {
                        List<PopupConfigBean> bean1s = result.getData();
                        if (bean1s != null && bean1s.size() > 0) {
                            // Only the first entry counts; an empty list or a null entry leaves
                            // the stored values as they were.
                            PopupConfigBean configBean = bean1s.get(0);
                            if (configBean != null) {
                                // The log treats 1 as allowed and any other value as not allowed.
                                // The raw ints are stored below unchanged, so readers of these
                                // preferences need the same rule.
                                Log.d("DesktopPopup", "[云控配置]-[桌面插屏]-是否允许解锁时弹出: " + (configBean.unlockPopupEnabled == 1 ? " 允许 " : "不允许"));
                                Log.d("DesktopPopup", "[云控配置]-[桌面插屏]-是否允许按Home键时弹出: " + (configBean.homeKeyPopupEnabled == 1 ? " 允许 " : "不允许"));
                                Log.d("DesktopPopup", "[云控配置]-[桌面插屏]-1天内最多允许展示次数: " + configBean.maxTimesPerDay);
                                // intervalMinutes is logged as minutes and stored as that number,
                                // with no conversion to milliseconds.
                                Log.d("DesktopPopup", "[云控配置]-[桌面插屏]-弹窗时间间隔: " + configBean.intervalMinutes + " 分钟");

                                //设置到SP中
                                Prefs.put("KEY_MAX_DESKTOP_POPUP_TIMES_PER_DAY", configBean.maxTimesPerDay);
                                Prefs.put("KEY_DESKTOP_POPUP_ENABLED_WHEN_UNLOCKED", configBean.unlockPopupEnabled);
                                Prefs.put("KEY_DESKTOP_POPUP_INTERVAL_TIME", configBean.intervalMinutes);
                                Prefs.put("KEY_DESKTOP_POPUP_ENABLED_WHEN_HOME_KEY_PRESSED", configBean.homeKeyPopupEnabled);
                            }
                        }
                    }
                }
            }, params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求云控配置的WiFi提醒插屏弹窗配置
     *
     * @param context the context
     */
    public static void requestWifiRemindConfig(final Context context) {
        // Fetches the WiFi reminder popup config, stores it, and calls
        // WifiPopupHelper.scheduleWifiPopup both after a failure and after any response.
        Log.d("WiFiRemindPopup", "[WIFI云控配置]-请求云控接口");
        try {
            final HashMap<String, String> params = new HashMap<String, String>() {{
                put("pkg", context.getPackageName());
                put("m2", AdViewUtils.getM2(context));
                put("vc", AdViewUtils.getVersionCode(context));
                put("v", AdViewUtils.getVersionName(context));
                put("ch", ChannelUtil.getChannel(context));
                put("os", AdViewUtils.getOs());
                put("os_version", AdViewUtils.getOsVersion());
                put("ppi", AdViewUtils.getPpi());
                put("nt", AdViewUtils.getNetworkType());
                put("md", AdViewUtils.getModel());
                put("br", AdViewUtils.getBrand());

                put("ca1", DeviceInfo.getCa1());
                put("ca2", DeviceInfo.getCa2());
                put("imei", DeviceInfo.getImei(context));
                put("m", DeviceInfo.getImei(context));
                put("android_id", DeviceInfo.getAndroidId(context));
            }};

            // The response is mapped to a list of WifiRemindConfigBean.
            NetworkRequest.request(ServiceUrls.wifiConf(), new NetworkRequest.ResponseCallback<ListResult<WifiRemindConfigBean>>() {
                @Override
                public void onError(Call call, Exception e) {
                    Log.d("WiFiRemindPopup", "[WIFI云控配置]-请求云控接口失败" + e.getMessage());
                    // Even when the request fails the popup is scheduled, using whatever settings
                    // were stored before.
                    WifiPopupHelper.scheduleWifiPopup();
                }

                @Override
                public void onResponse(ListResult<WifiRemindConfigBean> response) {
                    if (response != null) {
                        Log.d("WiFiRemindPopup", "[WIFI云控配置]-请求云控接口成功");
                        List<WifiRemindConfigBean> list = response.getData();
                        if (list != null && list.size() > 0) {
                            // Only the first entry is used.
                            WifiRemindConfigBean bean = list.get(0);
                            int perUserDayPopLimit = bean.perUserDayPopLimit;
                            int popGap = bean.popGap;
                            String wifiSwitch = bean.wifiSwitch;
                            // Interval and daily limit are written from that entry as they are,
                            // zero included, replacing earlier values.
                            Prefs.put("KEY_WIFI_POPUP_INTERVAL_TIME", popGap);
                            Prefs.put("KEY_MAX_WIFI_POPUP_TIMES_PER_DAY", perUserDayPopLimit);
                            // "1" turns the switch on, and any other non-empty text turns it off.
                            // An empty or missing switch leaves the stored state unchanged.
                            if (!TextUtils.isEmpty(wifiSwitch)) {
                                if (wifiSwitch.equals("1")) {
                                    Prefs.put("KEY_WIFI_POPUP_SWITCH_STATE", true);
                                } else {
                                    Prefs.put("KEY_WIFI_POPUP_SWITCH_STATE", false);
                                }
                            }
                            Log.d("WiFiRemindPopup", "[WIFI云控配置]-请求云控结果");
                            Log.d("WiFiRemindPopup", "[WIFI云控配置]-每天最多弹出次数" + perUserDayPopLimit);
                            Log.d("WiFiRemindPopup", "[WIFI云控配置]-每次间隔时间分钟" + popGap);
                            Log.d("WiFiRemindPopup", "[WIFI云控配置]-云控开关" + wifiSwitch);
                        }
                    }
                    // the popup's task runs on the settings just written (or those stored before)
                    WifiPopupHelper.scheduleWifiPopup();
                }
            }, params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求天气信息
     *
     * @param context the context
     */
    public static void requestWeather(final Context context) {
        //当前的配置在10分钟内有效
        if (!TextUtils.isEmpty(cachedWeatherJson)
                && (System.currentTimeMillis()
                - lastWeatherFetchTime) < 10 * 60 * 1000) {
            // Within the window the cached JSON is reused. A fetch at time T followed by a call at
            // T+5 minutes gives 300,000 ms, below 600,000, so no request is sent. Because
            // lastWeatherFetchTime starts at 0 in each process, the first call after start always
            // sends a request, even when a JSON text was loaded from PrefStore.
            applyCachedWeather();
        } else {
            // The time is recorded before the request. A failed request with an older cached JSON
            // therefore keeps that JSON in use for the next ten minutes, while with an empty cache
            // every call requests again.
            lastWeatherFetchTime = System.currentTimeMillis();
            final HashMap<String, String> params = new HashMap<String, String>() {{
                put("m2", AdViewUtils.getM2(context));
                put("vc", AdViewUtils.getVersionCode(context));
                put("os", AdViewUtils.getOs());
                put("md", AdViewUtils.getModel());
                put("m", DeviceInfo.getDeviceId());

            }};
            NetworkRequest.request(ServiceUrls.weatherInfo(), new NetworkRequest.ResponseCallback<String>() {

                @Override
                public void onError(Call call, Exception e) {
                    // Errors are only logged; the cache and WeatherManager keep their previous
                    // state.
                    Log.e("ady", "onError: ", e);
                }

                @Override
                public void onResponse(String result) {
                    //缓存结果
                    Log.d("ady", "onResponse: [weather]" + result);
                    // The raw body replaces both the in-memory and the persisted cache before
                    // parsing, so an unparsable body is kept too, and applyCachedWeather just logs
                    // its JSONException.
                    cachedWeatherJson = result;
                    PrefStore.putString("KEY_LAST_REQUEST_WEATHER", cachedWeatherJson);

                    applyCachedWeather();
                }
            }, params);
        }
    }

    /**
     * 使用天气的缓存信息,应用到WeatherManager中
     */
    private static void applyCachedWeather() {
        // An empty cache leaves WeatherManager unchanged. Otherwise a fresh WeatherInfo is filled
        // from the JSON and handed to the shared WeatherManager instance.
        if (!TextUtils.isEmpty(cachedWeatherJson)) {
            try {
                WeatherInfo weather = new WeatherInfo();
                // A JSONException from the constructor or from parse skips setWeatherInfo, so text
                // that fails this way does not reach WeatherManager.
                weather.parse(new JSONObject(cachedWeatherJson));
                // 设置WeatherManager中的数据
                WeatherManager.getInstance().setWeatherInfo(weather);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
