/*
 * Runs a junk scan through an IClear instance and shows it on one button whose meaning is held in
 * sign: 1 starts a scan, 2 stops it, 3 opens CleanActivity to clean. It also starts other
 * activities from the remaining entries, for example MemClearActivity, ScanAppActivity,
 * SmallVideoScanActivity and AntivirusActivity. Scan events come through mICallbackScan. onStart
 * resets the display and starts a 50 ms loop in UpdateHandler that eases shownSize toward
 * totalSize, and onAllTaskEnd stops that loop, shows the final size and picks the next sign. Raw
 * permission statuses from AdLoader, mapped by getStatusLevel, decide which permission rows, icons
 * and dialogs appear. Flags and counters kept in PreferenceUtil carry state between launches, and
 * buildNotifIntent sends the latest size strings to UpdateNotifService.
 */
package com.gardetro.cleanmaster;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetro.cleanmaster.batterymaster.ui.ScanAppActivity;
import com.gardetro.cleanmaster.clean.trashclear.TrashClearActivity;
import com.gardetro.cleanmaster.clean.trashclear.TrashClearFactory;
import com.gardetro.cleanmaster.ui.AntivirusActivity;
import com.gardetro.cleanmaster.ui.BaseActivity;
import com.gardetro.cleanmaster.ui.CleanActivity;
import com.gardetro.cleanmaster.ui.MemClearActivity;
import com.gardetro.cleanmaster.ui.MemClearTwoActivity;
import com.gardetro.cleanmaster.ui.RemoveDustActivity;
import com.gardetro.cleanmaster.ui.RemoveWaterActivity;
import com.gardetro.cleanmaster.ui.SettingMoreCleanActivity;
import com.gardetro.cleanmaster.ui.SimpleWebViewActivity;
import com.gardetro.cleanmaster.ui.UnopenPermissActivity;
import com.gardetro.cleanmaster.ui.adapter.AdAdapter;
import com.gardetro.cleanmaster.utils.ActivityHelper;
import com.gardetro.cleanmaster.utils.AppConfig;
import com.gardetro.cleanmaster.utils.CoinPrompt;
import com.gardetro.cleanmaster.utils.PreferenceUtil;
import com.gardetro.cleanmaster.utils.StatsReporter;
import com.gardetro.cleanmaster.utils.StringMapper;
import com.gardetro.cleanmaster.utils.cloud.CloudConfig;
import com.gardetro.cleanmaster.utils.service.UpdateNotifService;
import com.gardetro.cleanmaster.videoclean.SmallVideoScanActivity;
import com.gardetro.cleanmaster.wxclean.wx.RealScanActivity;
import com.gardetro.common.AdViewUtils;
import com.gardetro.common.DateUtil;
import com.gardetro.common.JsonUtils;
import com.gardetro.common.MemoryUtil;
import com.gardetro.storage.Prefs;
import com.gardetro.empower.EmpowerLauncher;
import com.gardetro.empower.LaunchCallback;
import com.gardetro.network.NetworkRequest;
import com.gardetro.permission.core.AdLoader;
import com.gardetro.permission.core.util.app.PackageUtils;
import com.qihoo.appstore.export.proxy.DownloadTask;
import com.qihoo.utils.ToastUtil;
import com.qihoo.stat.PageStats;
import com.sdk.ad.AdManager2;
import com.sdk.ad.base.listener.AdInteractionListener;
import com.sdk.ad.base.listener.FeedTemplateAdCallback;
import com.sdk.ad.base.provider.AdInfo;
import com.sdk.ad.base.util.AdLogger;
import com.sdk.ad.base.util.DeepLinkUtils;
import com.xxx.bbb.ResultSummaryInfo;
import com.xxx.bbb.i.IClear;
import com.xxx.bbb.i.trashclear.TrashCategory;
import com.xxx.bbb.i.trashclear.TrashInfo;
import com.xxx.bbb.utils.FormatUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 清理界面
 */
public class CleanFragment extends Fragment implements View.OnClickListener {
    /*手机加速*/
    private static int MODE_MEM_CLEAN;
    /*超强省电扫描应用*/
    private static int MODE_BATTERY = 0x1;
    /*垃圾清理*/
    private static int MODE_TRASH = 0x2;
    /*短视频清理*/
    private static int MODE_VIDEO = 0x3;

    public static boolean autoCleanEnabled = true;
    /**
     * handleTask passes "simple" to ScanAppActivity only when this value is exactly "simple"; any
     * other value, null included, is sent as "full".
     */
    private static String scanStartType = "full"; //  启动扫描方式
    private static String scanStartFrom = "battery_icon"; // 启动扫描来源
    public static boolean scanEnabled = true;
    public static boolean notifyEnabled = true;

    private TextView tvScanDetail;
    private Context mContext;

    /*用于扫描的*/
    private IClear iClear;
    /**
     * Created in initView, not in onCreate, so it exists only once the view has been built;
     * onStartScan and onFinishScan use it to start and stop the size animation loop.
     */
    private UpdateHandler updateUiHandler;
    private RecyclerView mRecyclerView;
    private AdAdapter adapter;
    private ImageView ivPermission;
    private FrameLayout flGuide;
    private AdLoader mAdLoader;
    private StringMapper stringMapper;
    private ImageView ivSpeedupIcon;
    private TextView mainBtnSpeedup;
    private boolean nextToH5;
    private RelativeLayout mainSdContainer;
    private RelativeLayout rlAutoOpen;
    private RelativeLayout rlNotice;
    private LinearLayout ivBattery;
    private ImageView ivSetting;
    private NestedScrollView mainScrollView;
    private RelativeLayout titleLayout;
    private LinearLayout llSuggestion;
    private RelativeLayout rlVideoNew;
    private LinearLayout antivirusLayout;
    private View root;
    private RelativeLayout cleanLayout;
    /**
     * Latest junk size reported by the scan; it is the target that startUpdateSize eases shownSize
     * toward.
     */
    private long totalSize;
    /**
     * Size currently drawn in tvNum/tvUnit; it trails totalSize during a scan and is set equal to
     * it when the scan ends or when a module result is read back.
     */
    private long shownSize;
    /**
     * Cleared by onStartScan and set by onFinishScan; startUpdateSize checks it so that a message
     * already queued does not keep the animation running after the scan.
     */
    private boolean finished;
    private TextView defaultView;
    private View view5;
    private ProgressBar btnProgressBar;
    private Button btn;
    private LinearLayout mainBtnWxContainer;      // 微信清理按钮容器
    private TextView tvUnit;
    private TextView tvNum;
    private TextView tvCleanEnd;
    /**
     * Set when the user stops a scan through the button; if that scan then reports zero size,
     * onFinishScan shows the default hint instead of the end text and clears this again.
     */
    public boolean clearScan = false;
    public boolean scaning = false;
    /**
     * True when onCreate already started a scan. While it is true, the first start press lets a
     * running scan go on instead of cancelling and restarting it.
     */
    public boolean unoutSize = false;
    /**
     * Number and unit strings that buildNotifIntent sends; refreshSize overwrites both, and
     * several paths reset only the number to "0" and leave the unit as it was.
     */
    private String cleanNumStr = "0";
    private String cleanUniStr = "k";
    /**
     * Memory-usage percent shown on the speedup button; changeMem records it on a first call and
     * may lower it on later calls.
     */
    private int speedupNum = 0;
    private int speedupNum2 = 0;
    /**
     * Shared counter: nextNum increments it for each memory clean, and changeMem resets it to 0
     * and allows the label to change only while it is at most 1.
     */
    private int cleanNum = 0;
    /**
     * Button state read by handleBtnClick and handleButtonStatus: 1 start scan, 2 stop scan, 3
     * clean.
     */
    private int sign = 1;
    private boolean bStartClean = false;    //缓存下用户的点击清理动作，扫描结束后继续清理
    /**
     * Passed to iClear.registerCallback together with mICallbackScan.
     */
    private Handler mainThreadHandler = new Handler();
    /**
     * Set to 2, 1 or 3 by chooseIntentAndHander from the final size, and reset to 3 by onModuleEnd
     * when nothing is left to clean.
     */
    private int trashLevel = 3;
    /**
     * Number of the two permission rows that hasNewMessage hid on its last run; a value of 2 hides
     * the whole suggestion block.
     */
    private int noticeNum = 0;
    /**
     * Result of the last installed-apps check for video clean. It is recomputed only when a
     * package list is stored, so with no list it keeps its previous value, which starts as false.
     */
    private boolean flag = false;
    /**
     * One-shot guard, so the delayed ActivityHelper.initActivity call runs only on the first time
     * the fragment becomes visible.
     */
    boolean configRequested = false;

