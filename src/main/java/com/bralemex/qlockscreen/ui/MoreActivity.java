/*
 * Settings screen with one switch row that turns the lock screen on or off, plus a text showing a
 * fixed version string. The switch state lives in SharedPrefs under
 * "pref_lockscreen_activity_switch": 1 means off, and any other value, including the default -1,
 * means on. The same mapping runs in initView and again on every resume, so the row reflects
 * changes made elsewhere. A click flips the row, tells the SDK listener the new state, and writes
 * that state back along with related bookkeeping.
 */
package com.bralemex.qlockscreen.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralemex.qlockscreen.AppResources;
import com.bralemex.qlockscreen.BaseLockActivity;
import com.bralemex.qlockscreen.QLockScreenActivity;
import com.bralemex.qlockscreen.api.ILockScreenListener;
import com.bralemex.qlockscreen.api.LockScreenSDK;
import com.bralemex.qlockscreen.log.Logger;
import com.bralemex.qlockscreen.util.DebugConfig;
import com.bralemex.qlockscreen.util.EventReporter;
import com.bralemex.qlockscreen.util.SharedPrefs;
import com.bralemex.qlockscreen.util.StatusBarUtils;
import com.bralemex.qlockscreen.util.UserCloseTime;
import com.bralemex.qlockscreen.view.layout.CommonListRowSwitcher;

public class MoreActivity extends BaseLockActivity implements View.OnClickListener {

    private static final String TAG = "MoreActivity";
    private static final boolean DEBUG = DebugConfig.DEBUG;

    // 开关
    private CommonListRowSwitcher mActivitySwitcher = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.qlockscreen_more_activity_layout);
        getWindow().setBackgroundDrawableResource(AppResources.Color2.qlockscreen_common_bg_gray3);
        initData();
        initView();
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(AppResources.Color2.qlockscreen_common_bg_blue), 0);
        displayVersionCode();
    }

    /**
     * Set lock screen version in more activity
     */
    private void displayVersionCode() {
        // Builds the text "1.3.29_34" from the version name and number.
        StringBuilder version = new StringBuilder("1.3.29").append('_').append(34);
        TextView view = (TextView) findViewById(AppResources.Id.more_debug_version_text);
        view.setText(version.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        updateView();
    }

    private void initData() {
    }

    private void initView() {
        mActivitySwitcher = (CommonListRowSwitcher) findViewById(AppResources.Id.activity_more_switcher);
        mActivitySwitcher.setVisibility(View.VISIBLE);
        mActivitySwitcher.setOnClickListener(this);

        // Only a stored 1 unchecks the row; a missing pref (-1) or any other value shows it
        // checked.
        int openType = SharedPrefs.getInt2("pref_lockscreen_activity_switch", -1);
        Logger.d(TAG, "mOpenType=" + openType);
        if (openType == 1) {
            mActivitySwitcher.setChecked(false);
        } else {
            mActivitySwitcher.setChecked(true);
        }
    }

    /**
     * Repeats the mapping from initView on every resume, so the row picks up a switch value
     * changed while this screen was in the background.
     */
    private void updateView() {
        if (mActivitySwitcher != null) {
            int openType = SharedPrefs.getInt2("pref_lockscreen_activity_switch", -1);
            Logger.d(TAG, "mOpenType=" + openType);
            if (openType == 1) {
                mActivitySwitcher.setChecked(false);
            } else {
                mActivitySwitcher.setChecked(true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppResources.Id.activity_more_switcher) {
            // isOpened holds the state before the flip; the branches below are chosen by this old
            // value.
            final boolean isOpened = mActivitySwitcher.isChecked();
            Logger.d(TAG, "before isOpened=" + isOpened);
            mActivitySwitcher.setChecked(!isOpened);

            Logger.d(TAG, "after isOpened=" + mActivitySwitcher.isChecked());
            // The listener receives the new checked state, after the flip.
            ILockScreenListener listener = LockScreenSDK.getInstance().getConfig().lockScreenListener;
            if (listener != null) {
                listener.onSwitchChanged(mActivitySwitcher.isChecked());
            }
            // Turning on: resets the stored close time to 0, clears the switch pref to -1, and
            // asks QLockScreenActivity to show, with null extras, if allowed.
            if (!isOpened) {
                SharedPrefs.putLong2("pref_lockscreen_activity_user_close_time", 0L);
                SharedPrefs.putInt2("pref_lockscreen_activity_switch", -1);
                QLockScreenActivity.showIfAllowed(null);
            } else {
                // Turning off: reports the event, records the close time through UserCloseTime,
                // and stores 1 so the row loads as unchecked.
                EventReporter.reportEvent("qlockscreen_003");
                UserCloseTime.saveUserCloseTime();
                SharedPrefs.putInt2("pref_lockscreen_activity_switch", 1);
            }
        }
    }

}
