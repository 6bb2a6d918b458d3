/*
 * Decides which lock-screen popups to show when the screen turns on or the device unlocks. A
 * single instance reads a stored JSON config and the last popup time, then builds two
 * priority-ordered sets of PopStrategy. Each trigger walks its set in order. A strategy that pops
 * adds its pop type to pendingPops. While any pop is pending, strategies whose key is not
 * whitelisted are skipped. Trigger flags gate the unlock path. startTracking follows activity
 * lifecycles to clear finished pop types and to keep queued pages waiting until no tracked
 * activity is open.
 */
package com.belrinex.plugin.weather.lockscreen;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.ArraySet;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.gardetro.cleanmaster.utils.StatsReporter;
import com.gardetro.whitelist.WhitelistChecker;
import com.belrinex.cleanmaster.plugin.clean.CleanPluginApplication;
import com.belrinex.cleanmaster.plugin.clean.SimpleActivityLifecycleCallbacks;
import com.belrinex.plugin.weather.lockscreen.popup.AutoScanPopup;
import com.belrinex.plugin.weather.lockscreen.popup.ChainedPopup;
import com.belrinex.plugin.weather.lockscreen.popup.ChargePopup;
import com.belrinex.plugin.weather.lockscreen.popup.LifeNewsPopup;
import com.belrinex.plugin.weather.lockscreen.popup.ZodiacPopup;
import com.belrinex.plugin.weather.lockscreen.accord.FinalAccord;
import com.belrinex.plugin.weather.lockscreen.accord.FirstAccord;
import com.belrinex.plugin.weather.lockscreen.accord.NonStoreAccord;
import com.belrinex.plugin.weather.model.LockScreenConfigPackage;
import com.belrinex.plugin.weather.workmanager.WorkRequestBuilder;
import com.belrinex.plugin.weather.workmanager.WorkScheduler;
import com.qihoo.appstore.log.LogUtils;
import com.qihoo.common.PrefsHelper;
import com.qihoo.utils.ContextUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.Stack;
import java.util.TreeSet;

public class LockScreenManager {
    private LockScreenConfigPackage config;
    /**
     * Field initializers, including those declared below, run before this body, so the init
     * methods can fill their sets and maps.
     */
    private LockScreenManager() {
        initWhitelist();
        initActivityPopTypes();
        initTrackedActivities();

        // An empty stored value gives a null config from Gson. ConfigPresentPop treats a null
        // config as failing.
        String configPkg = PrefsHelper.getString("LOCK_DATA", "");
        gson = new Gson();
        config = gson.fromJson(configPkg, LockScreenConfigPackage.class);
        lastPopTime = PrefsHelper.getLong("LAST_POP_STAMP", 0L, "");

        BasePopStrategy ty2 = new PopTypeMatchPop("2");
        BasePopStrategy ty1 = new PopTypeMatchPop("1");
        List<BasePopStrategy> strategies = new ArrayList<>();
        strategies.add(new NonStoreAccord());
        FirstAccord firstAccord = new FirstAccord();
        strategies.add(firstAccord);
        strategies.add(new ConfigPresentPop());
        strategies.add(new IntervalPop());
        strategies.add(ty2);
        strategies.add(new ConfigCleanupPop());
        strategies.add(new FinalAccord());

        // The unlock chain is the screen-on chain without FirstAccord and with type "1" in place
        // of type "2". [NonStore, First, ConfigPresent, Interval, ty2, Cleanup, Final] becomes
        // [NonStore, ConfigPresent, Interval, ty1, Cleanup, Final].
        List<BasePopStrategy> unlockStrategies = new ArrayList<>(strategies);
        unlockStrategies.remove(firstAccord);
        final int listTy2Index = unlockStrategies.indexOf(ty2);
        unlockStrategies.set(listTy2Index, ty1);

        // Orders by descending priority. Because TreeSet compares with this, two strategies of
        // equal priority count as the same element, and only the first one added is kept.
        Comparator<PopStrategy> comparator = (o1, o2) -> o2.getPriority() - o1.getPriority();

        screenOnStrategies = new TreeSet<>(comparator);
        screenOnStrategies.add(new ChargePopup());
        ChainedPopup.Builder screenOnPopBuilder = new ChainedPopup.Builder("2").setPriority(30)
                .setTitle("ScreenOn");
        screenOnPopBuilder.addTasks(strategies);
        screenOnStrategies.add(screenOnPopBuilder.build());

        this.unlockStrategies = new TreeSet<>(comparator);
        // Kept in a field so reset can call tryAutoScan on it.
        defaultUnlockStrategy = new AutoScanPopup();
        this.unlockStrategies.add(defaultUnlockStrategy);
        this.unlockStrategies.add(new LifeNewsPopup());
        // The unlock chain has priority 0, so it runs after any member of this set with a higher
        // priority.
        this.unlockStrategies.add(new ChainedPopup.Builder("1").setPriority(0)
                .setTitle("Unlock").addTasks(unlockStrategies).build());

    }

