/*
 * Holds two pages: the web view at index 0 and the home page at PAGE_HOME. f builds both on its
 * first call and on every call resets the date and jumps home; g scrolls back home. Each page is a
 * single view kept in a field, so the adapter adds and removes the same instance rather than
 * creating new ones.
 */
package com.bralemex.qlockscreen.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bralemex.qlockscreen.AppResources;
import com.bralemex.qlockscreen.ui.MoreActivity;
import com.bralemex.qlockscreen.util.DateFormatter;
import com.bralemex.qlockscreen.view.webview.CommonWebView;

/**
 * The lock screen's body: a web page on the left of the home page, which shows the time, the date
 * and the way to the settings.
 */
public class LockScreenViewPager extends ViewPager {
    /**
     * Index 1, so the web view at index 0 sits to the left of the home page.
     */
    public static final int PAGE_HOME = 1;

    private CommonWebView webView;
    private View homePage;

    public LockScreenViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the pages once, then shows the home page with today's date. */
    public void f() {
        // Only the first call builds the pages; later calls keep the same web view and home page.
        if (getAdapter() == null) {
            webView = new CommonWebView(getContext());
            // attachToRoot is false, so the pager gives layout params only; instantiateItem adds
            // the view when the pager asks for it.
            homePage = LayoutInflater.from(getContext()).inflate(
                    AppResources.Layout.qlockscreen_activity_locker_new_home_screen, this, false);
            homePage.findViewById(AppResources.Id.more).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(new Intent(getContext(), MoreActivity.class));
                }
            });
            setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return 2;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // Any position other than PAGE_HOME gets the web view; with getCount at 2,
                    // that is only position 0.
                    View page = position == PAGE_HOME ? homePage : webView;
                    container.addView(page);
                    return page;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // Removing the page on destroy is required, since the same view is added again
                    // by the next instantiateItem and a view can have only one parent.
                    container.removeView((View) object);
                }
            });
        }
        ((TextView) homePage.findViewById(AppResources.Id.date)).setText(DateFormatter.getDisplayDate());
        // false jumps without animation; g() below animates instead.
        setCurrentItem(PAGE_HOME, false);
    }

    /** Back: returns to the home page. */
    public void g() {
        setCurrentItem(PAGE_HOME);
    }

    public WebView getWebView() {
        // Null until f() has run once.
        return webView;
    }
}