    /**
     * AdLoader reports results here; the message is passed through StringMapper and shown as a
     * toast 500 ms later through mHandler.
     */
    AdLoader.OnResultListener mListener = new AdLoader.OnResultListener() {
        @Override
        public void onResult(int code, int status, String message) {
            String content = stringMapper.map(message);
            showToastDelayed(content);
        }
    };

    /**
     * Handles only messages with what 1 and a String payload, which showToastDelayed sends;
     * setUserVisibleHint also uses this handler to post a delayed runnable.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && msg.obj instanceof String) {
                // Turns the two-character sequence backslash-n into a real line break, so a
                // payload such as "a\nb" written with a literal backslash shows as two lines.
                String content = ((String) msg.obj).replace("\\n", "\n");
                Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
            }
        }
    };

    private int intoNum = 0;

    /**
     * Scan callbacks: onStart resets the display, onProgressUpdate drives the progress bar, the
     * size overload of onFoundJunk updates the target size, and onAllTaskEnd finalizes the button
     * state.
     */
    private IClear.ICallbackScan mICallbackScan = new IClear.ICallbackScan() {
        @Override
        public void onStart() {
            // The number is reset before the notification update, so the service shows zero while
            // a new scan starts; the unit keeps the value from the last scan.
            cleanNumStr = "0";
            buildNotifIntent();
            onStartScan();
        }

        @Override
        public void onProgressUpdate(int scanPathNum, int total, String path) {
            // After more than 400 scanned paths the button text turns white; handleButtonStatus
            // sets the colour back the next time the button state changes.
            if (scanPathNum > 400) {
                btn.setTextColor(Color.parseColor("#ffffff"));
            }
            // The maximum is set again on every update because total comes with each call;
            // onStartScan sets 100 until the first update arrives.
            btnProgressBar.setMax(total);
            btnProgressBar.setProgress(scanPathNum);
        }

        @Override
        public void onSingleTaskEnd(int _id, long taskSize, long selectedTaskSize) {
        }

        @Override
        public void onFoundJunk(long size, long selectedSize, TrashInfo trashInfo) {
            // Only the target changes here; the visible number moves toward it through the
            // UpdateHandler loop.
            totalSize = size;
        }

        @Override
        public void onFoundJunk(int packageCount, long taskSize, long selectedTaskSize, TrashInfo trashInfo) {
        }

        @Override
        public void onAllTaskEnd(boolean isClear) {
            // The summary is written to the log only; nothing in the UI uses it.
            String n = buildSummaryText(iClear);
            Log.d("CleanFragment", n);
            onFinishScan(isClear);
        }
    };

    /**
     * Registered in onCreate for ACTION_DISMISS and ACTION_SHOW; the permission icon is hidden
     * only for ACTION_SHOW, and ACTION_DISMISS leaves it as it is.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getAction();
            if (!message.equals(AdViewUtils.ACTION_DISMISS) && message.equals(AdViewUtils.ACTION_SHOW)) {
                ivPermission.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Counts the swings of the shake animation; it starts at 1, and since it is never reset, a
     * second shakeView call gives a single swing.
     */
    int animCount = 1;

