/*
 * Updates a tip label in a pull-to-refresh header as the refresh state and drag progress change.
 * The constructor inflates the header layout and finds the tip TextView. The state callback and
 * the drag callback each call super first, then either replace the tip or keep its current text.
 * While the layout is refreshing, a third callback appends a cycling count of dots and reposts
 * itself every 500 ms through restartAnimation.
 */
package com.belrinex.plugin.weather.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.b;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class WeatherHeaderView extends b implements g {
    private TextView tipView;
    /**
     * Number of dots shown next on the refreshing text. It cycles 0, 1, 2, 3, 0 and is kept across
     * refreshes rather than reset.
     */
    private int dotCount = 0;

    public WeatherHeaderView(Context context) {
        this(context, null);
    }

    public WeatherHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, PluginResources.LayoutRes.weather_layout_refresh_header, this);
        tipView = findViewById(PluginResources.IdRes.refresh_tip);
    }

    @Override
    public void a(j refreshlayout, RefreshState oldState, RefreshState newState) {
        super.a(refreshlayout, oldState, newState);
        CharSequence tip = tipView.getText();
        if (newState != null) {
            // States not listed keep the current tip. ReleaseToRefresh shows the same text as
            // Refreshing.
            switch (newState) {
                case PullDownToRefresh:
                    tip = "下拉刷新";
                    break;
                case ReleaseToRefresh:
                case Refreshing:
                    tip = "正在刷新";
                    break;
                case RefreshFinish:
                    tip = "刷新完成";
                    break;
            }
        }
        tipView.setText(tip);
    }

    @Override
    public void a(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
        super.a(isDragging, percent, offset, headerHeight, extendHeight);
        CharSequence tip = tipView.getText();
        // Below half of the pull distance the pull text shows; from 0.5 up the release text shows.
        // When not dragging, the text is left unchanged.
        if (isDragging) {
            tip = percent < 0.5f ? "下拉刷新" : "松开刷新";
        }
        tipView.setText(tip);
    }

    @Override
    public void a(j layout, int headerHeight, int extendHeight) {
        // The dot loop continues only while the state stays Refreshing. Once it changes, the next
        // posted call does nothing and the chain ends.
        if (layout.getState() == RefreshState.Refreshing) {
            StringBuilder builder = new StringBuilder();
            builder.append("正在刷新");
            for (int i = 0; i < dotCount; i++) {
                builder.append('.');
            }
            tipView.setText(builder);
            // 刷新中循环追加 0~3 个点
            dotCount++;
            dotCount = dotCount % 4;
            // Each pass posts the next one 500 ms later, so the dots advance twice a second.
            postDelayed(() -> restartAnimation(layout, headerHeight, extendHeight), 500);
        }
    }

    /**
     * 重新开启动画
     *
     * @param layout
     * @param headerHeight
     * @param extendHeight
     */
    private void restartAnimation(j layout, int headerHeight, int extendHeight) {
        a(layout, headerHeight, extendHeight);
    }

    @Override
    public int a(j layout, boolean success) {
        // The result is the same whether or not the refresh succeeded.
        return 500;//延迟500毫秒之后再弹回
    }
}