    /**
     * Strategies with these keys still run while another popup is pending.
     */
    private void initWhitelist() {
        whitelistedPops.add("QLock");
        whitelistedPops.add("LifeNews");
        whitelistedPops.add("ChargeLock");
    }

    /**
     * FLAG_SCREEN_ON is 1 and FLAG_UNLOCK is 2, so both can be held in triggerFlags at once.
     */
    private static final int FLAG_SCREEN_ON = 0x01;
    private static final int FLAG_UNLOCK = FLAG_SCREEN_ON << 1;
    /**
     * Pop types that have popped. They are removed when their activity is destroyed or on reset.
     */
    private final Set<String> pendingPops = new ArraySet<>();//弹窗队列
    private int triggerFlags = 0;

    /**
     * Class name of the last started activity, or null once that activity stops.
     */
    private String foregroundActivity;
    private final Set<String> whitelistedPops = new ArraySet<>();
    /**
     * Maps an activity class name to its pop type. Used by getPageName and by the destroy handling
     * in startTracking.
     */
    private final Map<String, String> activityPopTypes = new ArrayMap<>();

    private long lastPopTime;
    private final Gson gson;
    /**
     * The result of the last pop, handed to the next strategy. A strategy that does not pop sets
     * it to null.
     */
    private String currentPopType;

    private final TreeSet<PopStrategy> screenOnStrategies;
    private final TreeSet<PopStrategy> unlockStrategies;
    private final AutoScanPopup defaultUnlockStrategy;

    private void initActivityPopTypes() {
        activityPopTypes.put("com.bralemex.qlockscreen.QLockScreenActivity", "QLock");
        activityPopTypes.put("com.belrinex.cleanmaster.plugin.clean.chargescreen.ChargeScreenActivity", "ChargeLock");
        activityPopTypes.put("com.belrinex.cleanmaster.plugin.clean.lifenews.activity.LocalLifeNewsActivity", "LifeNews");
        activityPopTypes.put("com.belrinex.cleanmaster.plugin.clean.ui.AutoScanDialogActivity", "AutoScan");
        activityPopTypes.put(ScreenOnActivity.class.getName(), "ScreenOn");
        activityPopTypes.put(UnlockActivity.class.getName(), "Unlock");
    }

    /**
     * Built on first call through the holder class, which the JVM initializes once.
     */
    public static LockScreenManager getInstance() {
        return InstanceHolder.instance;
    }

