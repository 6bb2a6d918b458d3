package com.belrinex.cleanmaster.plugin.clean.chargescreen.main.indicator;

import android.support.v4.view.ViewPager;

/** An indicator of a ViewPager's pages, told of each page change by the pager it is bound to. */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager viewPager);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
