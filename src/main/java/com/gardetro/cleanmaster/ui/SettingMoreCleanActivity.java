/*
 * Shows a settings and about screen with the app's version name and routes each tapped entry
 * through one click handler keyed on view id. Entries open the settings or feedback screens, open
 * agreement pages in SimpleWebViewActivity, or check for an update. For the update check, a cloud
 * list request runs when the network is up, and the first item's URL and message go to the
 * downloader; otherwise a toast is shown. Screen views and some clicks are reported through
 * StatsReporter.
 */
package com.gardetro.cleanmaster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetro.cleanmaster.AppResources;
import com.qihoo.utils.net.NetworkUtils;
import com.gardetro.cleanmaster.utils.StatsReporter;
import com.gardetro.cleanmaster.utils.download.FileDownloader;
import com.gardetro.cleanmaster.utils.cloud.CloudConfig;
import com.gardetro.common.AdViewUtils;
import com.gardetro.network.ResultCallback;
import com.gardetro.network.model.ListResult;
import com.gardetro.network.model.TestBean;

import java.util.List;

public class SettingMoreCleanActivity extends BaseActivity implements View.OnClickListener {

    private TextView backView;
    private TextView settingView;
    private TextView feedbackView;
    private TextView versionView;
    private TextView shieldView;
    private TextView permitView;
    private LinearLayout aboutView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_setting_clean);
        initViews();
    }

    private void initViews() {
        backView = findViewById(AppResources.id.setting_back);
        settingView = findViewById(AppResources.id.setting_to_setting);
        feedbackView = findViewById(AppResources.id.setting_feedback);
        aboutView = findViewById(AppResources.id.setting_about);

        versionView = findViewById(AppResources.id.setting_version);
        shieldView = findViewById(AppResources.id.setting_shield);
        permitView = findViewById(AppResources.id.setting_permit);

        // A fixed label is prefixed to the version name read through AdViewUtils.
        versionView.setText("当前版本：" + AdViewUtils.getVersionName(this));
        backView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        shieldView.setOnClickListener(this);
        permitView.setOnClickListener(this);

        // Reported once each time the views are set up, which is once per onCreate.
        StatsReporter.reportMore(this, "show", "");
    }

    @Override
    public void onClick(View view) {
        // One handler serves all six clickable views and tells them apart by id; an id that
        // matches none of them does nothing.
        int id = view.getId();
        if (id == AppResources.id.setting_back) {
            finish();
        } else if (id == AppResources.id.setting_to_setting) {
            StatsReporter.reportMore(this, "set_click", "");
            startActivity(new Intent(this, NewSettingCleanActivity.class));
        } else if (id == AppResources.id.setting_feedback) {
            startActivity(new Intent(this, FeedBackActivity.class));
        } else if (id == AppResources.id.setting_about) {
            StatsReporter.reportMore(this, "update_click", "");
            // With no network no request is made, and only a toast is shown.
            if(NetworkUtils.isNetworkAvailable(this)){
                CloudConfig.requestTestBeans(this, new ResultCallback<ListResult<TestBean>>() {
                    @Override
                    public void onResult(ListResult<TestBean> result) {
                        // Example: a null result, or a null or empty data list, shows the same
                        // toast; a non-empty list uses only its first entry, and a null first
                        // entry shows nothing at all.
                        if (result != null){
                            List<TestBean> data = result.getData();
                            if (data != null && !data.isEmpty()){
                                TestBean testBean = data.get(0);
                                if (testBean != null){
                                    // The first entry's URL and message are passed to the
                                    // downloader, with this activity as its context.
                                    FileDownloader.downloadWithPermission(SettingMoreCleanActivity.this, testBean.getUrl(), testBean.getMessage());
                                }
                            }else {
                                Toast.makeText(SettingMoreCleanActivity.this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(SettingMoreCleanActivity.this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }else {
                Toast.makeText(SettingMoreCleanActivity.this, "请检查当前网络状态", Toast.LENGTH_SHORT).show();
            }
        }else if (id == AppResources.id.setting_shield) {
            // Both agreement entries open the web view with the same title text but different page
            // addresses.
            SimpleWebViewActivity.start(SettingMoreCleanActivity.this, "https://docs.example/shield", "相关协议以及许可");
        } else if (id == AppResources.id.setting_permit) {
            SimpleWebViewActivity.start(SettingMoreCleanActivity.this, "https://docs.example/permit", "相关协议以及许可");
        }
    }
}
