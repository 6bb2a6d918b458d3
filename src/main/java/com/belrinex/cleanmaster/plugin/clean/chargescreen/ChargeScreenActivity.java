package com.belrinex.cleanmaster.plugin.clean.chargescreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.chargescreen.content.ChargeContentFragment;
import com.belrinex.cleanmaster.plugin.clean.chargescreen.main.indicator.IndicatorView;
import com.belrinex.cleanmaster.plugin.clean.chargescreen.webpage.ChargeWebFragment;
import com.belrinex.cleanmaster.plugin.clean.ui.BaseActivity;
import com.gardetro.storage.Prefs;

/**
 * The charge screen, which the lock-screen popup chain opens for ChargePopup ("ChargeLock"): a
 * pager of its two pages, the charge page and the web page, with the page dots over them. It
 * shows over the lock screen. The page in front is kept in ChargeContentFragment.pageIndex, which
 * the charge settings read.
 */
public class ChargeScreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // switched off in the charge settings (on when never written, as its row reads it): close at once
        if (!(boolean) Prefs.get(this, "SP_CHARGE_SCREEN_SWITCH", true)) {
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(PluginResources.layout.activity_charge_screen);

        ViewPager pager = findViewById(PluginResources.id.charge_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new ChargeContentFragment() : new ChargeWebFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        ChargeContentFragment.pageIndex = pager.getCurrentItem();

        IndicatorView indicator = findViewById(PluginResources.id.charge_indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ChargeContentFragment.pageIndex = position;
            }
        });
    }
}
