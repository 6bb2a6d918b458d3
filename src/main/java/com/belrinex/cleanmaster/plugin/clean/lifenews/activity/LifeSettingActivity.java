/*
 * Settings screen that switches the morning greeting on or off through the weather server. A tap
 * on the switch text either starts the request at once (turning on) or first opens a
 * non-cancelable confirm dialog (turning off). fetchBaseData is called with 0 to turn on or 1 to
 * turn off. When the server responds, SP_LOCKSCREE_IS_OFF is written with the same 0 or 1, the
 * label is refreshed and a toast is shown. On a network failure only an error toast appears and
 * nothing is stored.
 */
package com.belrinex.cleanmaster.plugin.clean.lifenews.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetro.cleanmaster.utils.StatsReporter;
import com.gardetro.common.AdViewUtils;
import com.gardetro.storage.Prefs;
import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.gardetro.cleanmaster.batterymaster.utils.CommonDialogTwo;
import com.belrinex.cleanmaster.plugin.clean.chargescreen.main.view.CommonTitleBar;
import com.belrinex.cleanmaster.plugin.clean.ui.BaseActivity;
import com.belrinex.cleanmaster.plugin.clean.utils.LockScreenBriefingUtil;
import com.belrinex.plugin.weather.model.BaseNetData;
import com.belrinex.plugin.weather.model.WeatherRepository;
import com.qihoo.utils.ContextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Settings page that turns the morning greeting on or off. The switch label and the click action
 * both test isBriefingOn(), so they stay in step.
 */
public class LifeSettingActivity extends BaseActivity implements View.OnClickListener {

    private CommonTitleBar titleBar;
    private TextView feedBackText;
    private TextView closeSettingText;
    private Dialog dialog;
    /**
     * Application context taken once, when the activity is built. It is used for the location
     * lookup and for every toast, so the toasts do not depend on this activity's window.
     */
    private final Context PluginContext = ContextUtils.getContext();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PluginResources.LayoutRes.activity_setting_life);
        initViews();
    }

    private void initViews() {
        titleBar = findViewById(PluginResources.IdRes.title_bar);
        titleBar.setTitle("早安问候设置");
        feedBackText = findViewById(PluginResources.IdRes.tv_feed_back);
        closeSettingText = findViewById(PluginResources.IdRes.tv_close_setting);
        feedBackText.setOnClickListener(this);
        closeSettingText.setOnClickListener(this);
        // The feedback entry gets a click listener but is hidden at once, so only the switch text
        // can be tapped.
        feedBackText.setVisibility(View.GONE);
        // Sets the label from the current state on creation; it is refreshed again only after a
        // successful server response.
        refreshSwitchText();
    }

    /**
     * When isBriefingOn() is true the button offers to turn the greeting off; otherwise it
     * offers to turn it on.
     */
    private void refreshSwitchText() {
        if (LockScreenBriefingUtil.isBriefingOn()) {
            closeSettingText.setText("关闭早安问候");
        } else {
            closeSettingText.setText("开启早安问候");
        }
    }

    @Override public String getPageName() {
        return "life_setting";
    }

    @Override public void onClick(View v) {
        int i = v.getId();
        if (i == PluginResources.IdRes.tv_feed_back) {
        } else if (i == PluginResources.IdRes.tv_close_setting) {
            // Reported on every tap of the switch, before it is known which way the switch goes.
            StatsReporter.reportLockPop("setting_click", "");
            //开启关闭
            if (LockScreenBriefingUtil.isBriefingOn()) {
                showCloseConfirm();
            } else {
                enableLifeNews();
            }
        }
    }

    private void enableLifeNews() {
        // The location and flag 0 go to the server. The switch changes only in onResponse, so
        // until the request returns the label keeps the old state, and repeated taps send repeated
        // requests.
        WeatherRepository.getInstance()
                .fetchBaseData(AdViewUtils.getLocation(PluginContext), 0)
                .enqueue(new Callback<BaseNetData>() {
                    @Override public void onResponse(Call<BaseNetData> call, Response<BaseNetData> response) {
                        // Retrofit calls onResponse for any HTTP reply, error statuses included,
                        // so this write does not depend on response.isSuccessful(). The label is
                        // refreshed right after the write.
                        Prefs.put(LifeSettingActivity.this, "SP_LOCKSCREE_IS_OFF", 0);
                        refreshSwitchText();
                        Toast.makeText(PluginContext, "开启成功", Toast.LENGTH_SHORT).show();
                        StatsReporter.reportLockPop("setting_open", "");
                    }

                    @Override public void onFailure(Call<BaseNetData> call, Throwable t) {
                        // On a network failure nothing is written and the label keeps its old
                        // text.
                        Toast.makeText(PluginContext, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showCloseConfirm() {
        CommonDialogTwo.OnDialogButtonListener listener = new CommonDialogTwo.OnDialogButtonListener() {
            @Override public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override public void onConfirm(DialogInterface dialog) {
                // Flag 1 asks the server to turn the greeting off. The dialog stays open until the
                // reply arrives.
                WeatherRepository.getInstance()
                        .fetchBaseData(AdViewUtils.getLocation(PluginContext), 1)
                        .enqueue(new Callback<BaseNetData>() {
                            @Override public void onResponse(Call<BaseNetData> call, Response<BaseNetData> response) {
                                Prefs.put(LifeSettingActivity.this, "SP_LOCKSCREE_IS_OFF", 1);
                                refreshSwitchText();
                                // This dialog is the callback parameter, which shadows the
                                // activity's dialog field.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                StatsReporter.reportLockPop("setting_close", "");
                                Toast.makeText(PluginContext, "关闭成功", Toast.LENGTH_SHORT).show();
                            }

                            // On failure the confirm dialog is left open, so the user can confirm
                            // again or cancel.
                            @Override public void onFailure(Call<BaseNetData> call, Throwable t) {
                                Toast.makeText(PluginContext, "网络错误", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        };
        CommonDialogTwo.Builder builder = new CommonDialogTwo.Builder(this).setTitle(
                getString(PluginResources.StringRes.life_close))
                .setLeftButton(getString(PluginResources.StringRes.life_close_cancel))
                .setRightButton(getString(PluginResources.StringRes.life_close_leave))
                .setListener(listener)
                .setCancelable(false);
        // A dialog shown on a finishing activity has no valid window token, so the dialog is built
        // and stored only while the activity is still alive.
        if (!isFinishing()) {
            dialog = builder.build();
            dialog.show();
        }
    }
}
