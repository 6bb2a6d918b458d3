/*
 * Runs a network test in stages and shows each result on the dashboard and in three text rows. A
 * start click launches a background thread that pings a host, then a second thread that downloads
 * one file. The download callback turns file size over elapsed time into a download speed and
 * estimates upload as 30% of it. The main handler shows upload 3 s later and opens the result
 * screen 2 s after that. If the download fails, fixed speeds follow the same schedule, and a
 * second click while running cancels the handler tasks and any pending download and resets the
 * screen.
 */
package com.belrinex.cleanmaster.plugin.clean.wifi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.ui.BaseActivity;
import com.gardetro.cleanmaster.utils.download.DownloadCallback;
import com.gardetro.cleanmaster.utils.download.FileDownloader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class WifiSpeedTestActivity extends BaseActivity {
    /** Settings: the ping program, the address it pings, the file the download stage fetches. */
    public static final String PING_PROPERTY = "wifi.speedtest.ping";
    public static final String PING_HOST_PROPERTY = "wifi.speedtest.ping.host";
    public static final String DOWNLOAD_URL_PROPERTY = "wifi.speedtest.download.url";
    /** Unset, the file comes from this machine: the speed-test stand-in's, on its own port. */
    private static final String DOWNLOAD_URL = "http://127.0.0.1:8093/url/download/id/5427/from/web_detail";

    private Handler handler;
    private WifiDashboardView dashboard;
    private TextView delayText;
    private TextView downloadText;
    private TextView uploadText;
    private TextView actionButton;
    /**
     * Integer part of the average ping time, as text; it stays null if no summary line is read.
     */
    private String delayMs;
    private double downloadSpeed;
    private double uploadSpeed;
    private long startTime;
    private long endTime;
    /**
     * Set when a test has been started at least once.
     */
    private boolean hasRun;
    /**
     * True while a test is in progress, so the next click stops it instead of starting one.
     */
    private boolean running;
    private Runnable onDownloadDone;
    private Runnable onUploadDone;
    private Runnable finishTestTask;
    /**
     * True until the download completes or fails, so the stop path and onDestroy know it can still
     * be cancelled.
     */
    private boolean downloadPending;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WifiSpeedTestActivity.class));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(PluginResources.LayoutRes.wifi_speed_test);
        findViewById(PluginResources.IdRes.wifi_back).setOnClickListener(e -> WifiSpeedTestActivity.this.onBackClick(e));
        this.delayText = (TextView) findViewById(PluginResources.IdRes.wifi_speed_delay);
        this.downloadText = (TextView) findViewById(PluginResources.IdRes.wifi_speed_download);
        this.uploadText = (TextView) findViewById(PluginResources.IdRes.wifi_speed_upload);
        this.dashboard = (WifiDashboardView) findViewById(PluginResources.IdRes.wifi_dashboard);
        this.handler = new Handler(getMainLooper());
        this.finishTestTask = () -> WifiSpeedTestActivity.this.openResult();
        this.onDownloadDone = () -> WifiSpeedTestActivity.this.onDownloadDone();
        this.onUploadDone = () -> WifiSpeedTestActivity.this.onUploadDone();
        this.actionButton = (TextView) findViewById(PluginResources.IdRes.wifi_test);
        this.actionButton.setOnClickListener((e) -> WifiSpeedTestActivity.this.onActionClick(e));
    }

    private void onBackClick(View view) {
        finish();
    }

    private void openResult() {
        // Only the download speed is passed to the result screen.
        WifiSpeedTestDoneActivity.start(this, AdHelper.formatSpeed(this.downloadSpeed));
        finish();
    }

    private void onDownloadDone() {
        showDownloadSpeed();
        scheduleUpload();
    }

    private void onUploadDone() {
        showUploadSpeed();
        // Called while running is still true, so the button gets the restart label.
        updateActionLabel();
        this.dashboard.hideTip();
        this.running = false;
        this.handler.postDelayed(this.finishTestTask, 2000L);
    }

    private void onActionClick(View view) {
        if (this.running) {
            updateActionLabel();
            this.handler.removeCallbacks(this.onDownloadDone);
            this.handler.removeCallbacks(this.onUploadDone);
            this.handler.removeCallbacks(this.finishTestTask);
            // only a download that has not reported yet: a cancel after it would end the next run's.
            // A cancelled download reports nothing, so it is no longer pending.
            if (this.downloadPending) {
                FileDownloader.cancel(System.getProperty(DOWNLOAD_URL_PROPERTY, DOWNLOAD_URL));
                this.downloadPending = false;
            }
            this.delayText.setText("---");
            this.downloadText.setText("---");
            this.uploadText.setText("---");
            this.dashboard.resetDashboard();
            this.running = false;
            return;
        }
        updateActionLabel();
        // Drops a result screen still due from a finished test, so the new run is not cut short.
        this.handler.removeCallbacks(this.finishTestTask);
        this.dashboard.showTip();
        // Ping and download block, so they run off the main thread; the flags below are set right
        // after the thread starts.
        new Thread() {
            @Override
            public void run() {
                WifiSpeedTestActivity.this.runTests();
            }
        }.start();
        this.running = true;
        this.downloadPending = true;
        this.hasRun = true;
    }

    private void runTests() {
        pingServer();
        downloadFile();
    }

    // Sets the label for the state the button switches to next
    private void updateActionLabel() {
        if (this.running) {
            if (this.hasRun) {
                this.actionButton.setText("重新测速");
            } else {
                this.actionButton.setText("开始测速");
            }
        } else {
            this.actionButton.setText("停止测速");
        }
    }

    private void pingServer() {
        try {
            // -c 4 sends four echo requests, and readLine blocks until ping prints a line or
            // exits.
            Process exec = Runtime.getRuntime().exec(System.getProperty(PING_PROPERTY, "/system/bin/ping") + " -c 4 "
                    + System.getProperty(PING_HOST_PROPERTY, "127.0.0.1"));
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                } else if (readLine.contains("avg")) {
                    // For a line such as rtt min/avg/max/mdev = 12.3/23.4/31.0/4.1 ms, the first
                    // slash from index 20 follows the min value, and the text up to the next dot
                    // gives 23. Starting at index 20 skips the slashes inside the labels.
                    int indexOf = readLine.indexOf("/", 20);
                    this.delayMs = readLine.substring(indexOf + 1, readLine.indexOf(".", indexOf));
                    // The display runs on the main thread because this method runs on the test
                    // thread.
                    runOnUiThread(() -> showDelay());
                    return;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void startDownload() {
        // Fallback after a failed download: fixed speeds of 4111 for download and 1233.3 for
        // upload, reported after the same 3 s delay.
        this.downloadSpeed = 4111;
        this.uploadSpeed = this.downloadSpeed * 0.3d;
        this.handler.postDelayed(this.onDownloadDone, 3000L);
    }

    private void scheduleUpload() {
        this.handler.postDelayed(this.onUploadDone, 3000L);
    }

    private void downloadFile() {
        new Thread() {
            @Override
            public void run() {
                FileDownloader.download(System.getProperty(DOWNLOAD_URL_PROPERTY, DOWNLOAD_URL), false, new DownloadCallback() {
                    @Override
                    public void onProgress(int i) {
                    }

                    @Override
                    public void onComplete(File file) {
                        // Cleared first so a later stop or onDestroy does not cancel a download
                        // that has already finished.
                        WifiSpeedTestActivity.this.downloadPending = false;
                        WifiSpeedTestActivity.this.endTime = SystemClock.elapsedRealtime();
                        if (file.exists()) {
                            // Bytes per millisecond with integer division. For example, 5,000,000
                            // bytes in 2,000 ms gives 2500, and upload is estimated at 750. A download
                            // within the same millisecond counts as 1 ms.
                            WifiSpeedTestActivity.this.downloadSpeed = file.length() / Math.max(1, WifiSpeedTestActivity.this.endTime - WifiSpeedTestActivity.this.startTime);
                            WifiSpeedTestActivity.this.uploadSpeed = WifiSpeedTestActivity.this.downloadSpeed * 0.3d;
                            WifiSpeedTestActivity.this.runOnUiThread(() -> showDownloadResult());
                            // The file is only needed for its length and is deleted once it has
                            // been measured.
                            file.delete();
                        }
                    }

                    private void showDownloadResult() {
                        WifiSpeedTestActivity.this.showDownloadSpeed();
                        WifiSpeedTestActivity.this.scheduleUpload();
                    }

                    @Override
                    public void onFailed() {
                        WifiSpeedTestActivity.this.downloadPending = false;
                        WifiSpeedTestActivity.this.startDownload();
                    }

                    @Override
                    public void onStart() {
                        // Timing starts when the downloader reports that it has begun, so any time
                        // before that is not counted.
                        WifiSpeedTestActivity.this.startTime = SystemClock.elapsedRealtime();
                    }
                });
            }
        }.start();
    }

    private void showDelay() {
        this.delayText.setText(String.format("%s ms", this.delayMs));
        this.dashboard.setNetworkDelay(this.delayMs);
    }

    private void showDownloadSpeed() {
        this.downloadText.setText(AdHelper.formatSpeed(this.downloadSpeed));
        this.dashboard.setDownloadSpeed(this.downloadSpeed);
    }

    private void showUploadSpeed() {
        this.uploadText.setText(AdHelper.formatSpeed(this.uploadSpeed));
        this.dashboard.setUploadSpeed(this.uploadSpeed);
    }

    @Override
    protected void onDestroy() {
        // Stops the remaining stages and any pending download, so nothing opens or updates after
        // the screen is gone.
        this.handler.removeCallbacks(this.onDownloadDone);
        this.handler.removeCallbacks(this.onUploadDone);
        this.handler.removeCallbacks(this.finishTestTask);
        if (this.downloadPending) {
            FileDownloader.cancel(System.getProperty(DOWNLOAD_URL_PROPERTY, DOWNLOAD_URL));
        }
        super.onDestroy();
    }
}
