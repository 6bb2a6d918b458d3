/*
 * Hosts the city picker: a search bar above a frame that shows either the hot-city fragment or the
 * search-result fragment. Non-blank text in the bar is trimmed, passed to
 * CitySearchFragment.search, and the search fragment is swapped in. Clearing the text swaps the
 * hot cities back in. Callers open this screen through start, and the fragments set its result and
 * finish it.
 */
package com.belrinex.plugin.weather.setting.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.ui.BaseActivity;
import com.qihoo.summer.navbar.top.NavbarTopSearch1;

public class CityLocateActivity extends BaseActivity {

    private NavbarTopSearch1 searchBar;
    private Fragment hotFragment;
    private Fragment searchFragment;

    /**
     * Records which fragment switchFragment last showed: MODE_1 is hot cities and MODE_2 is search
     * results.
     */
    private int mode = MODE_1;
    private static final int MODE_1 = 1;
    private static final int MODE_2 = 2;

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CityLocateActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Dropping the support library's saved fragment state stops old fragment instances from
        // being restored on recreation. The two fresh instances made in initFragments are then the
        // only ones switched in.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);

        setContentView(PluginResources.layout.activity_weather_city_locate);

        initFragments();
        // 1 is MODE_1, so the hot-city grid is shown first.
        switchFragment(1);

        searchBar = findViewById(PluginResources.id.city_locate_search);
        searchBar.setOnSearchListener(new NavbarTopSearch1.OnSearchListener() {
            @Override public void onTextChanged(CharSequence seq, int index, int count,
                    int moreCount) {
                String key = seq == null ? null : seq.toString().trim();
                // Every change to non-blank text starts a new search, and search cancels the
                // request still pending.
                if (!TextUtils.isEmpty(key)) {
                    ((CitySearchFragment) searchFragment).search(key);
                    switchFragment(2);
                } else {
                    switchFragment(1);
                }
            }

            // Results follow only from text changes, so submitting the search does nothing extra.
            @Override public void onSearch(String s) {
            }
        });
        searchBar.setHint("请输入城市名");
    }

    private void initFragments() {
        // 热门城市
        hotFragment = new CityHotFragment();
        // 搜索到的城市
        searchFragment = new CitySearchFragment();
    }

    /**
     * The same two fragment instances are swapped in and out, so each keeps its fields between
     * switches. A mode other than 1 or 2 commits an empty transaction.
     */
    private void switchFragment(int mode) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        switch (mode) {
            case MODE_1:
                this.mode = MODE_1;
                transaction.replace(PluginResources.id.city_locate_fl, hotFragment);
                break;
            case MODE_2:
                this.mode = MODE_2;
                transaction.replace(PluginResources.id.city_locate_fl, searchFragment);
                break;
        }
        // Allowing state loss lets the swap go through even after the activity's state has been
        // saved, for example on a late keystroke.
        transaction.commitAllowingStateLoss();
    }

    @Override public String getPageName() {
        return "citysec";
    }


}
