/*
 * Runs the plugin's application object. attachBaseContext installs multidex and creates and
 * attaches the inner CleanApplication, and onCreate sets the static context and the stat export.
 * Everything else waits for the public startPlugin and registerPluginServices, which this class
 * never calls itself. startPlugin registers lifecycle callbacks, the image loader, the export
 * implementations, receivers and the unlock listener, then calls cleanApplication.init. The
 * callbacks keep two start/stop counters, and when the tracked count falls to zero the last
 * stopped activity is remembered, so that starting that same instance again posts a SplashActivity
 * launch.
 */
package com.belrinex.cleanmaster.plugin.clean;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.gardetro.cleanmaster.CleanApplication;
import com.gardetro.cleanmaster.utils.RemoteConfig;
import com.gardetro.cleanmaster.utils.cloud.CloudConfig;
import com.gardetro.storage.Prefs;
import com.belrinex.cleanmaster.plugin.clean.batterymaster.utils.BatteryUsageProvider;
import com.belrinex.cleanmaster.plugin.clean.listener.ScreenListener;
import com.belrinex.cleanmaster.plugin.clean.monitor.AppMonitorReceiver;
import com.belrinex.cleanmaster.plugin.clean.notification.WeatherNotificationManager;
import com.belrinex.cleanmaster.plugin.clean.popup.DesktopPopupHelper;
import com.belrinex.cleanmaster.plugin.clean.homekey.HomeKeyReceiver;
import com.belrinex.cleanmaster.plugin.clean.service.PluginServiceRegistry;
import com.belrinex.cleanmaster.plugin.clean.ui.MainHandlerReceiver;
import com.belrinex.cleanmaster.plugin.clean.ui.NetworkStateReceiver;
import com.belrinex.cleanmaster.plugin.clean.ui.PackageChangeReceiver;
import com.belrinex.cleanmaster.plugin.clean.ui.ScreenStateReceiver;
import com.belrinex.cleanmaster.plugin.clean.ui.SplashActivity;
import com.belrinex.cleanmaster.plugin.clean.ui.TransferActivity;
import com.belrinex.cleanmaster.plugin.clean.wxclean.wx.imageloader.ThumbnailImageDownloader;
import com.belrinex.cleanmaster.plugin.clean.wxclean.wx.utils.ImageDirUtils;
import com.belrinex.hook.ActivityStartHook;
import com.belrinex.hook.PopupRecorder;
import com.belrinex.plugin.weather.dialog.PopupManager;
import com.belrinex.plugin.weather.dialog.TimeTickReceiver;
import com.belrinex.plugin.weather.lockscreen.LockScreenManager;
import com.qihoo.appstore.export.api.ActionExport;
import com.qihoo.appstore.export.api.AuthGuiderExport;
import com.qihoo.appstore.export.api.BatteryUsageExport;
import com.qihoo.appstore.export.api.CallbackExport;
import com.qihoo.appstore.export.api.HostExport;
import com.qihoo.appstore.export.api.LoginExport;
import com.qihoo.appstore.export.api.LoginStateChangedExport;
import com.qihoo.appstore.export.api.PluginExport;
import com.qihoo.appstore.export.api.StartExport;
import com.qihoo.appstore.export.api.StatExport;
import com.qihoo.appstore.export.api.plugin.PluginWrapper;
import com.qihoo.appstore.export.api.wrapper.ActionWrapper;
import com.qihoo.appstore.export.wrapper.AuthGuiderWrapper;
import com.qihoo.appstore.export.api.wrapper.CallbackWrapper;
import com.qihoo.appstore.export.wrapper.HostWrapper;
import com.qihoo.appstore.export.wrapper.LoginStateChangedWrapper;
import com.qihoo.appstore.export.wrapper.LoginWrapper;
import com.qihoo.appstore.export.wrapper.StartWrapper;
import com.qihoo.appstore.export.wrapper.StatWrapper;
import com.qihoo.appstore.log.LogUtils;
import com.qihoo.host.HostCallback;
import com.qihoo.host.HostInit;
import com.qihoo.host.LoginStateListener;
import com.qihoo.host.PageStat;
import com.qihoo.utils.AppContextHolder;
import com.qihoo360.replugin.CustomPlugin;
import com.xxx.bbb.i.IFunctionManager;
import com.xxx.bbb.i.plugins.ISDKAssist;
import com.xxx.bbb.utils.ClearSDKUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * @Description: 插件应用上下文类
 */
