/*
 * Opens a schema through EPManager once two preconditions hold: the session user is logged in,
 * and, if EPManager reports its library as not ready, that library has been downloaded. launch
 * checks two permissions, then submits the login job, the optional download job and a waiting job
 * to a two-thread pool. All three share one CountDownLatch and one LaunchTask. When the latch
 * reaches zero, the task is posted to the main thread. Either preparation path may cancel that
 * task, which then returns without opening anything. startAnalytics and startEmpower set up
 * logging and EPManager separately and do not depend on launch.
 */
package com.gardetro.empower;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.pangolin.empower.EPConfig;
import com.bytedance.pangolin.empower.EPManager;
import com.bytedance.pangolin.so.InstallStatusCallback;
import com.qihoo.utils.AppInfo;
import com.qihoo.utils.ChannelUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EmpowerLauncher {

    /**
     * The pool has two threads, so when three jobs are submitted the third waits in the queue in
     * submission order.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * Permission, progress and failure callbacks and the final LaunchTask are posted through this
     * handler to the main looper.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static EmpowerLauncher instance;

    /**
     * Creates the launcher on the first call; later calls return that same object.
     */
    public static EmpowerLauncher getInstance(){
        if (instance == null){
            instance = new EmpowerLauncher();
        }
        return instance;
    }

    /**
     * Returns at once; every later result reaches the caller only through the callback.
     */
    public void launch(Activity activity, String schema, String sessionId, int userId, String nickName, LaunchCallback callback){
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET};

        // Stops at the first missing permission and reports only that one: if
        // WRITE_EXTERNAL_STORAGE is denied, INTERNET is never checked.
        for (String per : permissions) {
            int result = ContextCompat.checkSelfPermission(activity, per);
            if (result != PackageManager.PERMISSION_GRANTED) {
                Log.e("EmPowerSDK", "EmPowerSDK 未获取必须权限");
                if (callback != null) {
                    mainHandler.post(() -> reportPermissionDenied(callback, per));
                }
                return;
            }
        }
        boolean downLoadSo = false;
        // One count for the login job, plus one when the library is missing, so the latch starts
        // at 2 in that case.
        int soReadyCounter = 1;
        LaunchTask task = new LaunchTask(activity, schema, sessionId, userId, nickName, callback);
        if (!EPManager.appbrandSoReady()) {
            Log.e("EmPowerSDK", "EmPowerSDK SO 未下载!");
            soReadyCounter++;
            downLoadSo = true;
        }
        // Both preparation jobs must count down this same latch, so it is created before either
        // one is scheduled.
        CountDownLatch latch = new CountDownLatch(soReadyCounter);
        if (downLoadSo) {
            scheduleSoDownload(latch, task);
        }
        scheduleLogin(latch, task);

        // Submitted last, so on the two-thread pool it queues behind the preparation jobs rather
        // than blocking ahead of them.
        executor.submit(() -> waitThenLaunch(latch, task));
    }

    private static void reportPermissionDenied(LaunchCallback callback, String per) {
        callback.onPermissionDenied(per);
    }

    /**
     * An interrupt is only logged and the task is still posted; LaunchTask.run then rechecks
     * cancellation and user info itself.
     */
    private static void waitThenLaunch(CountDownLatch latch, LaunchTask task) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mainHandler.post(task);
    }

    public static void startAnalytics(Context context){
        initAppLog(context);
    }

    public static void startEmpower(Context context){
        initEmpower(context);
    }

    /**
     * Passes appMode 0 and true to config.a, and the stored user id to AppLog.a, before
     * AppLog.init.
     */
    private static void initAppLog(Context context){
        Context appContext = context.getApplicationContext();
        String channel = ChannelUtils.getChannel(appContext);
        int appMode = 0;
        InitConfig config = new InitConfig("YOUR_APP_ID", channel);
        config.a(appMode);
        config.a(true);
        AppLog.a(SessionUserInfo.getInstance().userId);
        AppLog.init(appContext, config);
    }

    /**
     * The cast below requires getApplicationContext to return the Application object.
     */
    private static void initEmpower(Context context){
        Context appContext = context.getApplicationContext();
        EPConfig config = new EPConfig.Builder()
                .appId("YOUR_APP_ID")
                .channel(ChannelUtils.getChannel(appContext))
                .hostAppName(AppInfo.appName)
                .gameScheme("idiomdlink")
                .versionCode(AppInfo.versionCode)
                .gameCallback(EmpowerGameCallback.getInstance())
                .build();
        Application application = (Application) appContext;
        EPManager.init(application, config);
    }

    private void scheduleSoDownload(CountDownLatch latch, LaunchTask task) {
        executor.submit(() -> downloadSo(latch, task));
    }

    /**
     * This job ends right after the call; the latch is counted down later by onSuccess or onFailed
     * of the callback.
     */
    private static void downloadSo(CountDownLatch latch, LaunchTask task) {
        EPManager.tryDownloadSo(new SoInstallCallback(latch, task));
    }

    private void scheduleLogin(CountDownLatch latch, LaunchTask task) {
        executor.submit(new LoginTask(latch, task));
    }

    /**
     * Logs in with the launch arguments only when the stored session is incomplete. Any exception
     * reports code -11, on this pool thread, and cancels the launch.
     */
    private static class LoginTask implements Runnable {
        private static final String REWARD_URL = "http://reward.example/";

        private volatile LaunchTask task;
        private CountDownLatch latch;

        public LoginTask(CountDownLatch latch, LaunchTask task) {
            this.task = task;
            this.latch = latch;
        }

        @Override
        public void run() {
            try {
                SessionUserInfo userInfo = SessionUserInfo.getInstance();
                if (userInfo.isIncomplete()) {
                    // 用户信息不完整时，使用传入的信息登录
                    userInfo = SessionUserInfo.login(task.sessionId, String.valueOf(task.userId), task.nickName);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("EmPowerSDK", "登录失败!", e);
                if (task != null && task.getCallback() != null) {
                    task.getCallback().onFailure(-11, e.getMessage());
                }
                if (task != null) {
                    task.cancel();
                }
            } finally {
                // Counting down in finally lets the waiting job finish even after a failure; the
                // cancelled task then does nothing.
                latch.countDown();
            }
        }
    }

    /**
     * Holds the activity weakly so a pending launch does not keep it alive. Cancel state is shared
     * with the callbacks that may stop the launch.
     */
    private static class LaunchTask implements Runnable {
        private volatile WeakReference<Activity> activityRef;
        private volatile LaunchCallback callback;
        private String schema;

        private String sessionId;
        private int userId;
        private String nickName;

        private volatile boolean cancelled = false;

        public LaunchTask(Activity activity, String schema, String sessionId, int userId, String nickName, LaunchCallback callback) {
            activityRef = new WeakReference<>(activity);
            this.callback = callback;
            this.schema = schema;
            this.sessionId = sessionId;
            this.userId = userId;
            this.nickName = nickName;
        }

        public Activity getActivity() {
            return activityRef.get();
        }

        public LaunchCallback getCallback() {
            return callback;
        }

        /**
         * After this, getCallback returns null and getActivity returns null, so later reports are
         * skipped.
         */
        public void cancel() {
            cancelled = true;
            activityRef.clear();
            callback = null;
        }

        @Override
        public void run() {
            if (cancelled) {
                Log.e("EmPowerSDK", "Launch cancel!");
                return;
            }
            // Only a finishing activity stops the launch here.
            if (activityRef.get() != null && activityRef.get().isFinishing()) {
                Log.e("EmPowerSDK", "Activity is finishing! Stop launching.");
                return;
            }
            SessionUserInfo userInfo = SessionUserInfo.getInstance();
            // A login with an empty argument stores incomplete info without throwing, so
            // completeness is checked again and reported as -658.
            if (userInfo.isIncomplete()) {
                if (callback != null) {
                    callback.onFailure(-658, "用户信息为空!");
                }
                Log.e("EmPowerSDK", "用户信息为空!");
                return;
            }

            EPManager.setUserInfo(userInfo);
            if (callback != null) {
                // Posted from the main thread, so onReady runs after run returns, that is, after
                // openFromSchema has been called.
                mainHandler.post(this::notifyLaunchReady);
            }
            EPManager.openFromSchema(activityRef.get(), schema);
        }

        private void notifyLaunchReady() {
            callback.onReady();
        }
    }


    /**
     * Listens both for the download result and for activity destruction on the application, so
     * destroying the launching activity cancels the pending launch.
     */
    private static class SoInstallCallback implements Application.ActivityLifecycleCallbacks, InstallStatusCallback {
        private final CountDownLatch latch;
        private volatile LaunchTask task;

        public SoInstallCallback(CountDownLatch latch, LaunchTask task) {
            this.task = task;
            this.latch = latch;

            // 监听宿主 activity，销毁的时候清除引用
            if (task.getActivity() != null) {
                ((Application) task.getActivity().getApplicationContext()).registerActivityLifecycleCallbacks(this);
            }
        }

        /**
         * Type 1 leaves the task able to launch; any other type cancels it. The latch is counted
         * down in both cases.
         */
        @Override
        public void onSuccess(int type) {
            try {
                unregisterCallbacks();
                if (type == 1) {
                    return;
                }

                if (task != null) {
                    task.cancel();
                }

            } finally {
                latch.countDown();
            }

        }

        /**
         * The callback is looked up only when the posted job runs, so after cancel nothing is
         * reported.
         */
        @Override
        public void onProgress(int type, int progress) {
            mainHandler.post(() -> reportProgress(progress));
        }

        private void reportProgress(int progress) {
            if (task != null && task.getCallback() != null) {
                task.getCallback().onProgress(progress);
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            try {
                Log.e("EmPowerSDK", "code=" + code + ",msg=" + msg);
                unregisterCallbacks();
                // Captured before cancel, because cancel sets the task's callback to null.
                LaunchCallback failedCallback = task != null ? task.getCallback() : null;
                if (task != null) {
                    task.cancel();
                }
                if (failedCallback != null) {
                    mainHandler.post(() -> failedCallback.onDownloadFailed(code, msg));
                }
            } finally {
                latch.countDown();
            }
        }

        /**
         * Unregisters before cancelling, because unregistering needs the activity that cancel
         * clears. The latch is left to onSuccess or onFailed.
         */
        @Override
        public void onActivityDestroyed(Activity activity) {
            if (task != null && task.getActivity() == activity) {
                Log.e("EmPowerSDK", "activity销毁，清除引用");
                unregisterCallbacks();
                task.cancel();
                task = null;
            }
        }

        /**
         * Does nothing once the task is null or its activity reference is empty.
         */
        private void unregisterCallbacks() {
            if (task != null && task.getActivity() != null) {
                ((Application) task.getActivity().getApplicationContext()).unregisterActivityLifecycleCallbacks(this);
            }
        }

        /**
         * The remaining lifecycle events are not needed and do nothing.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }
    }
}
