package com.gardetro.cleanmaster.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.sdk.ad.AdManager2;
import com.sdk.ad.base.listener.AdInteractionListener;
import com.sdk.ad.base.listener.FeedTemplateAdCallback;
import com.sdk.ad.base.provider.AdInfo;

import java.util.List;

/**
 * The page a feed ad fills when the back-reward video can't be had: it shows the "clean_result_feed"
 * ad and closes when the ad is closed, or when there is none.
 */
public class TemplateFeedAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FrameLayout container = new FrameLayout(this);
        setContentView(container);
        AdManager2.loadAd(this, "clean_result_feed", new FeedTemplateAdCallback() {
            @Override
            public void onAdLoaded(AdInfo adInfo, List<View> views) {
                container.addView(views.get(0));
            }

            @Override
            public void onAdFailed(AdInfo adInfo, int errorCode, String errorMsg) {
                finish();
            }
        }, new AdInteractionListener() {
        }, adInfo -> finish());
    }
}