    /** The page a popup of this pop type opens: its class name in activityPopTypes, or null. */
    String getPageName(String popType) {
        for (Map.Entry<String, String> entry : activityPopTypes.entrySet()) {
            if (TextUtils.equals(entry.getValue(), popType)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * @return 是否开始触发弹窗
     */
    public synchronized boolean popWithUnlock() {
        try {
            // Only runs after the unlock flag is set, for example by popWithScreenOn.
            if (!hasUnlockFlag()) {
                return false;
            }
            for (PopStrategy popStrategy : unlockStrategies) {
                // For example, with "QLock" pending, a strategy keyed "AutoScan" gets skip, while
                // one keyed "LifeNews" still pops.
                boolean skip = !pendingPops.isEmpty() && !whitelistedPops.contains(popStrategy.getKey());
                if (skip) {
                    popStrategy.skip(currentPopType);
                } else {
                    final String popType = popStrategy.pop(currentPopType);
                    currentPopType = popType;
                    if (popType != null) {
                        pendingPops.add(popType);
                    }
                }
            }
            return !pendingPops.isEmpty();
        } finally {
            // Logs even when a strategy throws.
            LogUtils.log("LockDataManager", "popWithUnlock: " + currentPopType);
        }
    }

    public synchronized boolean popWithScreenOn(Bundle fallbackExtras) {
        try {
            // When extras are given and "pop" is false or missing, QLock is marked pending first,
            // so only whitelisted strategies may pop. Null extras skip this.
            if (fallbackExtras != null && !fallbackExtras.getBoolean("pop", false)) {
                final String fallbackType = "QLock";
                currentPopType = fallbackType;
                pendingPops.add(fallbackType);
            }
            // Set on every call, so a later popWithUnlock passes its flag check.
            addFlags(FLAG_UNLOCK);
            // The unlock strategies join only when the screen-on flag is set. The priority
            // ordering decides where they run.
            if (hasScreenOnFlag()) {
                //亮屏时加上解锁策略
                screenOnStrategies.addAll(unlockStrategies);
            }
            for (PopStrategy popStrategy : screenOnStrategies) {
                boolean skip = !pendingPops.isEmpty() && !whitelistedPops.contains(popStrategy.getKey());
                if (skip) {
                    popStrategy.skip(currentPopType);
                } else {
                    final String popType = popStrategy.pop(currentPopType);
                    currentPopType = popType;
                    if (popType != null) {
                        pendingPops.add(popType);
                    }
                }
            }
            //清理解锁策略
            screenOnStrategies.removeAll(unlockStrategies);
            return !pendingPops.isEmpty();
        } finally {
            LogUtils.log("LockDataManager", "popWithScreenOn: " + currentPopType);
        }
    }

    /**
     * 首条配置的跳转目标不以"edge"开头时移除该配置，本身从不放行
     */
    private class ConfigCleanupPop extends BasePopStrategy {

        @Override
        protected String getFailCode() {
            return "9";
        }

        @Override
        protected boolean check() {
            try {
                // Any exception from a missing config, an empty list or a null target is
                // swallowed. check returns false in every case.
                String popType = config.getData().get(0).getConfig().get(0).getGotoX();
                if (!popType.startsWith("edge")) {
                    // Only the in-memory config changes. Nothing here writes it back to prefs.
                    config.getData().get(0).getConfig().remove(0);
                }
            } catch (Exception e) {

            }
            return false;
        }
    }

    /**
     * 首条配置的弹出类型与给定类型一致时放行
     */
    private class PopTypeMatchPop extends BasePopStrategy {

        private final String popType;

        private PopTypeMatchPop(String popType) {
            this.popType = popType;
        }

        @Override
        protected String getFailCode() {
            return "8";
        }

        @Override
        protected boolean check() {
            boolean result = false;
            try {
                // Any exception from missing config data leaves the result false.
                result = TextUtils.equals(config.getData().get(0).getConfig().get(0).getPopType(), popType);
            } catch (Exception e) {

            }
            return result;
        }
    }

    private class IntervalPop extends BasePopStrategy {

        @Override
        protected String getFailCode() {
            return "4";
        }

        /**
         * 距上次弹窗已超过配置的间隔（分钟）时放行
         */
        @Override
        protected boolean check() {
            // Re-read on each check, so the latest stored stamp is used rather than the one loaded
            // at construction.
            lastPopTime = PrefsHelper.getLong("LAST_POP_STAMP", 0L, "");
            // The interval is in minutes. For example, 30 needs 1,800,000 ms since the last pop,
            // and a stored stamp of 0 passes at once.
            return System.currentTimeMillis() - lastPopTime >= config.getData().get(0).getInterval() * 60 * 1000;
        }
    }

    /**
     * 存在至少一条配置时放行
     */
    private class ConfigPresentPop extends BasePopStrategy {
        @Override
        protected boolean check() {
            // The checks are ordered so each get runs only after its container was shown to be
            // non-null and non-empty.
            return config != null
                    && config.getData() != null && config.getData().size() > 0
                    && config.getData().get(0) != null
                    && config.getData().get(0).getConfig() != null && config.getData().get(0).getConfig().size() > 0;
        }

        @Override
        protected String getFailCode() {
            return "3";
        }
    }

    /**
     * Clears both flags, the current type and every pending pop before the auto-scan popup gets
     * its own try.
     */
    public void reset() {
        triggerFlags = 0;
        currentPopType = null;
        pendingPops.clear();
        defaultUnlockStrategy.tryAutoScan();
    }

    public void addFlags(int flags) {
        triggerFlags |= flags;
    }

    /**
     * For example, flags 3 with removeFlags(1) leaves 2, so only the unlock flag is set.
     */
    public void removeFlags(int flags) {
        triggerFlags = triggerFlags & ~flags;
    }

    public boolean hasScreenOnFlag() {
        return (triggerFlags & FLAG_SCREEN_ON) == FLAG_SCREEN_ON;
    }

    public boolean hasUnlockFlag() {
        return (triggerFlags & FLAG_UNLOCK) == FLAG_UNLOCK;
    }

    public void startTracking() {
        ((Application) CleanPluginApplication.getAppContext()).registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                String className = activity.getClass().getName();
                if (trackedActivities.contains(className)) {
                    // Each tracked activity created pushes onto the stack, which blocks queued
                    // launches until it is destroyed.
                    launchedActivities.push(className);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                foregroundActivity = activity.getClass().getName();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Cleared only if the stopped activity is still the foreground one. If B started
                // before A stopped, B stays.
                if (TextUtils.equals(foregroundActivity, activity.getClass().getName())) {
                    foregroundActivity = null;
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                String clazz = activity.getClass().getName();
                // When a popup page is destroyed, its type stops being pending, and it also stops
                // being current if it was the last pop.
                if (activityPopTypes.containsKey(clazz)) {
                    final String popType = activityPopTypes.get(clazz);
                    if (TextUtils.equals(popType, currentPopType)) {
                        currentPopType = null;
                    }
                    pendingPops.remove(popType);
                }
                if (trackedActivities.contains(activity.getClass().getName())) {
                    // Pops one entry for any tracked activity destroyed, then lets the next queued
                    // page start if the stack is now empty.
                    launchedActivities.pop();
                    launchNextQueued();
                }
            }
        });
        //启动定期工作
        WorkRequestBuilder builder = new WorkRequestBuilder()
                .setTag("LockScreen")
                .setInterval(4 * 60 * 60 * 1000L)
                .setTask(this::onPeriodicTick);
        // The task repeats every 4 × 60 × 60 × 1000 = 14,400,000 ms, with tag "LockScreen".
        WorkScheduler.getInstance().schedule(builder);
    }

    private void onPeriodicTick() {
    }

    private final Set<String> trackedActivities = new ArraySet<>();

    /**
     * Tracked activities that are still alive. launchNextQueued waits while this is non-empty.
     */
    private final Stack<String> launchedActivities = new Stack<>();
    /**
     * Activity classes waiting to start, in first-in, first-out order.
     */
    private final Queue<Class<?>> pendingActivities = new LinkedList<>();

    private void initTrackedActivities() {
        //这些Activity在前台时排队的页面延后启动
        trackedActivities.add("com.belrinex.cleanmaster.plugin.clean.ui.AutoScanDialogActivity");
        trackedActivities.add("com.belrinex.plugin.weather.dialog.WeatherNoticeDialogActivity");
        trackedActivities.add("com.belrinex.cleanmaster.plugin.clean.ui.InstallActivity");
        trackedActivities.add("com.belrinex.cleanmaster.plugin.clean.chargescreen.pullout.PulloutRemindActivity");
    }

    public void enqueueLaunch() {
        final ZodiacPopup popup = new ZodiacPopup();
        List<BasePopStrategy> condition = new ArrayList<>();

        condition.add(new BasePopStrategy() {
            @Override
            protected String getFailCode() {
                return "";
            }

            @Override
            protected boolean check() {
                // Passes when nothing is in the foreground or when the foreground activity is a
                // tracked one.
                return foregroundActivity == null || trackedActivities.contains(foregroundActivity);
            }
        });
        popup.addTasks(condition);

        // A page is queued only when the zodiac popup pops. It may still wait if a tracked
        // activity is open.
        if (popup.pop(null) != null) {
            pendingActivities.offer(popup.getActivityClass());
            launchNextQueued();
        }
    }

    private void launchNextQueued() {
        // Starts at most one queued page per call and reports "arrive" for each start.
        if (launchedActivities.empty() && !pendingActivities.isEmpty()) {
            launchActivity(pendingActivities.poll(), null);
            StatsReporter.reportCalendarPop("arrive");
        }
    }

    private void launchActivity(Class<?> activityClass, Bundle bundle) {
        final Intent intent = new Intent(ContextUtils.getApplicationContext(), activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // NEW_TASK is needed to start from the application context. The page also opens without
        // animation and stays out of recents.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // The start goes through WhitelistChecker.canStart with the application context and the
        // built intent.
        WhitelistChecker.instance.canStart(CleanPluginApplication.getAppContext(), intent, 2131099648);
    }

    public void onLockDismissed(final String trigger) {

    }

    /**
     * Holds the single instance created by the private constructor.
     */
    private static class InstanceHolder {
        static final LockScreenManager instance = new LockScreenManager();
    }
}
