/*
 * Shows a greeting chosen from the current hour and today's date, with a close button that
 * finishes the Activity. The date is formatted in the Chinese locale as month, day and weekday
 * name.
 */
package com.belrinex.cleanmaster.plugin.clean.lifenews.activity;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.ui.BaseActivity2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The greeting the life-news popup opens on unlock (pop type "LifeNews"): a greeting for the time
 * of day and today's date, with a close button. Its destroy releases the pop type.
 */
public class LocalLifeNewsActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the content, so the window shows over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(PluginResources.layout.activity_local_life_news);
        Calendar now = Calendar.getInstance();
        ((TextView) findViewById(PluginResources.id.life_news_greeting)).setText(greeting(now.get(Calendar.HOUR_OF_DAY)));
        ((TextView) findViewById(PluginResources.id.life_news_date))
                .setText(new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(now.getTime()));
        findViewById(PluginResources.id.close).setOnClickListener(v -> finish());
    }

    private static int greeting(int hour) {
        // Hours 5–10 give morning, 11–12 noon and 13–17 afternoon. Every other hour, 0–4 and
        // 18–23, falls through to evening, e.g. 4 gives evening and 12 gives noon.
        if (hour >= 5 && hour < 11) {
            return PluginResources.string.life_news_morning;
        } else if (hour >= 11 && hour < 13) {
            return PluginResources.string.life_news_noon;
        } else if (hour >= 13 && hour < 18) {
            return PluginResources.string.life_news_afternoon;
        }
        return PluginResources.string.life_news_evening;
    }
}
