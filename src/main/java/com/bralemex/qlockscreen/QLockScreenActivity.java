/*
 * Shows a full-screen, title-less activity over the keyguard and hosts a pager with a WebView in
 * it. A caller invokes showIfAllowed, which checks the network, a preference switch, a 2-second
 * debounce and whether an instance is already in the foreground, then hands launchActivity's
 * intent to WhitelistChecker.canStart. The static fields isShowing, lifecycleState, lastLaunchTime
 * and lastRefreshTime are shared between those static launch checks and the instance lifecycle
 * callbacks. onCreate, onResume, onPause and finish update that state, and onNewIntent refreshes
 * the pager only once the configured interval has passed.
 */
package com.bralemex.qlockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.bralemex.qlockscreen.AppResources.Color2;
import com.bralemex.qlockscreen.AppResources.Id;
import com.bralemex.qlockscreen.AppResources.Layout;
import com.bralemex.qlockscreen.api.LockScreenSDK;
import com.bralemex.qlockscreen.util.AppContext;
import com.bralemex.qlockscreen.util.DebugConfig;
import com.bralemex.qlockscreen.util.EventReporter;
import com.qihoo.utils.net.NetworkUtils;
import com.bralemex.qlockscreen.util.RefreshIntervalUtils;
import com.bralemex.qlockscreen.util.RunningApps;
import com.bralemex.qlockscreen.util.SharedPrefs;
import com.bralemex.qlockscreen.util.StatusBarUtils;
import com.bralemex.qlockscreen.util.UserCloseTime;
import com.bralemex.qlockscreen.log.Logger;
import com.bralemex.qlockscreen.view.LockScreenViewPager;
import com.gardetro.whitelist.WhitelistChecker;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class QLockScreenActivity extends BaseLockActivity {
    private static final String TAG = "QLockScreenActivity";
    /**
     * Set true in onCreate and false in finish. It doubles as the lock object that serializes
     * concurrent launch attempts in showIfAllowed.
     */
    private static AtomicBoolean isShowing = new AtomicBoolean(false);
    /**
     * -1 means not shown or finished, 0 means created or resumed, and 1 means paused.
     * showIfAllowed skips a launch only when an instance is showing and this value is 0.
     */
    private static int lifecycleState = -1;
    /**
     * Start time of the last launch attempt that passed the debounce. It is static, so the
     * debounce window spans every caller of showIfAllowed.
     */
    private static long lastLaunchTime = 0;
    private LockScreenViewPager viewPager;
    /**
     * Static, so a new instance created by a later launch inherits the time of the previous
     * refresh until its own onCreate overwrites it.
     */
    private static long lastRefreshTime = 0;
    // Registered for ACTION_CLOSE_SYSTEM_DIALOGS; currently does nothing
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * 启动锁屏
     *
     * @param bundle 启动锁屏要携带的 bundle
     */
    public static void showIfAllowed(Bundle bundle) {
        // With no network the method returns before touching any state, so the launch timestamp is
        // left unchanged.
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            Logger.d(TAG, "没有网络～");
            return;
        }
        long userCloseTime = UserCloseTime.getUserCloseTime();

        long currentTimeMillis = System.currentTimeMillis();
        if (SharedPrefs.getBoolean2("pref_lockscreen_auto_open_switch", true)) {
            // 1000 * 60 * 60 * 24 * 7 is 604,800,000 ms, which fits in an int. Math.abs also
            // counts a close time in the future, such as after a clock change, toward the 7-day
            // gap.
            if (Math.abs(currentTimeMillis - userCloseTime) > 1000 * 60 * 60 * 24 * 7) {
                Logger.d(TAG, "锁屏关闭时间间隔 intervaltime > 7 day");
                UserCloseTime.resetUserCloseState();
            }
        }

        int activitySwitchState = SharedPrefs.getInt2("pref_lockscreen_activity_switch", -1);
        // Only the stored value 1 blocks the launch. The default -1, or any other value, lets it
        // continue.
        if (activitySwitchState == 1) {

            return;
        }
        long currentTime = System.currentTimeMillis();
        // Debounce: calls at t and t+1500 ms drop the second one. The timestamp is updated before
        // the isShowing check, so an attempt rejected because an instance is already showing still
        // restarts the 2-second window.
        if (Math.abs(currentTime - lastLaunchTime) < 2000) {
            Logger.d(TAG, "too fast");
            return;
        }
        lastLaunchTime = currentTime;
        // A quick check without the lock. It is repeated inside the synchronized block because
        // another thread may launch between this check and acquiring the lock.
        if (isShowing.get()) {
            if (lifecycleState == 0) {
                return;
            }
        }
        synchronized (isShowing) {
            if (isShowing.get()) {
                if (lifecycleState == 0) {
                    return;
                }
            }
            launchActivity(bundle);
        }
    }

    /**
     * 开启锁屏Activity
     *
     * @param bundle
     */
    private static void launchActivity(Bundle bundle) {
        try {
            // If any package in the configured avoid list is found running, no lock screen is
            // shown. A null list skips this check.
            List<String> avoidPkgs = LockScreenSDK.getInstance().getConfig().avoidPkgNameList;
            if (null != avoidPkgs) {
                String matchPkg = RunningApps.findRunningPackage(AppContext.getContext(), avoidPkgs);
                if (!TextUtils.isEmpty(matchPkg)) {
                    Logger.d(TAG, "触发避让策略，不弹锁屏，避让包名：" + matchPkg);
                    return;
                }
            }
            if (!LockScreenSDK.getInstance().isAllowShow) {
                Logger.d(TAG, "触发isAllowShow：false");
                return;
            }
            final Intent intent = new Intent(AppContext.getContext(), QLockScreenActivity.class);
            if (bundle != null) {
                intent.putExtra("scene_common_data", bundle);
            }
            // NEW_TASK is needed because the intent starts from the application context, and
            // CLEAR_TASK replaces any instance already in the task. NO_HISTORY and
            // EXCLUDE_FROM_RECENTS keep the screen out of the back stack and the recents list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // The start itself is delegated to WhitelistChecker.canStart together with the app
            // icon id. Any exception from the checks or the start is logged and handled rather
            // than thrown to the caller.
            WhitelistChecker.canStart(AppContext.getContext(), intent,
                    AppContext.getContext().getApplicationInfo().icon);
        } catch (Exception e) {
            Logger.e(TAG, "error:" + e);
            com.bralemex.qlockscreen.log.Logger.handleException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the try block so that finish, which is also called when setup fails, resets
        // both flags consistently.
        isShowing.set(true);
        lifecycleState = 0;
        try {
            Window window = getWindow();
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.getAttributes().flags |= 0x00080000;// WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            registerHomeReceiver();
            setupContent();
        } catch (Exception e) {
            Logger.e(TAG, "error:" + e);
            finish();
        }
        // Recorded even when setup failed, and it starts the interval that onNewIntent measures
        // against.
        lastRefreshTime = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setStatusBarColor(this,
                    getResources().getColor(Color2.qlockscreen_white), 0);
            StatusBarUtils.setLightStatusBar(this);
        } else {
            StatusBarUtils.setStatusBarColor(this,
                    getResources().getColor(Color2.qlockscreen_bg_white_50));
        }
        // Each creation writes the pop-up timestamp and adds one to the stored count, whether or
        // not the content loaded.
        SharedPrefs.putLong2("preference_key_lastpopscreentimestamp", System.currentTimeMillis());
        SharedPrefs.putInt2("preference_key_todaypopcount", SharedPrefs.getInt2("preference_key_todaypopcount", 0) + 1);
        WhitelistChecker.isAllowedUrl(getClass().getName());
    }

    private void setupContent() {
        try {
            // An inflation failure is ignored, but bindViewPager may then find no pager, and
            // refreshPager's retry would throw.
            setContentView(Layout.qlockscreen_activity_lock_screen);
        } catch (Exception e) {
            // ignored; the pager is bound and refreshed anyway
        }
        bindViewPager();
        refreshPager();
    }

    private void refreshPager() {
        try {
            // On any Throwable, f() is called once more. If the retry also throws, the exception
            // goes to the caller, and onCreate's catch then finishes the activity.
            viewPager.f();
        } catch (Throwable throwable) {
            // retry once
            viewPager.f();
        }
    }

    private void bindViewPager() {
        viewPager = (LockScreenViewPager) findViewById(Id.view_pager);
    }

    private void registerHomeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.setPriority(1000);
        registerReceiver(homeKeyReceiver, filter);
    }

    @Override
    public void finish() {
        // The flags are cleared before super.finish, so a showIfAllowed call that runs during
        // teardown can launch again. Passing 0, 0 to overridePendingTransition disables the exit
        // animation.
        isShowing.set(false);
        lifecycleState = -1;
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Destroys the pager's WebView, then unregisters the receiver. Exceptions are ignored,
        // e.g. the IllegalArgumentException from unregisterReceiver when onCreate failed before
        // registering it.
        super.onDestroy();
        try {
            if (null != viewPager) {
                if (viewPager.getWebView() != null) {
                    viewPager.getWebView().destroy();
                }
            }
            unregisterReceiver(homeKeyReceiver);
        } catch (Exception e) {
            // nothing to do
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int refreshInterval = RefreshIntervalUtils.getRefreshInterval(this);
        // The interval is in minutes: a value of 30 gives 1,800,000 ms. setIntent runs only when a
        // refresh happens, so getIntent keeps the older intent inside the window.
        if (Math.abs(System.currentTimeMillis() - lastRefreshTime) > refreshInterval * 60 * 1000) {
            setIntent(intent);
            refreshPager();
            lastRefreshTime = System.currentTimeMillis();
        } else {
            if (DebugConfig.DEBUG) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(lastRefreshTime);
                Logger.d(TAG, refreshInterval + "分钟以内 不刷新，上次刷新时间: " + calendar.getTime().toString());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back does not close the screen. It moves the
        // WebView back and then calls the pager's g().
        if (null != viewPager) {
            if (viewPager.getWebView() != null) {
                viewPager.getWebView().goBack();
            }
            viewPager.g();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A paused instance no longer blocks showIfAllowed, so the next allowed call relaunches
        // the screen.
        lifecycleState = 1;
        if (null != viewPager) {
            if (viewPager.getWebView() != null) {
                // The WebView's timers are paused along with the view, and onResume starts them
                // again in the reverse order.
                viewPager.getWebView().onPause();
                viewPager.getWebView().pauseTimers();
            }
        }
        // Reported on every pause, paired with the event that onResume reports.
        EventReporter.reportEvent("qlockscreen_005");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so showIfAllowed again treats the screen as in the foreground and
        // skips launches.
        lifecycleState = 0;
        if (null != viewPager) {
            if (viewPager.getWebView() != null) {
                viewPager.getWebView().resumeTimers();
                viewPager.getWebView().onResume();
            }
        }
        EventReporter.reportEvent("qlockscreen_004");
    }
}
