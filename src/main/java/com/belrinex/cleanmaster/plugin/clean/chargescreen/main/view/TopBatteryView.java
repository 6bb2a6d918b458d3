/*
 * A charge-screen header that shows the battery level as bars and percentage text, a charging
 * flash icon, a rotating remaining-time tip and a three-part charging state row. Battery
 * broadcasts arrive through a receiver that is registered only while the view is attached.
 * handleBatteryIntent turns each level into a 0–100 percentage, writes it to the views through
 * updateLevel and stores it through ChargeStatusHelper. refreshBattery then reads that stored info
 * back to pick the plugged (normal) or unplugged (dispower) layer and to colour the state row.
 * Scrolling fades the layers out through alpha.
 */
package com.belrinex.cleanmaster.plugin.clean.chargescreen.main.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.chargescreen.utils.BatteryInfo;
import com.belrinex.cleanmaster.plugin.clean.chargescreen.utils.ChargeStatusHelper;

public class TopBatteryView extends RelativeLayout implements View.OnClickListener {

    /**
     * 正常层布局
     */
    private RelativeLayout containerLayout;

    /**
     * 省电层布局
     */
    private RelativeLayout containerDispowerLayout;

    /**
     * 正常状态下的电量柱状水平图
     */
    private BatteryInnerHorView batteryBar;

    /**
     * 省电状态下的电量柱状水平图
     */
    private BatteryInnerHorView batteryBarDispower;

    /**
     * 正在充电下时的动态图
     */
    private ImageView flashIcon;

    /**
     * 不带百分数的电量显示
     */
    private TextView percentNumber;

    /**
     * 正常带%下的电量显示
     */
    private TextView percentText;

    /**
     * 省电状态下的电量显示
     */
    private TextView percentTextDispower;

    /**
     * 负责滚动的tips
     */
    private TextSwitcher tipsSwitcher;

    /**
     * 正常充电时的中左右三段Layout
     */
    private RelativeLayout stateLayout;

    /**
     * 正常充电时左侧的正负号icon
     */
    private ImageView leftSignIcon;

    /**
     * 正常充电时中间的icon
     */
    private ImageView midIcon;

    /**
     * 正常充电时右侧的icon
     */
    private ImageView rightIcon;

    /**
     * 正常充电时中间的文字
     */
    private TextView midText;

    /**
     * 正常充电时右侧的文字
     */
    private TextView rightText;

    /**
     * 正常充电时左侧的文字
     */
    private TextView leftText;

    /**
     * 正常充电时右侧的正负号icon
     */
    private ImageView rightSignIcon;

    /**
     * 电池广播
     */
    private BatteryReceiver batteryReceiver = new BatteryReceiver();

    /**
     * 正常充电时的颜色
     */
    private int normalColor = 0xFFDEDEDE;

    /**
     * 正常充电时的高亮颜色
     */
    private int accentColor = 0x77FFFFFF;

    /**
     * 是否展示剩余充电时间,true:展示
     */
    private boolean showLessTime = true;

    private boolean enabled = true;

    /**
     * 是否禁用充电时的文字展示
     */
    private boolean disabled;

    private static long lastUpdate = 0;

    /**
     * Static, so it is shared by every instance; it is reset to 0 when power is connected.
     */
    private static int flashState = 0;

    /**
     * 是否隐藏正常充电时的中左右三段
     */
    private boolean hideState;

    public TopBatteryView(Context context) {
        super(context);
        initViews();
    }

