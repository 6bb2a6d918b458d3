package com.belrinex.cleanmaster.plugin.clean.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.wifi.WifiFragment;
import com.belrinex.plugin.weather.homepage.WeatherHomeFragment;
import com.gardetro.cleanmaster.CleanFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The app's main page: a bottom tab bar over one fragment container, one tab for each of the app's
 * parts. A tab's fragment is made when the tab is first selected and kept (hidden) after that.
 */
public class MainActivity extends BaseActivity2 {
    public static final String TAB_CLEAN = "clean";
    public static final String TAB_WEATHER = "weather";

    private final List<Tab> tabs = new ArrayList<>();
    private Tab selected;

    private static final class Tab {
        final String tag;
        final Callable<Fragment> factory;
        TextView button;

        Tab(String tag, Callable<Fragment> factory) {
            this.tag = tag;
            this.factory = factory;
        }
    }

    /** Brings the app's one main page back (closing the pages above it), or opens it when there is none. */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PluginResources.LayoutRes.activity_main);
        addTab(TAB_CLEAN, PluginResources.StringRes.main_tab_clean, () -> CleanFragment.newInstance(TAB_CLEAN));
        addTab(TAB_WEATHER, PluginResources.StringRes.weather_tab_title, WeatherHomeFragment::newInstance);
        addTab("wifi", PluginResources.StringRes.main_tab_wifi, WifiFragment::new);
        if (!tabs.isEmpty()) {
            Tab initial = tabs.get(0);
            for (Tab tab : tabs) {
                Fragment restored = getSupportFragmentManager().findFragmentByTag(tab.tag);
                if (restored != null && !restored.isHidden()) {
                    initial = tab;
                    break;
                }
            }
            select(initial);
        }
    }

    private void addTab(String tag, int titleRes, Callable<Fragment> factory) {
        Tab tab = new Tab(tag, factory);
        tab.button = new TextView(this);
        tab.button.setText(titleRes);
        tab.button.setGravity(Gravity.CENTER);
        tab.button.setTextColor(getResources().getColorStateList(PluginResources.ColorRes.main_tab_text, null));
        tab.button.setTag(tag);
        tab.button.setOnClickListener(v -> select(tab));
        LinearLayout bar = findViewById(PluginResources.IdRes.main_tab_bar);
        bar.addView(tab.button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        tabs.add(tab);
    }

    /** Shows the tab's fragment, made on its first selection, and hides the one shown before. */
    private Fragment select(Tab tab) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tab.tag);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (selected != null && selected != tab) {
            Fragment shown = getSupportFragmentManager().findFragmentByTag(selected.tag);
            if (shown != null) {
                transaction.hide(shown);
                shown.setUserVisibleHint(false);
            }
            selected.button.setSelected(false);
        }
        if (fragment == null) {
            try {
                fragment = tab.factory.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            transaction.add(PluginResources.IdRes.main_container, fragment, tab.tag);
        } else {
            transaction.show(fragment);
        }
        // the tabs act on their entry as under a pager: the one shown is told so before it comes in
        fragment.setUserVisibleHint(true);
        transaction.commitNow();
        selected = tab;
        tab.button.setSelected(true);
        return fragment;
    }

    private Tab findTab(String tag) {
        for (Tab tab : tabs) {
            if (tab.tag.equals(tag)) {
                return tab;
            }
        }
        return null;
    }

    /** Selects the clean tab and hands it the action (e.g. "deepClean" from the WiFi tab). */
    public void navigateTo(String action) {
        Tab clean = findTab(TAB_CLEAN);
        if (clean == null) {
            return;
        }
        ((CleanFragment) select(clean)).doAction(action);
    }
}
