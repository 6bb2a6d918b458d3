/*
 * Runs an app scan behind an animated progress display, then routes to the next screen. onCreate
 * reads startType and startFrom from the intent, binds the views, starts the intro animation,
 * registers with the AppScanner singleton and starts the scan. Callbacks then drive the flow.
 * onScanEvent with event 1 starts ProgressTracker over at most the first four apps. Each
 * onItemScanned advances the bar and swaps the centre icon through ScanAnimator. A successful
 * onScanFinished plays the exit animation, whose end calls openNextScreen. That method does one of
 * three things: it runs appLoadTask to preselect apps and bank estimated minutes, sends the list
 * to SelectActivity, or falls back to NoSleepAppActivity when nothing was found.
 */
package com.gardetro.cleanmaster.batterymaster.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetro.cleanmaster.AppResources;
import com.gardetro.cleanmaster.CleanApplication;
import com.gardetro.cleanmaster.batterymaster.prefs.BatteryPrefs;
import com.gardetro.cleanmaster.batterymaster.utils.AppScanner;
import com.gardetro.cleanmaster.batterymaster.utils.BatteryIconConfig;
import com.gardetro.cleanmaster.batterymaster.utils.ProgressTracker;
import com.gardetro.cleanmaster.batterymaster.utils.ScanAppInfo;
import com.gardetro.cleanmaster.batterymaster.utils.SelectAppInfo;
import com.gardetro.cleanmaster.batterymaster.utils.WhitelistManager;
import com.qihoo.utils.RandomUtils;

import java.util.ArrayList;
import java.util.List;

public class ScanAppActivity extends AppCompatActivity implements View.OnClickListener, ProgressTracker.ProgressListener, AppScanner.ScanListener {
    private View backButtonLayout;
    private ImageView backImage;
    private TextView progressText;
    private MyProgressBar progressBar;
    private ImageView doubleRoundImage;
    private ImageView frontAppImage;
    private ImageView backAppImage;

