/*
 * Settings page for the persistent notification, stored as SP_LONG_NOTICATION (default true) and
 * shown as a checkbox. Views, listeners and the AdLoader are rebuilt in every onResume, so the box
 * reflects the stored value after the user returns from system settings. Checking the box asks the
 * AdLoader for status 28. If classifyPermission gives 0, the page offers to open settings and
 * unchecks the box; otherwise it saves true. Unchecking shows a confirm dialog: keeping the
 * notification re-checks the box with skipNextPrompt set, and confirming saves false. Results from
 * the AdLoader are mapped to text and toasted 500 ms later through messageHandler.
 */
package com.belrinex.cleanmaster.plugin.clean.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetro.cleanmaster.utils.StatsReporter;
import com.gardetro.storage.Prefs;
import com.gardetro.permission.core.AdLoader;
import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.utils.DialogHelper;
import com.gardetro.cleanmaster.utils.StringMapper;

public class LongNoticeSettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView settingBackView;
    private CheckBox notifCheckBox;
    private AdLoader permissionHelper;
    private StringMapper noticeFormatter;
    private int sizeValue = 0;
    private String sizeText = "0";
    private String sizeUnit = "KB";
    //是否提示
    private boolean promptAllowed = true;
    //是否跳过下一次勾选的处理
    private boolean skipNextPrompt = false;

    /**
     * Passed to the AdLoader constructor. It maps the returned string through noticeFormatter and
     * shows the result as a delayed toast.
     */
    AdLoader.OnResultListener resultCallback = new AdLoader.OnResultListener() {
        @Override public void onResult(int code, int ads_id, String adss) {
            String cleanResultText = noticeFormatter.map(adss);
            sendDelayedToast(cleanResultText);
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PluginResources.LayoutRes.activity_long_notice);
    }

    @Override protected void onResume() {
        super.onResume();

        initViews();
    }

    private void initViews() {
        settingBackView = findViewById(PluginResources.IdRes.setting_back);
        settingBackView.setOnClickListener(this);
        notifCheckBox = (CheckBox) findViewById(PluginResources.IdRes.notif_cb);
        try {
            // If a constructor throws, the exception is only printed. On a first run
            // permissionHelper then stays null, and the checked branch fails inside its own try.
            permissionHelper = new AdLoader(this, false, null, null, resultCallback, null, null);
            noticeFormatter = new StringMapper();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing value counts as enabled.
        if ((boolean) Prefs.get(this, "SP_LONG_NOTICATION", true)) {
            // On later resumes the listener from the previous call is still attached, so a state
            // change here runs that listener.
            notifCheckBox.setChecked(true);
        } else {
            notifCheckBox.setChecked(false);
        }
        notifCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        int value = permissionHelper.getStatus(28);
                        int permission = classifyPermission(value);
                        // classifyPermission returns 0 only for statuses 2, 3, 5 and 8; only those
                        // block enabling.
                        if (permission == 0) {
                            DialogHelper.showCheckSdDialog(LongNoticeSettingActivity.this,
                                    "需开启允许通知权限，保证该功能正常使用",
                                    new DialogHelper.ActionCallback() {
                                        @Override public void onResult(String res) {
                                            try {
                                                // The same 28 used for getStatus is passed here, and
                                                // a RemoteException is only printed.
                                                permissionHelper.openSetting(28);
                                            } catch (RemoteException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                            // Unchecking from inside this listener does not call it again, so
                            // no prompt of the unchecked branch needs skipping.
                            notifCheckBox.setChecked(false);
                        } else if (skipNextPrompt) {
                            skipNextPrompt = false;
                        } else {
                            StatsReporter.reportMore(LongNoticeSettingActivity.this, "open", "cztzl");
                            Prefs.put(LongNoticeSettingActivity.this, "SP_LONG_NOTICATION", true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (promptAllowed) {
                    // The stored value is not changed yet; it stays true unless the cancel
                    // callback runs.
                    DialogHelper.showSettingConfirmDialog(LongNoticeSettingActivity.this,
                            new DialogHelper.ActionCallback() {
                                @Override public void onResult(String res) {
                                    // The flag must be set before setChecked(true), because the
                                    // listener runs synchronously inside that call.
                                    skipNextPrompt = true;
                                    notifCheckBox.setChecked(true);
                                    StatsReporter.reportMore(LongNoticeSettingActivity.this,
                                            "wlwindow_yes", "cztzl");
                                }
                            }, new DialogHelper.CancelCallback() {
                                @Override public void onResult(String res) {
                                    StatsReporter.reportMore(LongNoticeSettingActivity.this,
                                            "wlwindow_no", "cztzl");
                                    Prefs.put(LongNoticeSettingActivity.this,
                                            "SP_LONG_NOTICATION", false);
                                }
                            }, "关闭后，将无法提供更快捷的清理入口，建议保留~");
                    // "close" is reported as soon as the dialog is shown, before the user answers.
                    StatsReporter.reportMore(LongNoticeSettingActivity.this, "close", "cztzl");
                } else {
                    promptAllowed = true;
                }
            }
        });
    }

    private void sendDelayedToast(String cleanResultText) {
        Message msg = Message.obtain();
        msg.what = SHOW_CLEAN_RESULT_TOAST;
        msg.obj = cleanResultText;
        //延迟500ms执行Toast
        messageHandler.sendMessageDelayed(msg, 500);
    }

    @Override public void onClick(View v) {
        if ((v.getId() == PluginResources.IdRes.setting_back)) {
            finish();
            return;
        }
    }

    private static final int SHOW_CLEAN_RESULT_TOAST = 1;
    /**
     * A Handler built without a Looper uses the constructing thread's looper, here the main
     * thread, so handleMessage can show toasts.
     */
    private Handler messageHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_CLEAN_RESULT_TOAST:
                    if (msg.obj instanceof String) {
                        // Replaces the two-character sequence backslash-n with a real line break;
                        // for example, "a\nb" as typed text shows as two lines.
                        String m = ((String) msg.obj).replace("\\n", "\n");
                        Toast.makeText(LongNoticeSettingActivity.this, m, Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
            }
        }
    };

    @Override protected void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed toast so it cannot show after the activity is gone.
        messageHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Maps a raw status to 0, 1 or 2: 2, 3, 5 and 8 give 0; 6 gives 2; every other value gives 1,
     * so 0, 7 and 9 all give 1.
     */
    private int classifyPermission(int value) {
        int result = 0;
        if (value == 2 || value == 3 || value == 5 || value == 8) {
            result = 0;
        } else if (value == 0 || value == 1 || value == 4) {
            result = 1;
        } else if (value == 6) {
            result = 2;
        } else {
            result = 1;
        }
        return result;
    }
}