    public TopBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), PluginResources.g.charge_top_battery, this);
        containerLayout = (RelativeLayout) findViewById(PluginResources.e.top_battery_container);
        containerDispowerLayout = (RelativeLayout) findViewById(PluginResources.e.top_battery_container_dispower);

        batteryBar = (BatteryInnerHorView) findViewById(PluginResources.e.charge_top_battery);
        batteryBarDispower = (BatteryInnerHorView) findViewById(PluginResources.e.charge_top_battery_dispower);

        flashIcon = (ImageView) findViewById(PluginResources.e.charge_top_battery_flash);

        percentText = (TextView) findViewById(PluginResources.e.charge_top_battery_percent);
        percentTextDispower = (TextView) findViewById(PluginResources.e.charge_top_battery_percent_dispower);

        // Seeds the level before any broadcast arrives, using the capacity property that
        // BatteryManager offers from API 21. It runs after the bars and percent texts are looked
        // up, so updateLevel has views to write to. Any exception is swallowed and leaves those
        // views unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                BatteryManager manager = (BatteryManager) getContext().getSystemService(Context.BATTERY_SERVICE);
                if (manager != null) {
                    int battery = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                    updateLevel(battery);
                }
            } catch (Exception e) {
            }
        }

        tipsSwitcher = (TextSwitcher) findViewById(PluginResources.e.top_battery_anim_tips);
        // Builds the two TextViews that the switcher alternates between. They are single-line with
        // an end ellipsis, so a long tip is cut rather than wrapped. FrameLayout params are used
        // because TextSwitcher is a FrameLayout subclass.
        tipsSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textview = new TextView(getContext());
                textview.setSingleLine();
                textview.setTextSize(14);
                textview.setTextColor(Color.parseColor("#99FFFFFF"));
                textview.setEllipsize(TextUtils.TruncateAt.END);
                ViewGroup.LayoutParams layout_params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textview.setLayoutParams(layout_params);
                return textview;
            }
        });
        stateLayout = (RelativeLayout) findViewById(PluginResources.e.top_battery_state);

        leftSignIcon = (ImageView) findViewById(PluginResources.e.battery_fuhao_left);
        midIcon = (ImageView) findViewById(PluginResources.e.battery_mid_icon);
        midText = (TextView) findViewById(PluginResources.e.battery_mid_text);

        rightSignIcon = (ImageView) findViewById(PluginResources.e.battery_fuhao_right);
        rightIcon = (ImageView) findViewById(PluginResources.e.battery_right_icon);
        rightText = (TextView) findViewById(PluginResources.e.battery_right_text);
        leftText = (TextView) findViewById(PluginResources.e.battery_left_text);
    }

    /**
     * Alpha is 1 - 3 * ratio, so the tip and state row are fully transparent by a third of the way
     * through the scroll. For example, ratio 0.2 gives alpha 0.4.
     */
    public void setScrollChanged(float ratio) {
        // 滑动时隐藏顶部电量层
        setTopBatterShow(ratio);

        // 文字和充电状态渐变
        tipsSwitcher.setAlpha(1 - 3 * ratio);
        stateLayout.setAlpha(1 - 3 * ratio);
    }

    /**
     * 滑动时隐藏顶部电量层
     */
    public void setTopBatterShow(float ratio) {
        // 滑动时隐藏顶部电量层
        containerLayout.setAlpha(1 - 3 * ratio);
        containerDispowerLayout.setAlpha(1 - 3 * ratio);
    }

    /**
     * The two layers are mutually exclusive; refreshBattery calls this one when nothing is plugged
     * in and showNormalLayout when something is.
     */
    public void showDispowerLayout() {
        containerLayout.setVisibility(View.GONE);
        containerDispowerLayout.setVisibility(View.VISIBLE);
    }

    public void showNormalLayout() {
        containerLayout.setVisibility(View.VISIBLE);
        containerDispowerLayout.setVisibility(View.GONE);
    }

    /**
     * Turns the helper's "--" placeholder into an empty string; any other remaining-time text is
     * returned unchanged.
     */
    private String getLessTime() {
        BatteryInfo info = ChargeStatusHelper.ensureBatteryInfo(null);
        int dir = ChargeStatusHelper.getChargeStatus();
        String time = ChargeStatusHelper.getRemainingTimeText(info, dir, 0);
        if (!"--".equals(time)) {
            return time;
        }
        return "";
    }

    private void refreshBattery(boolean anim) {
        BatteryInfo info = ChargeStatusHelper.ensureBatteryInfo(null);
        // EXTRA_PLUGGED is 0 when running on battery, so a nonzero plugType means a power source
        // is connected. The range is 25 only while plugged in with the state row shown, and 5
        // otherwise.
        if (info.plugType != 0) {
            if (hideState) {
                stateLayout.setVisibility(View.GONE);
            } else {
                stateLayout.setVisibility(View.VISIBLE);
            }
            flashIcon.setVisibility(View.VISIBLE);
            showNormalLayout();
            batteryBar.setRange(hideState ? 5 : 25, hideState ? 5 : 25);
        } else {
            flashIcon.setVisibility(View.GONE);
            stateLayout.setVisibility(View.GONE);
            showDispowerLayout();
            batteryBar.setRange(5, 5);
        }
        // When disabled, only the layer choice above is applied; the tip and the state row colours
        // are left as they were.
        if (disabled) {
            return;
        }
        if (tipsSwitcher != null) {
            // With hideState set, the tip block is skipped entirely. When anim or showLessTime is
            // false, the tip is hidden and the method returns before the state row colours are
            // updated.
            if (!hideState) {
                if (anim && showLessTime) {
                    int dir = ChargeStatusHelper.getChargeStatus();
                    String time = ChargeStatusHelper.getRemainingTimeText(info, dir, 0);
                    if (!"--".equals(time)) {
                        tipsSwitcher.setCurrentText(time);
                        if (tipsSwitcher.getVisibility() != View.VISIBLE) {
                            tipsSwitcher.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A "--" remaining time hides the flash icon along with the tip, even
                        // while plugged in.
                        tipsSwitcher.setVisibility(View.GONE);
                        flashIcon.setVisibility(View.GONE);
                    }
                } else {
                    tipsSwitcher.setVisibility(View.GONE);
                    return;
                }
            }

        }
        // Picks a colour tier from the level. At 90, the middle item is dimmed, the right item is
        // highlighted and the bar mode is 1. At 97, the mode switches to 0. At 100, every item
        // uses normalColor with mode 0. At 80 or below, both the middle and right items are
        // highlighted with mode 1. Left text always uses normalColor.
        if (stateLayout != null && stateLayout.getVisibility() == View.VISIBLE) {
            if (info.level > 80 && info.level < 100) {
                midIcon.setImageResource(PluginResources.d.battery_mid_disable);
                rightIcon.setImageResource(PluginResources.d.battery_right_able);
                midText.setTextColor(normalColor);
                rightText.setTextColor(accentColor);
                leftText.setTextColor(normalColor);
                rightSignIcon.setImageResource(PluginResources.d.battery_fuhao_able);
                if (info.level >= 95) {
                    batteryBar.setMode(0);
                } else {
                    batteryBar.setMode(1);
                }
            } else if (info.level >= 100) {
                midIcon.setImageResource(PluginResources.d.battery_mid_disable);
                rightIcon.setImageResource(PluginResources.d.battery_right_disable);
                rightSignIcon.setImageResource(PluginResources.d.battery_fuhao_disable);
                midText.setTextColor(normalColor);
                rightText.setTextColor(normalColor);
                leftText.setTextColor(normalColor);
                batteryBar.setMode(0);
            } else if (info.level <= 80) {
                midIcon.setImageResource(PluginResources.d.battery_mid_able);
                rightIcon.setImageResource(PluginResources.d.battery_right_able);
                midText.setTextColor(accentColor);
                rightText.setTextColor(accentColor);
                leftText.setTextColor(normalColor);
                rightSignIcon.setImageResource(PluginResources.d.battery_fuhao_able);
                batteryBar.setMode(1);
            }
        }
    }

    @Override
    public void onClick(View view) {
        ChargeStatusHelper.isChargeStatusNormal();
    }

    /**
     * Converts the raw level to a percentage of the scale; for example, level 45 with scale 50
     * gives 90. A missing or non-positive scale divides by 1, so the raw level is used and then
     * clamped. The info passed to ensureBatteryInfo is replaced by the one it returns before being
     * stored. Any Throwable is swallowed so the receiver keeps running.
     */
    private void handleBatteryIntent(Intent intent) {
        try {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            BatteryInfo info = new BatteryInfo();
            int divider = scale <= 0 ? 1 : scale;
            updateLevel(level * 100 / divider);
            info.level = level * 100 / divider;
            if (info.level > 100) {
                info.level = 100;
            }
            if (info.level < 0) {
                info.level = 0;
            }
            info.plugType = plugged;
            BatteryInfo refInfo = ChargeStatusHelper.ensureBatteryInfo(info);
            ChargeStatusHelper.setBatteryLevel(refInfo.level);
            ChargeStatusHelper.updateChargeStatus(refInfo, 0);
        } catch (Throwable e) {

        }
    }

    /**
     * Clamps to 0–100, so 105 shows as "100%". Each view is written only if it was found.
     * percentNumber gets the bare number, while the other two texts get a "%" suffix.
     */
    private void updateLevel(int level) {
        if (level > 100) {
            level = 100;
        } else if (level < 0) {
            level = 0;
        }
        if (batteryBar != null) {
            batteryBar.setLevel(level);
        }

        if (batteryBarDispower != null) {
            batteryBarDispower.setLevel(level);
        }

        if (percentNumber != null) {
            percentNumber.setText("" + level);
        }

        if (percentText != null) {
            percentText.setText(level + "%");
        }

        if (percentTextDispower != null) {
            percentTextDispower.setText(level + "%");
        }
    }

    /**
     * Maps each action to a command number and then dispatches on it. An action not listed leaves
     * the command at -1, so nothing happens.
     */
    private class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            int command = -1;
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                command = 0;
            } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                command = 1;
            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                command = 2;
            } else if (Intent.ACTION_TIME_TICK.equals(action)) {
                command = 3;
            }
            switch (command) {
                // Battery-changed is a sticky broadcast, so this case also runs soon after
                // registration with the current state.
                case 0: {
                    handleBatteryIntent(intent);
                    refreshBattery(true);
                    break;
                }
                case 1: {
                    if (flashIcon != null) {
                        flashIcon.setVisibility(View.VISIBLE);
                    }
                    flashState = 0;
                    refreshBattery(true);
                    break;
                }
                // Refreshing with anim false hides the tip and returns before the state row
                // colours are touched.
                case 2: {
                    if (flashIcon != null) {
                        flashIcon.setVisibility(View.GONE);
                    }
                    refreshBattery(false);
                    break;
                }
                // The time tick fires once a minute. It recomputes the charge status from the
                // stored info so the remaining-time tip stays current.
                case 3: {
                    BatteryInfo info = ChargeStatusHelper.ensureBatteryInfo(null);
                    ChargeStatusHelper.updateChargeStatus(info, 0);
                    refreshBattery(true);
                    break;
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        // Registration here is paired with the unregister call in onDetachedFromWindow.
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so the
        // two calls must stay balanced.
        getContext().registerReceiver(batteryReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(batteryReceiver);
        // Drops any pending messages or callbacks so none run after the view is detached.
        handler.removeCallbacksAndMessages(null);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };

    /**
     * The flag also serves as the anim argument, so passing false hides the tip at once; passing
     * true shows the remaining time if one is known.
     */
    public void setLessTimeShow(boolean showLessTime) {
        this.showLessTime = showLessTime;
        refreshBattery(showLessTime);
    }

}