    private String startType;
    /**
     * The default only survives a missing intent; otherwise readStartIntent overwrites it, with
     * null if the extra is absent.
     */
    private String startFrom = "battery_icon";
    private ScanAnimator scanAnimator = new ScanAnimator();
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: readStartIntent sets BatteryIconConfig.iconName, which initViews reads.
        // The views must also exist before the animator and the scan start.
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_scanapp);
        initStartData();
        initViews();
        registerScanListeners();
    }

    private void registerScanListeners() {
        scanAnimator.startScanAnimation();
        // The listener is added before startScan so callbacks raised by the scan reach this
        // activity.
        AppScanner.getInstance().addListener(this);
        AppScanner.getInstance().startScan(this);
    }

    private void initStartData() {
        readStartIntent();
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from both singletons so neither keeps calling back into a
        // destroyed screen.
        AppScanner.getInstance().removeListener(this);
        ProgressTracker.getInstance().removeListener(this);
        scanAnimator.clearAnimations();
        super.onDestroy();

    }

    /**
     * Keeps state between calls: the brackets rotate 0→180 on one app and 180→0 on the next. The
     * two centre images trade the front and back roles.
     */
    private class ScanAnimator {
        /**
         * Four bracket views, animated in index order with a per-index stagger.
         */
        private final int[] bracketIds = {AppResources.id.bracket_round1, AppResources.id.bracket_round2, AppResources.id.bracket_round3, AppResources.id.bracket_round4};
        private final long rotateDelay = 150;
        private final long rotateDuration = 300;
        private final long bracketStagger = 45;

        /**
         * True only until the first bracket pass, so the brackets fade in just once.
         */
        private boolean fadeIn = true;
        /**
         * Picks the rotation direction and flips after every pass.
         */
        private boolean expanded = true;

        public void startScanAnimation() {
            AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(ScanAppActivity.this, AppResources.anim.scan_icon_zoom_out);
            // Setting the set's duration applies 400 ms to every child animation loaded from the
            // resource.
            animationSet.setDuration(400);

            doubleRoundImage.setVisibility(View.VISIBLE);
            doubleRoundImage.startAnimation(animationSet);
        }

        public void showAppIcon(ScanAppInfo scanAppInfo) {
            PackageManager pm = getPackageManager();
            Drawable appIcon;
            try {
                // Looks the icon up by package name; if the package is not found, the launcher
                // icon is shown instead.
                appIcon = pm.getApplicationIcon(scanAppInfo.pkgName);
                backAppImage.setImageDrawable(appIcon);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                backAppImage.setImageResource(AppResources.drawable.ic_launcher);
            }

            // The animation runs before the swap. backAppImage, which just received the new icon,
            // zooms in while frontAppImage fades out. The swap then makes the visible image the
            // front one for the next call.
            playBracketAnimation();
            // The two center images alternate between front and back for each scanned app.
            ImageView tempImageView = backAppImage;
            backAppImage = frontAppImage;
            frontAppImage = tempImageView;
        }

        /**
         * Equals 4 × 45 + 150 + 300 = 630 ms, the point at which the last bracket finishes
         * rotating. onScanEvent passes it to ProgressTracker as the pacing.
         */
        public long getAnimationDuration() {
            return bracketIds.length * bracketStagger + rotateDelay + rotateDuration;
        }

        private void playBracketAnimation() {
            if (expanded) {
                for (int i = 0; i < bracketIds.length; i++) {
                    AnimationSet animationSet = new AnimationSet(false);
                    if (fadeIn) {
                        Animation alphaAnimation = new AlphaAnimation(0f, 1f);
                        // Fade-ins start at 0, 45, 90 and 135 ms, each lasting 75 ms.
                        alphaAnimation.setStartOffset(i * bracketStagger);
                        alphaAnimation.setDuration(75);
                        alphaAnimation.setFillAfter(true);
                        animationSet.addAnimation(alphaAnimation);
                    }
                    Animation rotateAnimation = new RotateAnimation(0, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    // Rotations start at 150, 195, 240 and 285 ms and last 300 ms each, so the
                    // last one ends at 585 ms.
                    rotateAnimation.setStartOffset(i * bracketStagger + rotateDelay);
                    rotateAnimation.setDuration(rotateDuration);
                    rotateAnimation.setFillAfter(true);
                    animationSet.addAnimation(rotateAnimation);

                    ImageView imageView = (ImageView) findViewById(bracketIds[i]);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.startAnimation(animationSet);
                }
                // After the first pass, later passes skip the fade and reverse the direction.
                fadeIn = false;
                expanded = false;
            } else {
                for (int i = 0; i < bracketIds.length; i++) {
                    AnimationSet animationSet = new AnimationSet(false);
                    Animation rotateAnimation = new RotateAnimation(180.0f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setStartOffset(i * bracketStagger + rotateDelay);
                    rotateAnimation.setDuration(rotateDuration);
                    rotateAnimation.setFillAfter(true);
                    animationSet.addAnimation(rotateAnimation);

                    ImageView imageView = (ImageView) findViewById(bracketIds[i]);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.startAnimation(animationSet);
                }
                expanded = true;
            }


            AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(ScanAppActivity.this, AppResources.anim.scan_icon_disappear);
            // The outgoing front icon disappears over 150 ms.
            animationSet.setDuration(150);
            animationSet.setFillAfter(true);
            frontAppImage.setVisibility(View.VISIBLE);
            frontAppImage.startAnimation(animationSet);

            animationSet = (AnimationSet) AnimationUtils.loadAnimation(ScanAppActivity.this, AppResources.anim.scan_icon_zoom_out);
            // The incoming icon starts at 75 ms and ends at 150 ms, finishing together with the
            // outgoing one.
            animationSet.setStartOffset(75);
            animationSet.setDuration(75);
            animationSet.setFillAfter(true);
            backAppImage.setVisibility(View.VISIBLE);
            backAppImage.startAnimation(animationSet);
        }

        /**
         * Brackets start at 100, 200, 300 and 400 ms and run 400 ms each. The last one ends at 800
         * ms, after the 600 ms ring animation, and that is when exitAction runs.
         */
        public void playExitAnimation(final Runnable exitAction) {
            AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(ScanAppActivity.this, AppResources.anim.scan_icon_quit_disappear);
            animationSet.setDuration(500);
            animationSet.setFillAfter(true);
            frontAppImage.startAnimation(animationSet);
            animationSet = (AnimationSet) AnimationUtils.loadAnimation(ScanAppActivity.this, AppResources.anim.scan_icon_quit_disappear);
            animationSet.setDuration(600);
            animationSet.setFillAfter(true);
            doubleRoundImage.startAnimation(animationSet);
            for (int i = 0; i < bracketIds.length; i++) {
                animationSet = new AnimationSet(false);
                animationSet.setStartOffset(i * 100 + 100);
                animationSet.setDuration(400);
                animationSet.setFillAfter(true);
                Animation myAnimation = new RotateAnimation(360.0f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                Animation alphaAnimation = new AlphaAnimation(1f, 0f);
                // Run the exit action once the last bracket has faded out.
                if (i == (bracketIds.length - 1)) {
                    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // A null action lets the exit animation play without a follow-up.
                            if (exitAction != null) {
                                exitAction.run();
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                animationSet.addAnimation(myAnimation);
                animationSet.addAnimation(alphaAnimation);
                ImageView imageView = (ImageView) findViewById(bracketIds[i]);
                imageView.startAnimation(animationSet);
            }
        }

        /**
         * Clears only the four bracket views; the centre images and the ring keep their
         * animations.
         */
        public void clearAnimations() {
            for (int i = 0; i < bracketIds.length; i++) {
                ImageView imageView = (ImageView) findViewById(bracketIds[i]);
                imageView.clearAnimation();
            }
        }
    }

    private void initViews() {
        backButtonLayout = findViewById(AppResources.id.common_top_back_btn_wraper_layout);
        backImage = (ImageView) findViewById(AppResources.id.common_imageview_back);
        backImage.setOnClickListener(this);

        doubleRoundImage = (ImageView) findViewById(AppResources.id.double_round);
        frontAppImage = (ImageView) findViewById(AppResources.id.front_center_app_img);
        backAppImage = (ImageView) findViewById(AppResources.id.back_center_app_img);
        progressBar = (MyProgressBar) findViewById(AppResources.id.progressBar1);
        progressText = (TextView) findViewById(AppResources.id.progressBar_progress_text);
        progressBar.setProgressTextView(progressText);

        // Hides the back button when the screen was started from the battery icon. readStartIntent
        // sets iconName from startFrom just before this runs.
        if ("battery_icon".equals(BatteryIconConfig.iconName)) {
            backButtonLayout.setVisibility(View.GONE);
        }
    }

    private void readStartIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            startType = intent.getStringExtra("startType");
            startFrom = intent.getStringExtra("startFrom");
            // Copies startFrom into a shared static, where initViews and possibly other screens
            // read it; the value is null when the extra is missing.
            BatteryIconConfig.iconName = startFrom;
        }
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == AppResources.id.common_imageview_back) {
            finish();
        }
    }

    /**
     * A single task instance. Android lets an AsyncTask execute only once, and openNextScreen
     * calls execute on the simple path.
     */
    private AsyncTask<List<ScanAppInfo>, Void, Void> appLoadTask = new AsyncTask<List<ScanAppInfo>, Void, Void>() {
        // Filled on the background thread in loadDataApp and read in doNextStep on the main thread
        // after completion.
        private ArrayList<SelectAppInfo> selectedApps = new ArrayList<>();
        private ArrayList<ScanAppInfo> battetyApps = new ArrayList<>();
        private int savedTime = 0;

        @Override
        protected Void doInBackground(List<ScanAppInfo>... params) {
            return loadDataApp(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            doNextStep(result);
        }

        protected Void loadDataApp(List<ScanAppInfo>... params) {
            // Only the first list passed to execute is used.
            List<ScanAppInfo> scanAppInfos = params[0];
            if (scanAppInfos != null) {
                for (ScanAppInfo scanAppInfo : scanAppInfos) {
                    battetyApps.add(scanAppInfo);
                }
            }

            // With no apps, both selectedApps and savedTime stay empty, so doNextStep adds
            // nothing.
            if (battetyApps.size() == 0) {
                return null;
            }
            List<String> whitePkgNameList = WhitelistManager.loadWhitelist();
            for (ScanAppInfo scanAppInfo : battetyApps) {
                SelectAppInfo info = new SelectAppInfo();
                info.appName = scanAppInfo.appName;
                info.pkgName = scanAppInfo.pkgName;
                // Each app gets a random estimate of RandomUtils.nextInt(10) + 3 minutes;
                // whitelisted apps still draw one, but it is discarded.
                info.powerSaveTime = RandomUtils.nextInt(10) + 3;
                // Whitelisted apps are left out of the selection.
                if (whitePkgNameList != null && whitePkgNameList.contains(scanAppInfo.pkgName)) {
                    continue;
                }
                info.selectStatus = true;
                selectedApps.add(info);
                // Sums only the selected apps; for example, estimates of 5 and 8 add 13 minutes.
                savedTime += info.powerSaveTime;
            }

            return null;
        }

        protected void doNextStep(Void result) {
            // Adds to the stored total that NoSleepAppActivity formats when it is next created.
            BatteryPrefs.setSavedTime(BatteryPrefs.getSavedTime() + savedTime);
            if (selectedApps.size() == 0) {
                Intent intent = new Intent(ScanAppActivity.this, NoSleepAppActivity.class);
                startActivity(intent);
                finish();
            }
            finish();

        }
    };

    @Override
    public boolean onScanEvent(int event, List<ScanAppInfo> apps) {
        boolean result = false;
        // Only event 1 counts as a started scan; any other event shows a failure toast and returns
        // false.
        if (1 == event) {
            // With a null or empty result there is nothing to animate: the bar jumps to full and
            // openNextScreen runs immediately.
            if (apps == null || apps.size() == 0) {
                progressBar.setProgressBySmoothly(100);
                openNextScreen(apps);
            } else {
                ProgressTracker.getInstance().addListener(this);
                int trackStartIndex = 0;
                // Tracks at most four items. For example, 7 apps track indices 0..3, and 2 apps
                // track 0..1.
                int endIndex = (apps.size() <= 4) ? apps.size() : 4;
                int trackEndIndex = endIndex - 1;
                ProgressTracker.getInstance().startTracking(apps, trackStartIndex, trackEndIndex,
                        scanAnimator .getAnimationDuration());
                progressBar.setProgressBySmoothly(1);

            }
            result = true;
        } else {
            Toast.makeText(CleanApplication.getAppContext(), "扫描失败", Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    @Override
    public boolean onItemScanned(List<ScanAppInfo> apps, int index) {
        boolean result = false;
        // Mirrors the four-item cap in onScanEvent; indices at or beyond 4 or past the list end
        // are ignored.
        if ((apps != null) && (apps.size() != 0) && (index < apps.size()) && (index < 4)) {
            updateScanProgress(apps, index);
        }
        return result;
    }

    @Override
    public boolean onScanFinished(List<ScanAppInfo> apps, boolean success) {
        boolean result = false;
        if (success) {
            finishScan(apps);
        }
        return result;
    }

    private void updateScanProgress(final List<ScanAppInfo> apps, int index) {
        int size = (apps.size() < 4) ? apps.size() : 4;
        // Integer percent over at most four items. For example, with 3 apps, indices 0, 1 and 2
        // give 33, 66 and 100.
        int progress = (index + 1) * 100 / size;
        // The final 100 is delayed 200 ms instead of being set at once.
        if (progress != 100) {
            progressBar.setProgressBySmoothly(progress);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setProgressBySmoothly(100);
                }
            }, 200);
        }
        ScanAppInfo scanItem = apps.get(index);
        scanAnimator.showAppIcon(scanItem);
    }

    private void finishScan(final List<ScanAppInfo> apps) {
        Runnable exitAction = new Runnable() {
            @Override
            public void run() {
                // Runs only from the exit animation's end, so the screen changes after the
                // animation has played.
                progressBar.setProgressBySmoothly(100);
                openNextScreen(apps);
            }
        };
        scanAnimator.playExitAnimation(exitAction);
    }

    private void openNextScreen(List<ScanAppInfo> apps) {
        Log.d("ScanAppActivity", "startType = " + startType);
        // The simple path needs a non-empty list. It does not finish here; finishing happens in
        // doNextStep after the background task.
        if ((startType != null) && startType.equals("simple") && apps != null && apps.size() != 0) {
            appLoadTask.execute(apps);
        } else {
            // Copied into an ArrayList because putParcelableArrayList accepts only that type.
            ArrayList<ScanAppInfo> scanList = new ArrayList<>();
            if (apps != null) {
                for (ScanAppInfo scanItem : apps) {
                    scanList.add(scanItem);
                }
            }
            // An empty or null result opens NoSleepAppActivity instead of the selection screen.
            if (scanList.size() == 0) {
                Intent intent = new Intent(this, NoSleepAppActivity.class);
                startActivity(intent);
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("scan_apps", scanList);
                Intent intent = new Intent(this, SelectActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            finish();
        }
    }
}
