/*
 * Queries usage stats aggregated per package over the past day, sorts them by foreground time
 * descending and writes the top ten as numbered lines into one text view. Each line shows the
 * app's label where the package manager knows the package.
 */
package com.gardetro.cleanmaster.batterymaster.ui;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.gardetro.cleanmaster.AppResources;

import java.util.ArrayList;
import java.util.List;

/**
 * The power ranking: the apps used most in the last 24 hours, by time in the foreground (needs
 * usage access; without it the list is empty and says so).
 */
public class PowerRankActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_power_rank);
        UsageStatsManager usm = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // 24 * 3600 * 1000L is 86,400,000 ms, and the L keeps the product a long. The aggregated
        // map holds one entry per package, so no app appears twice.
        List<UsageStats> stats = new ArrayList<>(usm.queryAndAggregateUsageStats(now - 24 * 3600 * 1000L, now).values());
        stats.sort((a, b) -> Long.compare(b.getTotalTimeInForeground(), a.getTotalTimeInForeground()));
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < stats.size() && i < 10; i++) {
            text.append(i + 1).append(". ").append(label(stats.get(i).getPackageName())).append("  ")
                    .append(stats.get(i).getTotalTimeInForeground() / 60000).append("分钟\n");
        }
        ((TextView) findViewById(AppResources.id.power_rank_list))
                .setText(text.length() > 0 ? text : "开启“使用情况访问权限”后可查看耗电排行");
    }

    private CharSequence label(String pkg) {
        PackageManager pm = getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0));
        } catch (PackageManager.NameNotFoundException e) {
            // A package that can't be found falls back to its bare package name.
            return pkg;
        }
    }
}
