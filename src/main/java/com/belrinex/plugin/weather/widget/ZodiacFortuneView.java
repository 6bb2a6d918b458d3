/*
 * A ConstraintLayout that inflates the fortune layout and looks up its title, value, rating bar
 * and right background child views. It also owns a rounded GradientDrawable, which becomes the
 * view's background only when setBackgroundColors is called. Until then the background is whatever
 * the layout or style gives.
 */
package com.belrinex.plugin.weather.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.gardetro.util.DensityUtils;
import com.belrinex.cleanmaster.plugin.clean.PluginResources;

public class ZodiacFortuneView extends ConstraintLayout {
    private TextView titleView;
    private TextView valueView;
    private RatingBar ratingBar;
    private View rightBgView;
    /**
     * Created once in the constructor and reused, so later colour changes update the same
     * drawable.
     */
    private final GradientDrawable backgroundDrawable;

    public ZodiacFortuneView(Context context) {
        this(context, null);
    }

    public ZodiacFortuneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZodiacFortuneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        backgroundDrawable = new GradientDrawable();
        // The corner radius is 6dp converted to pixels and kept across every setBackgroundColors
        // call.
        backgroundDrawable.setCornerRadius(DensityUtils.dpToPx(context, 6.0f));
    }

    private void initViews() {
        inflate(getContext(), PluginResources.LayoutRes.view_zidiac_fortune, this);
        titleView = findViewById(PluginResources.IdRes.fortune_title);
        valueView = findViewById(PluginResources.IdRes.fortune_value);
        ratingBar = findViewById(PluginResources.IdRes.fortune_rating);
        rightBgView = findViewById(PluginResources.IdRes.fortune_right_bg);
    }

    /**
     * 设置控件的左右颜色
     *
     * @param colors
     */
    public void setBackgroundColors(int[] colors) {
        // The colours are set as the drawable's gradient; each call replaces the colours and sets
        // the same drawable instance as the background again.
        backgroundDrawable.setColors(colors);
        setBackground(backgroundDrawable);
    }

}