    /**
     * Stores the tag in the arguments bundle under the key "tag".
     */
    public static CleanFragment newInstance(String tag) {
        CleanFragment fragment = new CleanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sets up the scanner, reports daily and page stats, and starts a scan right away when the
     * required permissions are already granted; the view does not exist yet at this point.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        Activity activity = getActivity();

        try {
            // A failure here leaves mAdLoader null; initView creates it again, and the later calls
            // to it in this class assume it exists.
            mAdLoader = new AdLoader(mContext, false, null, null, mListener, null, null);
            stringMapper = new StringMapper();

        } catch (Exception e) {
            e.printStackTrace();
        }


        // The scanner is obtained under the tag "CleanFragment", and onDestroy releases it with
        // the same tag after removing this callback.
        iClear = TrashClearFactory.create(mContext, "CleanFragment");
        iClear.registerCallback(mICallbackScan, null, mainThreadHandler);
        // 创建时将点击次数置零
        PreferenceUtil.put(mContext, "SP_CLEAN_CLICK_NUM", 0);
        // Reports "apk_done" at most once per day while a fixed package's data directory exists; a
        // stored time of "0" means no date was recorded yet, so the report runs and today is
        // saved.
        if (isPackageInstalled("com.belrinex.oneclickclean")) {
            String lastCreateTime = (String) PreferenceUtil.get(mContext,
                    "SP_USER_CREATE_APK_TIME", "0");
            if (!lastCreateTime.equals("0")) {
                if (!DateUtil.isSameDay(DateUtil.today(), lastCreateTime)) {
                    PreferenceUtil.put(mContext, "SP_USER_CREATE_APK_TIME", DateUtil.today());
                    StatsReporter.reportJsIcon(mContext, "apk_done");
                }

            } else {
                PreferenceUtil.put(mContext, "SP_USER_CREATE_APK_TIME", DateUtil.today());
                StatsReporter.reportJsIcon(mContext, "apk_done");
            }
        }
        PageStats.report(mContext, "homepage");

        /*注册接受公告通知的广播*/
        try {
            // The receiver is registered on mContext; onDestroy removes it through the activity
            // and ignores any exception.
            registerMessageReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatsReporter.reportRecommend(getContext(), "show");

        // With the required permissions granted a scan starts at once and unoutSize is set. The
        // first button press then waits for that scan to finish instead of restarting it.
        if (BaseActivity.hasPermissions(mContext, AdViewUtils.REQUIRED_PERMISSIONS)) {
            restartScan();
            StatsReporter.reportRecommend(getContext(), "start_click");
            unoutSize = true;
        } else {
            unoutSize = false;
        }
        // Sends the current strings, "0" and "k" on a fresh instance, so the notification service
        // has values before any scan ends.
        buildNotifIntent();

        // Cloud config syncs and the notification service start only when the fragment is attached
        // to an activity.
        if (activity != null) {
            CloudConfig.syncScanConfig(activity);
            CloudConfig.syncAutoScanConfig(activity);
            CloudConfig.syncLockScreenConfig(activity);
            CloudConfig.syncPackageList(activity);
            CloudConfig.syncCleanUpLeadPages(activity);

            activity.startService(new Intent(activity, UpdateNotifService.class));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run after inflation because it looks up every view from root.
        root = inflater.inflate(AppResources.layout.fragment_clean, container, false);

        initView();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GetNotifMessage(String message) {
        // 这些事件目前不触发任何操作
        switch (message) {
            case "phoneScanMain":
                break;
            case "phoneCleanMain":
                break;
            case "memCleanDetail":
                break;
            default:
                break;
        }
    }

    /**
     * Maps an action string from doAction to an operation; nothing happens when the fragment is
     * detached or the string is not known.
     */
    private void handleAction(String action) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        switch (action) {
            // SP_AUTO_CLEAN_TYPE, true by default, chooses MemClearTwoActivity over
            // MemClearActivity; both use request code 5, so onActivityResult refreshes the memory
            // label on return, and isDialog is true here but false in handleTask.
            case "memClean": {
                if ((boolean) PreferenceUtil.get(mContext, "SP_AUTO_CLEAN_TYPE", true)) {
                    Intent intent = new Intent(mContext, MemClearTwoActivity.class);
                    intent.putExtra("MemCleanNum", nextNum());
                    intent.putExtra("isDialog", true);
                    startActivityForResult(intent, 5);
                    activity.overridePendingTransition(0, 0);
                    break;
                }
                Intent intent = new Intent(mContext, MemClearActivity.class);
                intent.putExtra("MemCleanNum", nextNum());
                intent.putExtra("isDialog", true);
                startActivityForResult(intent, 5);
                activity.overridePendingTransition(0, 0);
                break;
            }
            case "deepClean":
                // handleTask runs the button's action for sign, so with sign 1 that is the rescan;
                // the clean follows at the scan's end.
                sign = 1;
                // handleTask returns true only when the raw status of permission 24 is not 2. When
                // it is 2 the flag stays false even if handleTask went on to nextAction, so that
                // scan ends without an automatic clean.
                bStartClean = handleTask(MODE_TRASH);
                break;
            case "phoneClean":
                // Acts only on a finished scan; handleBtnClick may change sign, so the label set
                // afterwards shows the new state.
                if (iClear != null && iClear.isScanFinished()) {
                    handleBtnClick(sign);
                    handleButtonStatus(sign);
                }
                break;
            case "phoneScan":
                if (iClear != null && iClear.isScanFinished()) {
                    // sign is set to 1 before rescanning, though the button text is updated only
                    // when the scan's onStart callback calls onStartScan.
                    sign = 1;
                    restartScan();
                }
                break;
            case "wx":
                // Request code 6 makes onActivityResult recompute the memory label when nextToH5
                // is set.
                startActivityForResult(new Intent(activity, RealScanActivity.class), 6);
                break;
            case "sd":
                handleTask(MODE_BATTERY);
                break;
            case "memCleanDetail":
                // Rescans only after the previous scan has finished, so a scan in progress is left
                // running.
                if (iClear.isScanFinished()) {
                    restartScan();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts UpdateNotifService on each call with the current number and unit as extras; it does
     * not check whether they changed.
     */
    private void buildNotifIntent() {
        Intent intent = new Intent(mContext, UpdateNotifService.class);
        intent.putExtra("notifCleanNum", cleanNumStr);
        intent.putExtra("notifCleanUnit", cleanUniStr);
        mContext.startService(intent);
    }

    /**
     * Each time the fragment becomes visible the ad and permission rows are refreshed; the
     * one-time init waits 100 ms when AppConfig.appMode is 2 and 0 ms otherwise.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            hasNewMessage();

            if (!configRequested) {
                configRequested = true;
                int tmpDeLayTime = AppConfig.appMode == 2 ? 100 : 0;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The activity is checked again inside the runnable because the fragment
                        // may have been detached during the delay.
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            ActivityHelper.initActivity(activity);
                        }

                    }
                }, tmpDeLayTime);
            }
        }
    }

    /**
     * Loads the main ad and sets the visibility of the auto-start and notice rows. Before the user
     * has tapped a row, any status that getStatusLevel maps to 0 (2, 3, 5 or 8) shows it; after a
     * tap, only a raw status of exactly 2 does. For example, status 3 shows the row before a tap
     * and hides it after.
     */
    private void hasNewMessage() {
        loadMainAd();
        // The counter is reset so each call counts the hidden rows again; when mAdLoader is null
        // the method returns after loading the ad and leaves both rows as they were.
        noticeNum = 0;
        if (mAdLoader == null) {
            return;
        }
        int status11 = mAdLoader.getStatus(11);
        if ((boolean) PreferenceUtil.get(getContext(), "SP_MAIN_FIRST_AUTO", false)) {
            if (status11 == 2) {
                rlAutoOpen.setVisibility(View.VISIBLE);
                StatsReporter.reportRecommend(getContext(), "zqdqx_show");
            } else {
                noticeNum++;
                rlAutoOpen.setVisibility(View.GONE);
            }
        } else {
            if (getStatusLevel(status11) == 0) {
                rlAutoOpen.setVisibility(View.VISIBLE);
                StatsReporter.reportRecommend(getContext(), "zqdqx_show");
            } else {
                noticeNum++;
                rlAutoOpen.setVisibility(View.GONE);
            }
        }
        int status28 = mAdLoader.getStatus(28);
        if ((boolean) PreferenceUtil.get(mContext, "SP_MAIN_FIRST_NOTICE", false)) {
            if (status28 == 2) {
                rlNotice.setVisibility(View.VISIBLE);
                StatsReporter.reportRecommend(getContext(), "tzqx_show");
            } else {
                noticeNum++;
                rlNotice.setVisibility(View.GONE);
            }
        } else {
            if (getStatusLevel(status28) == 0) {
                rlNotice.setVisibility(View.VISIBLE);
                StatsReporter.reportRecommend(getContext(), "tzqx_show");
            } else {
                noticeNum++;
                rlNotice.setVisibility(View.GONE);
            }
        }
        // This method only hides the suggestion block; it never makes it visible again when a row
        // comes back.
        if (noticeNum == 2) {
            llSuggestion.setVisibility(View.GONE);
        }
    }

    /**
     * Unregistration errors are ignored, for example when a receiver was never registered; the
     * scan callback is removed before the scanner is destroyed under the same tag used to create
     * it.
     */
    @Override
    public void onDestroy() {
        Activity activity = getActivity();
        if (activity == null) return;
        super.onDestroy();
        try {
            activity.unregisterReceiver(mMessageReceiver);
            activity.unregisterReceiver(mAdLoader.broadcastReceiver);
        } catch (Exception e) {
            // ignore
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            // ignore
        }

        if (iClear != null) {
            iClear.unregisterCallback(mICallbackScan, null);
            iClear.destroy("CleanFragment");
        }
    }

    /**
     * A null or empty difference from DateUtil becomes "0", which updateTime treats as having no
     * elapsed-time text to show.
     */
    private String formatCleanTime(String time) {
        String diff = DateUtil.formatDiff(DateUtil.today(), time, 1);
        if (diff != null && !diff.equals("")) {
            return diff;
        }
        return "0";
    }

    /**
     * Looks up and wires every view, sets the initial texts and runs the first permission check;
     * it reads root, so it runs only after inflation in onCreateView.
     */
    private void initView() {

        rlVideoNew = root.findViewById(AppResources.id.video_new_rl);
        // The "new" badge on video clean stays visible until handleTask stores
        // SP_FIRST_CLICK_VIDEO_CLEAN on the first video-clean tap.
        if ((boolean) PreferenceUtil.get(getContext(), "SP_FIRST_CLICK_VIDEO_CLEAN", false)) {
            rlVideoNew.setVisibility(View.GONE);
        } else {
            rlVideoNew.setVisibility(View.VISIBLE);
        }
        ivBattery = root.findViewById(AppResources.id.battery_rl);
        ivBattery.setOnClickListener(this);

        llSuggestion = root.findViewById(AppResources.id.optimization_suggestion_ll);

        mainScrollView = root.findViewById(AppResources.id.main_scroll);
        titleLayout = root.findViewById(AppResources.id.title_rl);
        mainScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Once the scroll passes the height of the clean block minus the title bar, the
                // title gets the shape background, and above that it is transparent; both sides go
                // from px to dp and back, so they are compared after the same rounding.
                int y = AdViewUtils.pxToDp(getContext(), scrollY);
                int dp = AdViewUtils.dpToPx(getContext(), y);
                int ll = AdViewUtils.pxToDp(getContext(), cleanLayout.getHeight() - titleLayout.getHeight());
                if (dp > AdViewUtils.dpToPx(getContext(), ll)) {
                    titleLayout.setBackgroundResource(AppResources.drawable.clear_title_shape);
                } else {
                    titleLayout.setBackgroundResource(AppResources.color.transparent);
                }
            }
        });


        rlAutoOpen = root.findViewById(AppResources.id.auto_open_rl);
        rlNotice = root.findViewById(AppResources.id.notice_rl);
        rlAutoOpen.setOnClickListener(this);
        rlNotice.setOnClickListener(this);

        flGuide = root.findViewById(AppResources.id.fl_guide);
        ivPermission = root.findViewById(AppResources.id.permission_iv);
        // The shake starts before the icon's visibility is decided further down, so it also runs
        // on an icon that ends up hidden.
        shakeView(ivPermission);
        mainSdContainer = root.findViewById(AppResources.id.main_btn_sd_container);
        mainSdContainer.setOnClickListener(this);
        ivSetting = root.findViewById(AppResources.id.setting_iv);
        ivSetting.setOnClickListener(this);
        ivPermission.setOnClickListener(this);
        mRecyclerView = root.findViewById(AppResources.id.ad_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new AdAdapter(mContext, 0);
        mRecyclerView.setAdapter(adapter);

        // The handler holds the fragment only weakly, so delayed size messages do not keep a
        // destroyed fragment alive.
        updateUiHandler = new UpdateHandler(this);

        mainBtnWxContainer = root.findViewById(AppResources.id.main_btn_wx_container);


        btn = root.findViewById(AppResources.id.btn);
        defaultView = root.findViewById(AppResources.id.default_view);
        view5 = root.findViewById(AppResources.id.scan_center_view);
        btnProgressBar = root.findViewById(AppResources.id.btn_progress_bar);
        tvUnit = root.findViewById(AppResources.id.unit);
        tvNum = root.findViewById(AppResources.id.num);
        tvCleanEnd = root.findViewById(AppResources.id.clean_end);
        tvScanDetail = root.findViewById(AppResources.id.scan_detail);

        ivSpeedupIcon = root.findViewById(AppResources.id.main_btn_speedup_icon);
        mainBtnSpeedup = root.findViewById(AppResources.id.main_btn_speedup);
        LinearLayout mainBtnSpeedupContainer =
                root.findViewById(AppResources.id.main_btn_speedup_container);
        mainBtnSpeedupContainer.setOnClickListener(this);

        tvScanDetail.setText(AppResources.string.clear_sdk_scan);
        tvScanDetail.setOnClickListener(this);
        btn.setOnClickListener(this);
        mainBtnWxContainer.setOnClickListener(this);
        // The scan-centre view stays hidden until onStartScan shows it.
        view5.setVisibility(View.GONE);

        updateTime();

        // SP_FIRST_INTO2 is false on a first launch, so the default title shows and changeMem
        // stores true; later launches show the usage percent.
        nextToH5 = (boolean) PreferenceUtil.get(mContext, "SP_FIRST_INTO2", false);
        changeMem(nextToH5, true);

        /*杀毒入口*/
        antivirusLayout = root.findViewById(AppResources.id.antivirus_ll);
        antivirusLayout.setOnClickListener(this);

        ImageView game_icon_iv = root.findViewById(AppResources.id.game_icon_iv);
        // The game icon is shown and wired only when appMode is 2; otherwise it keeps its layout
        // visibility and has no click handler.
        if (AppConfig.appMode == 2) {
            game_icon_iv.setVisibility(View.VISIBLE);
            game_icon_iv.setOnClickListener(v -> {
                onGameIconClick(v);
            });
        }
        hasNewMessage();

        try {
            // Second attempt for the case where the AdLoader constructor threw in onCreate.
            if (mAdLoader == null) {  /*多一层容错*/
                mAdLoader = new AdLoader(mContext, false, null, null, mListener, null, null);
            }
            stringMapper = new StringMapper();
            // Raw statuses of permissions 11, 5, 28 and 24 are reported before they are mapped.
            int status11 = mAdLoader.getStatus(11);
            StatsReporter.reportQxZt(getContext(), "11", status11 + "");
            int status5 = mAdLoader.getStatus(5);
            StatsReporter.reportQxZt(getContext(), "5", status5 + "");
            int status28 = mAdLoader.getStatus(28);
            StatsReporter.reportQxZt(getContext(), "28", status28 + "");
            int status24 = mAdLoader.getStatus(24);
            StatsReporter.reportQxZt(getContext(), "24", status24 + "");
            // The warning icon is hidden only when none of the four statuses maps to level 0. The
            // guide appears only when SP_FIRST_INTO was stored as true, and the flag is cleared so
            // it shows once.
            if (!(getStatusLevel(status11) == 0 || getStatusLevel(status5) == 0 ||
                    getStatusLevel(status28) == 0 || getStatusLevel(status24) == 0)) {
                ivPermission.setVisibility(View.GONE);
            } else {
                if ((boolean) PreferenceUtil.get(mContext, "SP_FIRST_INTO", false)) {
                    PreferenceUtil.put(getContext(), "SP_FIRST_INTO", false);
                    flGuide.setVisibility(View.VISIBLE);
                }
                ivPermission.setVisibility(View.VISIBLE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        cleanLayout = root.findViewById(AppResources.id.clean_ll);
        // 拦截点击，防止穿透到下层
        cleanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Both entries use this fragment's onClick, which starts RemoveWaterActivity or
        // RemoveDustActivity.
        root.findViewById(AppResources.id.remove_water).setOnClickListener(this);
        root.findViewById(AppResources.id.remove_dust).setOnClickListener(this);
    }

    /**
     * The activity may be null here; openIconAction returns at once in that case.
     */
    private void onGameIconClick(View view) {
        Activity activity = getActivity();
        openIconAction(activity);

    }

    /**
     * Reads the first object of the KEY_ICON_CONF JSON array. Type "2" opens its url in a web
     * view, type "3" opens or downloads an app, and other types, or a type-"2" entry with an empty
     * url, fall through to the mini-game launch. Nothing happens when the config is empty.
     */
    public static void openIconAction(Activity activity) {
        if (activity == null) {
            return;
        }
        String config = (String) Prefs.get("KEY_ICON_CONF", "");
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONArray array = new JSONArray(config);
                JSONObject object = array.getJSONObject(0);
                String type = object.optString("type", "1");
                switch (type) {
                    case "2":
                        String url = object.optString("url", "");
                        if (!TextUtils.isEmpty(url)) {
                            SimpleWebViewActivity.start(activity, url.toString(), "");
                            return;
                        }
                        break;
                    case "3":
                        // getString throws when a key is missing; the outer catch then ends the
                        // method without launching anything.
                        String action = object.getString("deeplink");
                        String down_url = object.getString("down_url");
                        if (TextUtils.isEmpty(action))
                            break;
                        int startPkg = action.indexOf("@");
                        int endPkg = action.indexOf("#");

                        if (startPkg == -1 || endPkg == -1) {
                            break;
                        }
                        try {
                            // When '#' comes before '@' the substring throws; the inner catch
                            // swallows it and the code goes on to the mini-game launch.
                            String pkg = action.substring(startPkg + 1, endPkg);
                            String deeplink = action.substring(endPkg + 1);

                            if (DeepLinkUtils.isAppInstalled(pkg)) {
                                DeepLinkUtils.open(activity, deeplink, pkg, null);
                            } else {
                                // The app is missing, so its download url is handed to
                                // DownloadTask instead of the deep link.
                                new DownloadTask()
                                        .execute(new String[]{down_url});
                            }
                            return;
                        } catch (Exception e) {
                            // 解析失败时走下面的小游戏流程
                        }
                }
                String accessKey = (String) Prefs.get(activity, "KEY_ACCESS_KEY",
                        "");
                // With no stored access key, a key is fetched first; the launch runs only for a
                // non-empty response, and fetch errors are ignored.
                if (TextUtils.isEmpty(accessKey)) {
                    CloudConfig.fetchAccessKey(activity,
                            new NetworkRequest.ResponseCallback<String>() {
                                @Override
                                public void onResponse(String response) {
                                    if (!TextUtils.isEmpty(response)) {
                                        launchMiniGame(activity, response);
                                    }
                                }

                                @Override
                                public void onError(Call response, Exception e) {

                                }
                            });
                } else {
                    launchMiniGame(activity, accessKey);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Requests a config string and launches the mini-game with the token, uid and nickname from
     * its "data" object. A response code other than 0 stops the launch, and code 401 also clears
     * the stored access key so the next tap fetches a new one.
     */
    public static void launchMiniGame(Activity activity, String accessKey) {


        CloudConfig.requestConfigString(activity,
                new NetworkRequest.ResponseCallback<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Below Lollipop only a notice is shown and no launch is attempted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                JSONObject jo = new JSONObject(response);
                                if (jo.optInt("code", -1) != 0) {
                                    if (jo.optInt("code", -1) == 401) {
                                        Prefs.put(activity, "KEY_ACCESS_KEY", "");
                                        ToastUtil.showError(activity, "发生错误，请重试！");
                                    }
                                    return;
                                }
                                JSONObject data = jo.getJSONObject("data");


                                EmpowerLauncher.getInstance().launch(activity,
                                        "sslocal://microgame?version=v2&app_id=YOUR_APP_ID&scene=131001&version_type=current&query=%7B%22activity_id%22%3A%22100261%22%7D&bdp_log=%7B%22launch_from%22%3A%22pangrowth%22%2C%22location%22%3A%22%22%7D&bdpsum=aa91469",
                                        data.optString("access_token"),
                                        data.optInt("uid"),
                                        data.optString("nickname"),
                                        new LaunchCallback() {
                                            @Override
                                            public void onProgress(int progress) {
                                                AdLogger.log("onDynamicFilesLoading");
                                            }

                                            @Override
                                            public void onReady() {
                                                AdLogger.log("onStart");
                                            }

                                            @Override
                                            public void onPermissionDenied(String permission) {
                                                // The request goes to the activity with code 0, so
                                                // the result reaches the activity; this fragment's
                                                // onRequestPermissionsResult acts only on code 18.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET};
                                                    activity.requestPermissions(permissions, 0);
                                                }
                                            }

                                            @Override
                                            public void onDownloadFailed(int errCode, String txt) {
                                                AdLogger.log("dynamicFilesLoadFailed");
                                            }

                                            @Override
                                            public void onFailure(int errCode, String txt) {
                                                AdLogger.log("tokenInvalidated");
                                            }
                                        });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showNotice(activity, "系统版本过低，不支持");
                        }
                    }

                    @Override
                    public void onError(Call response,
                                          Exception e) {

                    }
                });
    }

    /**
     * With mFirst the current usage percent is recorded and shown. Later calls change the label
     * only while cleanNum is at most 1: a lower reading is shown as it is, otherwise the stored
     * figure drops by a random 1 to 3. For example, stored 70 with a reading of 72 might show 68.
     */
    private void changeMem(boolean mNextToH5, boolean mFirst) {
        if (mNextToH5 && MemoryUtil.usagePercent() != -1) {
            // Setting cleanNum to 0 also restarts the nextNum sequence at 1 for the next memory
            // clean.
            if (mFirst) {
                cleanNum = 0;
                speedupNum = MemoryUtil.usagePercent();
                mainBtnSpeedup.setText("内存使用" + speedupNum + "%");
            } else {
                speedupNum2 = MemoryUtil.usagePercent();
                // After two memory cleans, cleanNum is 2 and the label keeps its value until a
                // call with mFirst resets the counter.
                if (cleanNum <= 1) {
                    if (speedupNum2 < speedupNum) {
                        mainBtnSpeedup.setText("内存使用" + speedupNum2 + "%");
                    } else {
                        if (speedupNum == 0) {
                            speedupNum = MemoryUtil.usagePercent();
                        }
                        Random random = new Random();
                        int yy = random.nextInt(3);
                        yy = yy + 1;
                        speedupNum = speedupNum - yy;
                        mainBtnSpeedup.setText("内存使用" + speedupNum + "%");
                    }
                }
            }
            mainBtnSpeedup.setTextColor(Color.parseColor("#FB4C35"));
            ivSpeedupIcon.setImageDrawable(getResources().getDrawable(AppResources.mipmap.icon_speedup_red_two));
        } else {
            // Also reached when MemoryUtil reports -1; SP_FIRST_INTO2 is stored as true, so the
            // next initView shows the percent.
            mainBtnSpeedup.setText(AppResources.string.mem_clean_title);
            mainBtnSpeedup.setTextColor(Color.parseColor("#2B2F37"));
            ivSpeedupIcon.setImageDrawable(getResources().getDrawable(AppResources.mipmap.icon_speedup_blue_two));
            PreferenceUtil.put(getContext(), "SP_FIRST_INTO2", true);
        }
    }


    /**
     * A stored SP_CLEAN_TIME of "0" means no clean was recorded, and the default tip is shown;
     * otherwise the elapsed-time text from formatCleanTime is placed in the message.
     */
    private void updateTime() {
        String lastTime = (String) PreferenceUtil.get(mContext,
                "SP_CLEAN_TIME", "0");
        if (!lastTime.equals("0")) {
            String timeDiff = formatCleanTime(lastTime);
            if (timeDiff == null || timeDiff.equals("0")) {
                defaultView.setText(AppResources.string.clear_sdk_clear_end_tips2);
            } else {
                defaultView.setText("已有" + timeDiff + "未进行手机清理啦~");
            }
        } else {
            defaultView.setText(AppResources.string.clear_sdk_clear_end_tips2);
        }
    }

    private void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AdViewUtils.ACTION_DISMISS);
        filter.addAction(AdViewUtils.ACTION_SHOW);
        mContext.registerReceiver(mMessageReceiver, filter);
    }

    /*
     * 提交Toast到Handler 延时500ms
     * @param content
     * */
    private void showToastDelayed(String content) {
        // what 1 matches the only case mHandler acts on, and the 500 ms delay is applied when the
        // message is posted.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = content;
        mHandler.sendMessageDelayed(msg, 500);
    }

    /**
     * Requests the ad slot "main_1"; loaded views go to the RecyclerView adapter, and exposure,
     * click and close events are reported as the provider name plus "_pv", "_click" or "_close".
     */
    private void loadMainAd() {
        if (mContext != null) {
            AdManager2.loadAd(mContext, "main_1", new FeedTemplateAdCallback() {
                @Override
                public void onAdLoaded(AdInfo info, List<View> views) {
                    StatsReporter.reportHomeAd(mContext, "request_yes", info.getCodeId());
                    adapter.setAdViews(views);
                }

                @Override
                public void onAdFailed(AdInfo info, int errorCode, String errorMsg) {
                    // A failed load is reported only when info is present.
                    if (info != null) {
                        StatsReporter.reportHomeAd(mContext, "request_no", info.getCodeId());
                    }
                }
            }, new AdInteractionListener() {

                @Override
                public void onAdStart(AdInfo info, View adView) {
                }

                @Override
                public void onAdEnd(AdInfo info, View adView) {
                }

                @Override
                public void onAdExposed(AdInfo info, View adView) {
                    info.getCodeId();
                    info.getAdProvider();
                    StatsReporter.reportHomeAd(mContext, AdViewUtils.providerName(info.getAdProvider()) + "_pv", info.getCodeId());
                }

                @Override
                public void onAdClicked(AdInfo info, View adView) {
                    StatsReporter.reportHomeAd(mContext, AdViewUtils.providerName(info.getAdProvider())
                            + "_click", info.getCodeId());
                }

                @Override
                public void onAdClickedExtra(AdInfo info, View adView) {
                    StatsReporter.reportHomeAd(mContext, AdViewUtils.providerName(info.getAdProvider()) + "_click",
                            info.getCodeId());
                }

                @Override
                public void onAdClosed(AdInfo info, View adView) {
                    StatsReporter.reportHomeAd(mContext, AdViewUtils.providerName(info.getAdProvider())
                            + "_close", info.getCodeId());
                }

                @Override
                public void onAdSkipped(AdInfo info, View adView) {
                }

                @Override
                public void onAdError(AdInfo info, int errorCode, String errorMsg) {
                }

                @Override
                public void onAdRenderError(AdInfo info, int errorCode, String errorMsg) {
                }
            }, null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.id.btn) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            // Without the required permissions the tap only asks for them with request code 18,
            // and onRequestPermissionsResult then repeats the trash task.
            if (!BaseActivity.hasPermissions(activity, AdViewUtils.REQUIRED_PERMISSIONS)) {
                requestPermissions(AdViewUtils.REQUIRED_PERMISSIONS, 18);
                return;
            }
            handleTask(MODE_TRASH);
        } else if (id == AppResources.id.scan_detail) {
            if (tvScanDetail != null &&
                    tvScanDetail.getText().toString().equals(getString(AppResources.string.clear_sdk_clear_detail) + " >")) {
                StatsReporter.reportRecommend(mContext, "lookup_click");
                startActivityForResult(new Intent(mContext, TrashClearActivity.class), 4);
            }
        } else if (id == AppResources.id.permission_iv) {
            StatsReporter.reportRecommend(mContext, "warn_click");
            flGuide.setVisibility(View.GONE);
            // The guide overlay is hidden as soon as the user opens the permission screen,
            // whatever the result.
            startActivityForResult(new Intent(mContext, UnopenPermissActivity.class), 6);
        } else if (id == AppResources.id.main_btn_wx_container) {
            //微信清理入口
            StatsReporter.reportRecommend(mContext, "wxclean_click");
            startActivityForResult(new Intent(mContext, RealScanActivity.class), 6);
        } else if (id == AppResources.id.main_btn_speedup_container) {
            //手机加速入口
            StatsReporter.reportRecommend(mContext, "quick_click");
            handleTask(MODE_MEM_CLEAN);
        } else if (id == AppResources.id.battery_rl) {
            //超强省电
            StatsReporter.reportRecommend(mContext, "elec_click");
            handleTask(MODE_BATTERY);
        } else if (id == AppResources.id.setting_iv) {
            // 设置
            StatsReporter.reportRecommend(mContext, "set_click");
            startActivityForResult(new Intent(mContext, SettingMoreCleanActivity.class), 6);
        } else if (id == AppResources.id.auto_open_rl) {
            //跳转自启界面
            try {
                // The tapped flag is saved before the status check, so from now on hasNewMessage
                // shows this row only for a raw status of 2, even if the setting was not opened.
                PreferenceUtil.put(mContext, "SP_MAIN_FIRST_AUTO", true);
                int status = mAdLoader.getStatus(11);
                if (getStatusLevel(status) == 0) {
                    mAdLoader.openSetting(11);
                    StatsReporter.reportRecommend(mContext, "zqdqx_click");
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (id == AppResources.id.notice_rl) {
            // 跳转到通知权限界面
            try {
                // The same rule applies to the notice row: after this tap it stays visible only
                // for a raw status of 2.
                PreferenceUtil.put(mContext, "SP_MAIN_FIRST_NOTICE", true);
                int status28 = mAdLoader.getStatus(28);
                if (getStatusLevel(status28) == 0) {
                    StatsReporter.reportRecommend(mContext, "tzqx_click");
                    mAdLoader.openSetting(28);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (id == AppResources.id.main_btn_sd_container) {
            // 短视频清理
            StatsReporter.reportRecommend(mContext, "videoclean_click");
            // handleTask also stores the first-tap flag for video clean and hides the "new" badge.
            handleTask(MODE_VIDEO);
        } else if (id == AppResources.id.antivirus_ll) {
            // 杀毒入口
            StatsReporter.reportRecommend(mContext, "antivirus_click");
            startActivity(new Intent(mContext, AntivirusActivity.class));
        } else if (id == AppResources.id.remove_water) {
            StatsReporter.reportRecommend(mContext, "remove_water_click");
            startActivity(new Intent(mContext, RemoveWaterActivity.class));
        } else if (id == AppResources.id.remove_dust) {
            StatsReporter.reportRecommend(mContext, "remove_dust_click");
            startActivity(new Intent(mContext, RemoveDustActivity.class));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty permissions array, for example after an interrupted request, leaves runTask
        // false, and nothing runs.
        if (requestCode == 18) {
            // Each entry is handled on its own. A denied write-storage entry shows the guide, and
            // every other entry, whether granted or a different permission, asks for handleTask,
            // which then runs once after the loop.
            boolean runTask = false;
            for (int i = 0; i < permissions.length; i++) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    CoinPrompt.showPermissionGuide(getActivity());
                } else {
                    runTask = true;
                }
            }
            if (runTask) {
                handleTask(MODE_TRASH);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }


    /**
     * 处理各功能入口的点击，权限受限时弹出提示
     *
     * @return 使用情况权限未被拒绝时返回 true
     */
    public boolean handleTask(int module) {
        int level = 0;
        // level holds the raw status of permission 24, not its getStatusLevel mapping; only a raw
        // 2 counts as restricted in this method.
        level = mAdLoader.getStatus(24);
        String tip = "";
        if (MODE_TRASH == module) {

            // Only the first trash tap made with sign 1 and status 2 shows the restriction dialog
            // instead of acting. Later taps go to nextAction at any status.
            if ((boolean) PreferenceUtil.get(mContext, "SP_FIRST_CLICK_START_SCAN", true)) {
                if (sign == 1) {
                    if (level == 2) {
                        CoinPrompt.showDialog(mContext, "垃圾清理、一键加速等功能均受到限制，需要手动开启权限", new CoinPrompt.DialogCallback() {

                            @Override
                            public void onConfirm(String value) {
                                try {
                                    mAdLoader.openSetting(24);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        nextAction();
                    }
                    // The first-tap flag is cleared only on the sign-1 path, so a first tap made
                    // while sign is 2 or 3 leaves it set.
                    PreferenceUtil.put(mContext, "SP_FIRST_CLICK_START_SCAN", false);
                } else {
                    nextAction();
                }

            } else {
                nextAction();
            }
        } else if (level == 2) {
            if (MODE_MEM_CLEAN == module) {
                tip = "垃圾清理、一键加速等功能均受到限制，需要手动开启权限";
            } else if (MODE_BATTERY == module) {
                tip = "超强省电功能受限，需手动开启权限";
            } else if (MODE_VIDEO == module) {
                tip = "短视频清理功能受限，需要手动开启权限";
            }
            // The dialog needs an attached activity; when detached, the tap does nothing.
            if (getActivity() != null) {
                CoinPrompt.showDialog(getActivity(), tip, new CoinPrompt.DialogCallback() {
                    @Override
                    public void onConfirm(String value) {
                        try {
                            mAdLoader.openSetting(24);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            if (MODE_MEM_CLEAN == module) {
                // 记录点击次数
                increaseCleanClickCount();

                // Same choice of memory-clean screen as in handleAction, but with isDialog false;
                // only MemClearTwoActivity has its transition animation removed.
                if ((boolean) PreferenceUtil.get(mContext, "SP_AUTO_CLEAN_TYPE", true)) {
                    Intent intent = new Intent(mContext, MemClearTwoActivity.class);
                    intent.putExtra("MemCleanNum", nextNum());
                    intent.putExtra("isDialog", false);
                    startActivityForResult(intent, 5);
                    getActivity().overridePendingTransition(0, 0);
                } else {
                    Intent intent = new Intent(mContext, MemClearActivity.class);
                    intent.putExtra("MemCleanNum", nextNum());
                    intent.putExtra("isDialog", false);
                    startActivityForResult(intent, 5);
                }
            } else if (MODE_BATTERY == module) {
                Intent intent = new Intent(mContext, ScanAppActivity.class);

                intent.putExtra("startType", !"simple".equals(scanStartType) ? "full" : "simple");
                intent.putExtra("startFrom", scanStartFrom);

                startActivityForResult(intent, 6);
            } else if (MODE_VIDEO == module) {
                PreferenceUtil.put(mContext, "SP_FIRST_CLICK_VIDEO_CLEAN", true);
                rlVideoNew.setVisibility(View.GONE);
                // flag is recomputed only when a package list is stored, so an empty store keeps
                // the result of the previous check.
                String json = (String) PreferenceUtil.get(mContext, "SP_PACKAGE_LIST_JSON", "");
                if (json != null && !json.equals("")) {
                    List<String> list = JsonUtils.parseList(json);
                    flag = hasInstalledApps(mContext, list);
                }
                // videoNum 0 is sent when no listed app is installed or a video clean was already
                // recorded today; a stored time of "0" or an earlier day starts the scan without
                // it.
                if (flag) {
                    String smallVideoTime = (String) PreferenceUtil.get(mContext, "SP_SMALL_VIDEO_CLEAN_TIME", "0");
                    if (smallVideoTime.equals("0")) {
                        startActivityForResult(new Intent(mContext, SmallVideoScanActivity.class), 6);
                    } else {
                        if (DateUtil.isSameDay(DateUtil.today(), smallVideoTime)) {
                            Intent intent = new Intent(mContext, SmallVideoScanActivity.class);
                            intent.putExtra("videoNum", 0);
                            startActivityForResult(intent, 6);
                        } else {
                            startActivityForResult(new Intent(mContext, SmallVideoScanActivity.class), 6);
                        }
                    }
                } else {
                    Intent intent = new Intent(mContext, SmallVideoScanActivity.class);
                    intent.putExtra("videoNum", 0);
                    startActivityForResult(intent, 6);
                }
            }
        }
        // True unless the raw status of permission 24 is 2, whichever module was asked for.
        return level != 2;
    }



    /**
     * Runs the button action for the current sign and then sends a click stat chosen from sign.
     */
    public void nextAction() {
        handleBtnClick(sign);
        if (sign == 1) {
            StatsReporter.reportRecommend(mContext, "start_click");
        } else if (sign == 2) {
            StatsReporter.reportRecommend(mContext, "stop_click");
        } else if (sign == 3) {
            StatsReporter.reportRecommend(mContext, "clean_click");
        }
    }

    /**
     * 记录优化点击次数
     */
    private void increaseCleanClickCount() {
        // The counter is reset to 0 in onCreate and, when SP_CLEAN_APK_USER is false, after each
        // memory-clean result; onActivityResult compares it with 2.
        int cleanClickNum = (int) PreferenceUtil.get(mContext, "SP_CLEAN_CLICK_NUM", 0) + 1;
        PreferenceUtil.put(mContext, "SP_CLEAN_CLICK_NUM", cleanClickNum);
    }

    /**
     * 依次返回 1、2、3，之后在 2 与 3 之间交替
     */
    private int nextNum() {
        // Trace: calls give 1, 2, 3, then 4 becomes 4 % 2 + 2 = 2, 5 gives 3, 6 gives 2; changeMem
        // resets cleanNum, which starts the sequence again at 1.
        cleanNum++;
        return cleanNum > 3 ? cleanNum % 2 + 2 : cleanNum;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 4 comes from TrashClearActivity and CleanActivity; results are read back only when
        // the scan has finished, so a running scan goes on updating the view itself.
        if (requestCode == 4 && iClear.isScanFinished()) {
            onModuleEnd();
        } else if (requestCode == 5) {
            // Always called with true here, whatever nextToH5 is, so the percent label is
            // recomputed after every memory-clean result.
            changeMem(true, false);
            if ((boolean) PreferenceUtil.get(mContext, "SP_CLEAN_APK_USER", true)) {
                if ((int) PreferenceUtil.get(mContext, "SP_CLEAN_CLICK_NUM", 0) == 2) {
                    final int temp = (int) PreferenceUtil.get(mContext, "SP_CLEAN_APK_INSTALL_NUM", 0);
                    // When SP_CLEAN_APK_INSTALL_NUM is 3 the method returns here.
                    if (temp == 3)
                        return;
                    String cleanTime = (String) PreferenceUtil.get(mContext, "SP_AUTO_CLEAN_TIME", "0");
                }
            } else {
                onReady();
                PreferenceUtil.put(mContext, "SP_CLEAN_CLICK_NUM", 0);
            }
        } else if (requestCode == 6 && nextToH5) {
            changeMem(true, true);
        }
    }

    /**
     * Reads the scanner's results again after a detail or clean screen returns. A zero total or an
     * empty clear list goes back to the start state with the end text; otherwise the button offers
     * clean again and the size is redrawn.
     */
    private void onModuleEnd() {
        totalSize = iClear.getResultInfo().size;
        shownSize = totalSize;
        if (shownSize == 0) {
            tvCleanEnd.setVisibility(View.VISIBLE);
            defaultView.setVisibility(View.GONE);
            view5.setVisibility(View.GONE);
            sign = 1;
            handleButtonStatus(sign);
            trashLevel = 3;
            cleanNumStr = "0";
        } else {
            if (iClear.getClearList().size() == 0) {
                defaultView.setVisibility(View.GONE);
                view5.setVisibility(View.GONE);
                tvCleanEnd.setVisibility(View.VISIBLE);
                sign = 1;
                handleButtonStatus(sign);
                trashLevel = 3;
                cleanNumStr = "0";
            } else {
                sign = 3;
                handleButtonStatus(sign);
                refreshSize();
            }
        }
        // The elapsed-time tip and the notification are refreshed in every branch.
        updateTime();
        buildNotifIntent();
    }

    /**
     * Checks whether a data directory exists under /data/data for the given package name; the
     * result depends only on File.exists.
     */
    public static boolean isPackageInstalled(String packagename) {
        File file = new File("/data/data/" + packagename);
        return file.exists();
    }

    /**
     * Sets the label for states 1 to 3 and resets the text colour to the same green in all three,
     * which undoes the white set during a long scan; other values change nothing.
     */
    private void handleButtonStatus(int status) {
        switch (status) {
            case 1:
                btn.setText(AppResources.string.clear_sdk_start_scan);
                btn.setTextColor(Color.parseColor("#49C56D"));
                break;
            case 2:
                btn.setText(AppResources.string.clear_sdk_stop_scan);
                btn.setTextColor(Color.parseColor("#49C56D"));
                break;
            case 3:
                btn.setText(AppResources.string.clear_sdk_clear_start);
                btn.setTextColor(Color.parseColor("#49C56D"));
                break;
            default:
                break;
        }
    }

    /**
     * 根据当前扫描状态激活下一个动作(开始/停止/清理)
     *
     * @param status
     */
    private void handleBtnClick(int status) {
        // Case 1 sets sign to 2 even when a scan started in onCreate is still running and no
        // restart happens. Case 2 cancels the scan and goes to 1 or 3 depending on whether the
        // formatted selected size is "0". Case 3 opens CleanActivity with code 4, or shows a toast
        // when nothing is selected.
        switch (status) {
            case 1:
                if (unoutSize) {
                    if (iClear.isScanFinished()) {
                        restartScan();
                    }
                } else {
                    restartScan();
                }
                sign = 2;
                handleButtonStatus(sign);
                break;
            case 2:
                // Set before cancelling so that, if the cancelled scan reports zero size,
                // onFinishScan shows the default hint rather than the end text.
                clearScan = true;
                iClear.cancelScan();
                if (FormatUtils.getFormatSizeSource(iClear.getResultInfo().selectedSize)[0].equals("0")) {
                    sign = 1;
                } else {
                    sign = 3;
                }
                handleButtonStatus(sign);
                break;
            case 3:
                if (iClear.getClearList().size() == 0) {
                    Toast.makeText(mContext, AppResources.string.clear_sdk_please_selected_trash, Toast.LENGTH_SHORT).show();
                } else {
                    startActivityForResult(new Intent(mContext, CleanActivity.class), 4);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets the size state and the view for a new scan; the what 0 message starts the
     * UpdateHandler loop, which repeats every 50 ms until finished is set.
     */
    private void onStartScan() {
        Log.d("CleanFragment", "开始了");
        clearScan = false;
        finished = false;
        totalSize = 0;
        shownSize = 0;
        // With totalSize just set to 0, this also sets cleanNumStr and cleanUniStr to the
        // formatted zero.
        refreshSize();
        btnProgressBar.setProgress(0);
        btnProgressBar.setMax(100);
        btnProgressBar.setVisibility(View.VISIBLE);
        updateUiHandler.sendEmptyMessage(0); // 开始
        view5.setVisibility(View.VISIBLE);
        tvScanDetail.setText(AppResources.string.clear_sdk_scan);
        tvCleanEnd.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
        sign = 2;
        handleButtonStatus(sign);
    }

    /**
     * Updates both the text views and the strings that buildNotifIntent sends; the notification
     * itself is not sent here.
     */
    private void refreshSize() {
        String[] strings = FormatUtils.getFormatSizeSource(totalSize);
        tvNum.setText(strings[0]);
        tvUnit.setText(strings[1]);
        cleanNumStr = strings[0];
        cleanUniStr = strings[1];
    }

    /**
     * 开始扫描
     */
    private void restartScan() {
        // Any clean and any scan in progress are cancelled before a new scan starts; scaning stays
        // true until onFinishScan.
        iClear.cancelClear();
        iClear.cancelScan();
        iClear.scan();
        scaning = true;
    }

    /**
     * Builds a log text of total and selected size plus one line for each known category type (31
     * to 36 and 323). Unknown types are skipped, a later category of the same type replaces an
     * earlier one, and the lines keep a fixed order whatever order the list has.
     */
    private String buildSummaryText(IClear iClear) {
        ResultSummaryInfo resultInfo = iClear.getResultInfo();
        String systemTrash = "";
        String header = "总大小：" + FormatUtils.formatTrashSize(resultInfo.size)
                + " 勾选的：" + FormatUtils.formatTrashSize(resultInfo.selectedSize) + "\n";
        String cacheTrash = "";
        String advertiseTrash = "";
        String remains = "";
        String apkTrash = "";
        String bigFile = "";
        String memory = "";

        for (TrashCategory trashCategory : iClear.getCategoryList()) {
            String detail = FormatUtils.formatTrashSize(trashCategory.selectedSize) + "/"
                    + FormatUtils.formatTrashSize(trashCategory.size) + " 数量：" + trashCategory.count;
            switch (trashCategory.type) {
                case 31:
                    memory = "\n内存垃圾 :" + detail;
                    break;
                case 32:
                    cacheTrash = "\n缓存垃圾:" + detail;
                    break;
                case 33:
                    remains = "\n残留垃圾:" + detail;
                    break;
                case 34:
                    apkTrash = "\n安装包 :" + detail;
                    break;
                case 35:
                    bigFile = "\n大文件 :" + detail;
                    break;
                case 36:
                    systemTrash = "\n系统垃圾:" + detail;
                    break;
                case 323:
                    advertiseTrash = "\n广告垃圾:" + detail;
                    break;
                default:
                    break;
            }
        }
        return header + systemTrash + cacheTrash + advertiseTrash + remains + apkTrash + bigFile + memory;
    }

    private void onFinishScan(boolean cancel) {

        // Once the activity is gone or finishing, the result is dropped and the view is not
        // touched.
        if (getActivity() == null || getActivity().isFinishing()) return;
        // Removing the queued message and setting finished together stop the size loop, even if a
        // message was already being handled.
        updateUiHandler.removeMessages(0);
        finished = true;
        tvScanDetail.setText(getString(AppResources.string.clear_sdk_clear_detail) + " >");
        btnProgressBar.setVisibility(View.GONE);
        totalSize = iClear.getResultInfo().size;
        shownSize = totalSize;
        refreshSize();
        String[] strings = FormatUtils.getFormatSizeSource(shownSize);
        // finished is true here, so a non-zero size in a unit other than MB or GB opens
        // CleanActivity straight away.
        chooseIntentAndHander(strings[0], strings[1], finished);

        // A formatted size of "0" returns to the start state; clearScan tells a user-stopped scan,
        // which shows the default hint, from a finished empty scan, which shows the end text.
        if (strings[0].equals("0")) {
            sign = 1;
            if (clearScan) {
                clearScan = false;
                defaultView.setVisibility(View.VISIBLE);
                view5.setVisibility(View.GONE);
                tvCleanEnd.setVisibility(View.GONE);
            } else {
                defaultView.setVisibility(View.GONE);
                view5.setVisibility(View.GONE);
                tvCleanEnd.setVisibility(View.VISIBLE);
            }
            cleanNumStr = "0";
        } else {
            sign = 3;
        }

        handleButtonStatus(sign);
        scaning = false;
        buildNotifIntent();

        /*扫描过程中用户已请求清理，扫描正常结束后继续清理*/
        if (!cancel && bStartClean) {
            bStartClean = false;
            // sign is forced to 3 so handleBtnClick takes the clean branch, which only shows a
            // toast when the clear list is empty.
            sign = 3;
            handleBtnClick(sign);
        }
    }

    private void startUpdateSize() {
        if (!finished) {
            // Each tick moves 1/20 of the remaining gap using integer division. For example, total
            // 2000 from 0 gives 100, 195, 285 and so on; once the gap is under 20 the step is 0,
            // and the number stays there until onFinishScan sets the exact size.
            shownSize += (totalSize - shownSize) / 20;
            String[] strings = FormatUtils.getFormatSizeSource(shownSize);
            tvNum.setText(strings[0]);
            tvUnit.setText(strings[1]);
            updateUiHandler.sendEmptyMessageDelayed(0, 50);
        }
    }

    private void chooseIntentAndHander(String cleanNum, String cleanUni, boolean needDaley) {
        try {
            // MB sizes above 500 give level 2, above 300 give 1, and others give 3; any GB size
            // gives 2. For example "350" MB gives 1. Other units give 3 and may open the clean
            // screen. A number that does not parse leaves trashLevel unchanged and opens nothing.
            float size = Float.parseFloat(String.format(Locale.CHINA, cleanNum));
            if (cleanUni.equals("MB")) {
                if (size > 500.0F) {
                    trashLevel = 2;
                } else if (size > 300.0F) {
                    trashLevel = 1;
                } else {
                    trashLevel = 3;
                }
                refreshTrashLevel();
            } else if (cleanUni.equals("GB")) {
                trashLevel = 2;
                refreshTrashLevel();
            } else {
                trashLevel = 3;
                refreshTrashLevel();
                if (needDaley && size > 0.0F) {
                    startActivityForResult(new Intent(mContext, CleanActivity.class), 4);
                }
            }
        } catch (NumberFormatException e) {
            e.getStackTrace();
        }
    }

    /**
     * Public entry used to run one of the action strings handled by handleAction.
     */
    public void doAction(String action) {
        handleAction(action);
    }

    /**
     * Rotates the view around its centre, 0 to 30 degrees and then 30 to -30, 300 ms each,
     * chaining the two halves. animCount starts at 1: the first half raises it and stops above 4,
     * and the second half stops above 3, so each half runs three times on the first call.
     */
    public void shakeView(ImageView imageView) {
        RotateAnimation firstAnim = new RotateAnimation(0f, 30f, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        //设置插值器
        firstAnim.setInterpolator(new LinearInterpolator());
        firstAnim.setDuration(300);

        RotateAnimation secondAnim = new RotateAnimation(30f, -30f, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        //设置插值器
        secondAnim.setInterpolator(new LinearInterpolator());
        secondAnim.setDuration(300);


        firstAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animCount++;
                if (animCount > 4) {
                    return;
                }
                imageView.startAnimation(secondAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        secondAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animCount > 3) {
                    return;
                }
                imageView.startAnimation(firstAnim);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        imageView.startAnimation(firstAnim);
    }

    /**
     * Returns true when at least one listed package is installed; a null or empty list gives
     * false.
     */
    public static boolean hasInstalledApps(Context context, List<String> list) {
        int count = 0;
        if (list != null && list.size() > 0) {
            for (String pkg : list) {
                if (PackageUtils.isInstalled(context, pkg)) {
                    count++;
                }
            }
        }
        return count != 0;
    }

    /**
     * Raw statuses 2, 3, 5 and 8 map to 0, which is the value that shows permission rows, icons
     * and prompts in this class; 6 maps to 2; every other status maps to 1.
     */
    public static int getStatusLevel(int status) {
        if (status == 2 || status == 3 || status == 5 || status == 8) {
            return 0;
        }
        if (status == 6) {
            return 2;
        }
        return 1;
    }

    private void onReady() {
    }

    private void refreshTrashLevel() {
    }

    /**
     * Keeps only a weak reference to the fragment, so delayed what 0 messages do not keep it
     * alive; each message runs one startUpdateSize step.
     */
    private static class UpdateHandler extends Handler {
        private final WeakReference<CleanFragment> ref;

        UpdateHandler(CleanFragment page) {
            ref = new WeakReference<>(page);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CleanFragment page = ref.get();
            // A collected fragment ends the loop, because no further message is posted.
            if (page == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    page.startUpdateSize();
                    break;
                default:
                    break;
            }
        }
    }
}