public class CleanPluginApplication extends android.support.multidex.MultiDexApplication {
    /**
    * @Description: 主线程Handler
    */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Built lazily by registerCloseDialogReceiver and registered for ACTION_CLOSE_SYSTEM_DIALOGS;
     * it is reused if that method runs again.
     */
    private HomeKeyReceiver closeDialogReceiver;

    /**
    * @Description: 本地广播管理器
    */
    private LocalBroadcastManager broadcastManager;
    /**
     * Created on first use in startScreenListener from appContext, so that method needs onCreate
     * to have run first.
     */
    private ScreenListener screenListener;
    /**
     * Set in onCreate and read by getAppContext, the unlock listener, the lifecycle callbacks and
     * the clear SDK setup; it is null before onCreate.
     */
    private static Context appContext;

    /**
     * One instance shared by the lifecycle callbacks: onActivityStopped feeds it and
     * onActivityStarted asks it whether to show the splash.
     */
    private ResumeSplashHelper resumeHelper = new ResumeSplashHelper();

    /**
    * @Description: 最近一次resume的Activity的弱引用
    */
    private static WeakReference<Activity> resumedActivityRef;

    /**
     * Always returns false, so callers never take a debug branch through this method.
     */
    public static boolean isDebugBuild(){
        return false;
    }

    /**
    * @Description: 从后台回到前台时启动SplashActivity
    */
    private static class ResumeSplashHelper {
        /**
         * Holds the activity that was stopped when the tracked count reached zero; it is cleared
         * on the next tracked start, so it triggers at most one splash per trip to the background.
         */
        private WeakReference<Activity> lastActivityRef;

        /**
         * The splash is posted only when the started activity is the same instance that was
         * remembered. For example, the user leaves MainActivity with home, the count goes 1 to 0
         * and it is remembered; on return the count goes 0 to 1 with that same instance, so the
         * splash is queued. indexInTask is not read here.
         */
        public void onTaskActivityChanged(Activity activity, int indexInTask){
            if(lastActivityRef != null && lastActivityRef.get() == activity){
                // Posting to the main handler delays the launch until the current start callback
                // has finished.
                mainHandler.post(() -> {
                    showSplashOnResume(activity);
                });
            }

            // Clearing the referent makes get() return null, so a later start of the same instance
            // no longer matches until rememberActivity stores it again.
            if(lastActivityRef != null){
                lastActivityRef.clear();
            }
        }

        /**
         * Runs on the main thread via mainHandler and launches SplashActivity over the returning
         * activity with no animation and the extra "background" set to true.
         */
        private static void showSplashOnResume(Activity activity){
            // A false flag skips exactly one splash and resets itself: the first call turns it
            // back to true and returns, and the next qualifying return shows the splash.
            if(!TransferActivity.splashOnResumeEnabled){
                TransferActivity.splashOnResumeEnabled =true;
                return;
            }
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activity, SplashActivity.class));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("background", true);

            // Throwable is caught so that a failed start inside the posted runnable cannot crash
            // the main thread; the failure is silently dropped.
            try {
                LogUtils.debug("CleanApplication", "resume from background, Start SplashActivity!");
                activity.startActivity(intent);
            } catch (Throwable ignore){}
        }

        /**
         * It is called after activityCount has already been decremented, so indexInTask 0 means no
         * tracked activity is still started and the app has gone to the background.
         */
        public void rememberActivity(Activity activity, int indexInTask){
            // 计数归零时记录最后停止的Activity
            if (indexInTask == 0){
                boolean isSplashActivity = foregroundActivityNames.contains(activity.getClass().getName()) && activity.getClass() == SplashActivity.class;
                // This reads as (listed and not the splash) or under com.gardetro.cleanmaster.ui.
                // Activities with that prefix are remembered even when unlisted, and the splash is
                // never remembered, so it never reopens itself.
                if (foregroundActivityNames.contains(activity.getClass().getName()) && !isSplashActivity || activity.getClass().getName().startsWith(
                        "com.gardetro.cleanmaster.ui")) {
                    // Only the newest candidate is kept, and the previous reference is cleared
                    // rather than merely replaced.
                    if(lastActivityRef != null){
                        lastActivityRef.clear();
                    }
                    lastActivityRef = new WeakReference<Activity>(activity);
                }
            }
        }
    }

    /**
     * The allow-list of class names whose starts and stops drive activityCount and the splash
     * logic; lookups use the exact fully qualified name from getClass().getName().
     */
    private static final Set<String> foregroundActivityNames = new HashSet<>(0x20);
    static {
        foregroundActivityNames.add("com.belrinex.cleanmaster.plugin.clean.ui.SplashActivity");
        foregroundActivityNames.add("com.belrinex.cleanmaster.plugin.clean.ui.MainActivity");
        foregroundActivityNames.add("com.belrinex.plugin.weather.setting.city.CityManagerActivity");
        foregroundActivityNames.add("com.belrinex.cleanmaster.plugin.clean.chargescreen.pullout.PulloutSettingActivity");
        foregroundActivityNames.add("com.belrinex.cleanmaster.plugin.clean.chargescreen.SettingActivity");
        foregroundActivityNames.add("com.belrinex.cleanmaster.plugin.clean.wxclean.wx.RealScanActivity");
        foregroundActivityNames.add("com.belrinex.cleanmaster.plugin.clean.wxclean.video.VideoActivity");
        foregroundActivityNames.add("com.belrinex.plugin.weather.setting.city.CityLocateActivity");
        foregroundActivityNames.add("com.belrinex.cleanmaster.plugin.clean.ui.CleanActivity");
        foregroundActivityNames.add("com.belrinex.cleanmaster.plugin.clean.clean.trashclear.TrashClearActivity");
        foregroundActivityNames.add("com.belrinex.cleanmaster.plugin.clean.clean.trashclear.view.TrashClearWhiteListActivity");
        foregroundActivityNames.add("com.belrinex.cleanmaster.plugin.clean.ui.SimpleWebViewActivity");
        foregroundActivityNames.add("com.belrinex.cleanmaster.plugin.clean.ui.UnopenPermissActivity");
        foregroundActivityNames.add("com.belrinex.cleanmaster.plugin.clean.batterymaster.ui.NoSleepAppActivity");
        foregroundActivityNames.add("com.belrinex.cleanmaster.plugin.clean.batterymaster.ui.PowerRankActivity");
        foregroundActivityNames.add("com.belrinex.cleanmaster.plugin.clean.batterymaster.ui.PowerSaveModeActivity");
        foregroundActivityNames.add("com.belrinex.cleanmaster.plugin.clean.batterymaster.ui.PowerModeDetailActivity");
        foregroundActivityNames.add("com.belrinex.cleanmaster.plugin.clean.batterymaster.ui.PowerSaveModeRunActivity");
        foregroundActivityNames.add("com.belrinex.cleanmaster.plugin.clean.batterymaster.ui.SelectActivity");
        foregroundActivityNames.add("com.belrinex.cleanmaster.plugin.clean.ui.NoticeSettingActivity");
        foregroundActivityNames.add("com.belrinex.cleanmaster.plugin.clean.videoclean.SmallVideoScanActivity");
        foregroundActivityNames.add("com.belrinex.cleanmaster.plugin.clean.ui.SettingMoreActivity");
        foregroundActivityNames.add("com.gardetro.cleanmaster.ui.SettingMoreActivity");
        foregroundActivityNames.add("com.belrinex.cleanmaster.plugin.clean.ui.NewSettingActivity");
        foregroundActivityNames.add("com.belrinex.cleanmaster.plugin.clean.ui.LongNoticeSettingActivity");
        foregroundActivityNames.add("com.edge.smallapp.view.H5GameRenderActivity");
        foregroundActivityNames.add("com.edge.smallapp.view.EDGGameRenderActivity");
        foregroundActivityNames.add("com.edge.smallapp.view.EDGGameRenderInIsolatedProcessActivity");
        foregroundActivityNames.add("com.edge.smallapp.view.EDGGameRenderUIActivity");
        foregroundActivityNames.add("com.edge.smallapp.view.EDGH5GameRenderInIsolatedProcessActivity");
        foregroundActivityNames.add("com.bytedance.sdk.openadsdk.activity.base.TTFullScreenExpressVideoActivity");
        foregroundActivityNames.add("com.bytedance.sdk.openadsdk.activity.base.TTRewardExpressVideoActivity");
        foregroundActivityNames.add("com.gardetro.cleanmaster.videoclean.SmallVideoScanActivity");
        foregroundActivityNames.add("com.gardetro.cleanmaster.chargescreen.SettingActivity");
        foregroundActivityNames.add("com.gardetro.cleanmaster.chargescreen.pullout.PulloutSettingActivity");
        foregroundActivityNames.add("com.gardetro.cleanmaster.batterymaster.ui.ScanAppActivity");
    }

    /**
     * Created and attached in attachBaseContext, and init is called only at the end of
     * startPlugin.
     */
    private CleanApplication cleanApplication;

    /**
     * MultiDex.install comes right after super so the secondary dex files are loaded before
     * CleanApplication or other classes that may live in them are touched.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        android.support.multidex.MultiDex.install(this);
        AppContextHolder.set(this);
        LogUtils.init(base);

        cleanApplication = new CleanApplication();
        cleanApplication.attach(this);
    }

    /**
     * initSdkVersion runs before appContext is set, so the stat export and version are in place
     * before any later code reads them.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // 初始化版本号
        initSdkVersion();

        appContext = getApplicationContext();
    }

    /**
    * @Description: 启动插件，注册Activity回调，注册广播，注册屏幕监听，检查弹窗
    */
    public void startPlugin() {
        // Callbacks are registered first, so activities started before startPlugin are never
        // counted; their stops would still decrement the counters, which can then drop below zero.
        registerActivityCallbacks();
        // Configures the global ImageLoader once with a thumbnail downloader that caches under the
        // directory from ImageDirUtils.
        ImageLoader.getInstance().init(new ThumbnailImageDownloader(false,
                this, ImageDirUtils.getImageCacheDir()).getConfiguration());
        WeatherNotificationManager.start();
        // The export implementations are installed before HostInit.init and cleanApplication.init
        // run later in this method.
        initAppStoreExports();
        noOpInit(this);
        startWeatherLockScreen();
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.gardetro.clean.UNLOCK");
        registerCloseDialogReceiver();
        startScreenListener();
        // These three calls load the cloud settings for the wifi reminder and the popups, and run
        // before PopupManager starts its periodic check, which follows them.
        CloudConfig.requestWifiRemindConfig(this);
        // the cloud settings that the desktop popup and the lock-screen popups read
        CloudConfig.applyDesktopPopupConfig(this);
        CloudConfig.syncPopupSettings(this);
        PopupManager.getInstance().startPeriodicCheck();

        // HostInit and then cleanApplication.init run last, after every receiver, listener and
        // export above is set up.
        HostInit.init(this);

        cleanApplication.init();

    }

    /**
     * Each call registers the receiver again with the system, so this method is meant to run once
     * per process, through startPlugin.
     */
    private void registerCloseDialogReceiver(){
        if (closeDialogReceiver == null) {
            closeDialogReceiver = new HomeKeyReceiver();
        }
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeDialogReceiver, intentFilter);
    }

    /**
     * The listener gets onScreenUnlocked as a method reference and calls it on each unlock.
     */
    private void startScreenListener(){
        if (screenListener == null) {
            screenListener = new ScreenListener(appContext);
        }
        screenListener.register(this::onScreenUnlocked);
    }

    /**
     * Runs on every unlock: it first lets DesktopPopupHelper reset its daily count, then shows the
     * popup only if the stored switch equals 1.
     */
    private void onScreenUnlocked(){
        Log.d("DesktopPopup", "[桌面插屏] 监听到屏幕解锁... 5 秒后展示桌面插屏");
        DesktopPopupHelper.resetDailyCountIfExpired();
        // The default of 0 means the popup stays off until the pref is written as 1; the cast
        // needs the stored value to be an Integer.
        int switchVal = (int) Prefs.get("KEY_DESKTOP_POPUP_ENABLED_WHEN_UNLOCKED", 0);
        if (switchVal == 1) {
            // The no-argument Handler binds to the looper of the calling thread and posts the show
            // request 5000 ms later, tagged with the source "unlock".
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DesktopPopupHelper.showIfAllowed("unlock");
                }
            }, 5000);
        }
    }

    private static void startWeatherLockScreen() {
        LockScreenManager.getInstance().startTracking();
    }


    /**
     * The clear SDK is set up before the interceptor and receivers, which share appContext and so
     * need onCreate to have run.
     */
    public void registerPluginServices() {
        /* 初始化clear sdk */
        initClearSdk();

        registerIntentHandler(appContext);
        // buildReceiverMap registers every receiver itself and then hands the same map to the
        // binder.
        CustomPlugin.getCleanDefaulBinder().a(buildReceiverMap());

        PluginServiceRegistry.getInstance().register(this);
        com.qihoo360.b.a.a_2.a(null);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Each impl field is assigned before the matching register call, so LoginStateChangedExport
     * and CallbackExport already have their wrappers when the listener and callback are added.
     */
    private void initAppStoreExports() {
        LoginExport.impl = new LoginWrapper();
        LoginStateChangedExport.impl = new LoginStateChangedWrapper();
        LoginStateChangedExport.register(LoginStateListener.getInstance());
        AuthGuiderExport.impl = new AuthGuiderWrapper();
        CallbackExport.impl = new CallbackWrapper();
        CallbackExport.register(HostCallback.getInstance());
        BatteryUsageExport.impl = new BatteryUsageProvider();
        StartExport.impl = new StartWrapper();
        ActionExport.impl = new ActionWrapper();
        HostExport.impl = new HostWrapper();
        PluginExport.impl = new PluginWrapper();
    }


    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Reads the volatile counter kept by the lifecycle callbacks, so it is 0 until startPlugin has
     * registered them.
     */
    public static int getForegroundCount() {
        return foregroundCount;
    }

    /**
     * Changed only by the lifecycle callbacks. It counts started, not yet stopped activities other
     * than com.belrinex.cleanmaster.MainActivity, and only those started after startPlugin registered
     * the callbacks.
     */
    private static volatile int foregroundCount = 0;

    /**
    * @Description: 注册Activity生命周期回调
    */
    private void registerActivityCallbacks(){
        // In Android, a new activity starts before the old one stops, so moving between two
        // tracked activities goes 1, 2, 1 and never hits zero; only leaving the app brings
        // activityCount to 0.
        registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks(){
            // Counts started but not yet stopped activities that are in foregroundActivityNames or
            // under com.gardetro.cleanmaster.ui. It is separate from foregroundCount.
            private int activityCount = 0;
            @Override
            public void onActivityStopped(Activity activity) {
                // 先自减计数
                if(!"com.belrinex.cleanmaster.MainActivity".equals(activity.getClass().getName())) {
                    foregroundCount--;
                }
                // The test repeats the one in onActivityStarted, so each tracked start is matched
                // by a tracked stop.
                if (foregroundActivityNames.contains(activity.getClass().getName()) || activity.getClass().getName().startsWith(
                        "com.gardetro.cleanmaster.ui")) {
                    // The counter is decremented before rememberActivity so that a value of 0
                    // means this was the last tracked activity.
                    activityCount--;
                    resumeHelper.rememberActivity(activity, activityCount);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Called on every activity start, before any filtering by class name.
                CloudConfig.sendActiveSecond(appContext);
                if(!"com.belrinex.cleanmaster.MainActivity".equals(activity.getClass().getName())) {
                    foregroundCount++;
                }

                if (foregroundActivityNames.contains(activity.getClass().getName()) || activity.getClass().getName().startsWith(
                        "com.gardetro.cleanmaster.ui")) {
                    // The counter is incremented before onTaskActivityChanged, though that method
                    // decides only by instance identity and not by the count.
                    activityCount++;
                    resumeHelper.onTaskActivityChanged(activity, activityCount);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only the most recently resumed activity is held, and the old referent is cleared
                // so it is not kept reachable.
                if(resumedActivityRef != null){
                    resumedActivityRef.clear();
                }

                resumedActivityRef = new WeakReference<>(activity);

                // Each resume reports the class name to PageStat and each pause ends that page, so
                // the two always run in pairs.
                PageStat.onPageResume(activity.getClass().getName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                PageStat.onPagePause();
            }
        });
    }

    /**
     * IntentFilter does not override equals, so each filter is a separate key, and receivers are
     * registered in HashMap order rather than the order they are added.
     */
    private Map<IntentFilter, BroadcastReceiver> buildReceiverMap(){
        Map<IntentFilter, BroadcastReceiver> filterMap = new HashMap<>(0x4);
        BroadcastReceiver pkgReceiver = new PackageChangeReceiver();
        IntentFilter filter = new IntentFilter();
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of the three actions.
        filter.addDataScheme("package");
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filterMap.put(filter, pkgReceiver);
        BroadcastReceiver receiver = new ScreenStateReceiver();
        IntentFilter screenFilter = new IntentFilter();
        // Screen on and off are delivered only to receivers registered at run time, and both this
        // filter and the pluginLifeFilter below list them, so two receivers get each event.
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        filterMap.put(screenFilter, receiver);

        // The network receiver is added only on API 24 and up; on older versions this method
        // registers no network receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            BroadcastReceiver receiver2 = new NetworkStateReceiver();
            IntentFilter netFilter = new IntentFilter();
            netFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            netFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            netFilter.addAction("android.net.wifi.STATE_CHANGE");
            filterMap.put(netFilter, receiver2);
        }

        MainHandlerReceiver mainHandlerReceiver = new MainHandlerReceiver();
        IntentFilter pluginLifeFilter = new IntentFilter();
        pluginLifeFilter.addAction(Intent.ACTION_SCREEN_ON);
        pluginLifeFilter.addAction(Intent.ACTION_SCREEN_OFF);
        pluginLifeFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        pluginLifeFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filterMap.put(pluginLifeFilter, mainHandlerReceiver);
        filterMap.put(AppMonitorReceiver.createFilter(), new AppMonitorReceiver());

        BroadcastReceiver timeTickReceiver = new TimeTickReceiver();
        IntentFilter timeFilter = new IntentFilter();
        // ACTION_TIME_TICK arrives once a minute and only reaches receivers registered at run time
        // like this one.
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        filterMap.put(timeFilter, timeTickReceiver);

        // Each receiver is registered with this application context, so it stays registered for
        // the life of the process unless it is unregistered somewhere else.
        Iterator<Map.Entry<IntentFilter, BroadcastReceiver>> it = filterMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<IntentFilter, BroadcastReceiver> entry = it.next();
            this.registerReceiver(entry.getValue(), entry.getKey());
        }
        return filterMap;
    }

    /**
     * Installed by registerIntentHandler; for each activity start it resolves the target class
     * name and records a popup when that name is in dialogActivityNames.
     */
    private static class ActivityIntentHandler implements ActivityStartHook.Interceptor {
        /**
         * Exact class names of the dialog-style activities whose launches count toward
         * PopupRecorder.
         */
        private static Set<String> dialogActivityNames = new HashSet<>();

        static {
            dialogActivityNames.add("com.belrinex.cleanmaster.plugin.clean.ui.InstallActivity");
            dialogActivityNames.add("com.belrinex.cleanmaster.plugin.clean.chargescreen.ChargeScreenActivity");
            dialogActivityNames.add("com.belrinex.cleanmaster.plugin.clean.chargescreen.pullout.PulloutRemindActivity");
            dialogActivityNames.add("com.belrinex.cleanmaster.plugin.clean.ui.AutoScanDialogActivity");
            dialogActivityNames.add("com.belrinex.cleanmaster.plugin.clean.ui.PushActivity");
            dialogActivityNames.add("com.belrinex.cleanmaster.plugin.clean.ui.MemEnoughDialogActivity");
            dialogActivityNames.add("com.belrinex.plugin.weather.dialog.WeatherNoticeDialogActivity");
            dialogActivityNames.add("com.belrinex.cleanmaster.plugin.clean.ui.DesktopInterstitialAdTransitActivity");
            dialogActivityNames.add("com.belrinex.plugin.weather.dialog.WeatherTipPopActivity");
            dialogActivityNames.add("com.belrinex.plugin.weather.dialog.WeatherVideoForecastDialog");
            dialogActivityNames.add("com.belrinex.plugin.weather.dialog.WeatherForecastDialogActivity");
        }

        @Override
        public void onStartActivity(Intent intent) {
            // An "activity:" category wins over the component. For example, the category
            // "activity:com.belrinex.cleanmaster.plugin.clean.ui.PushActivity" gives that
            // PushActivity name even when the component names a different class.
            String names = null;
            Set<String> categories = intent.getCategories();
            boolean find = false;
            if (categories != null) {
                for (String c : categories) {
                    if (c.startsWith("activity:")) {
                        names = c.replace("activity:", "");
                        find = true;
                        break;
                    }
                }
            }
            // The component class name is used only when no such category was found; with neither,
            // the name stays null and nothing is recorded.
            if (!find && intent.getComponent() != null) {
                names = intent.getComponent().getClassName();
            }

            if (!TextUtils.isEmpty(names)) {
                if (dialogActivityNames.contains(names)) {
                    // A failure in record is printed and swallowed so it does not propagate out of
                    // the interceptor.
                    try {
                        PopupRecorder.getInstance().record();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Called from onCreate, so StatExport has its implementation and PageStat has its version
     * before the lifecycle callbacks report pages.
     */
    private void initSdkVersion() {

        StatExport.impl = new StatWrapper();
        PageStat.version = "1.8.10";

    }


    /**
     * The function manager answers only ISDKAssist queries, and only while the remote
     * "app_uninstalled" switch reads "true"; for any other class or switch value it returns null.
     */
    private void initClearSdk() {
        ClearSDKUtils.setClearSDKEnv(new IFunctionManager() {
            @Override
            public Object query(Class<?> clazz) {
                if ("true".equals(RemoteConfig.get("app_uninstalled", "switch")) && clazz.getName().equals(ISDKAssist.class.getName())){
                    return new ISDKAssist(){
                        @Override
                        public boolean isAppUninstalled(String pkgName) {
                            // A missing or empty remote value means not uninstalled; only the
                            // exact string "true" for that package name returns true.
                            String flag = RemoteConfig.get("app_uninstalled", pkgName);
                            return TextUtils.isEmpty(flag) ? false : "true".equals(flag);
                        }
                    };
                }else{
                    return null;
                }
            }
        });


        /* 加载清理模块 */
        ClearSDKUtils.setClearModule(appContext, com.xxx.ccc.dex.a_2.a(appContext, ClearSDKUtils
                .sFunctionManager));

        // The three options are set to "1" after the clear module is loaded, and an exception from
        // any of them is ignored, so registerPluginServices still goes on.
        try {
            ClearSDKUtils.getClearModulel(appContext).setOption("video_recommend_switch", "1");
            ClearSDKUtils.getClearModulel(appContext).setOption("trashclear_scan_usecache_switch", "1");
            ClearSDKUtils.getClearModulel(appContext).setOption("repeatfile_scan_usecache_switch", "1");
        } catch (Exception e){

        }
    }

    /**
    * @Description: 注册Activity启动拦截器，启动指定弹窗Activity时进行记录
    */
    private void registerIntentHandler(Context context){
        // Adds a new interceptor on every call, so calling this twice would record each dialog
        // launch twice.
        ActivityStartHook.getInstance().addInterceptor(new ActivityIntentHandler());
    }

    /**
    * @Description: 空实现
    */
    private void noOpInit(Context context) {
        // do nothing
    }
}
