/*
 * Sends several reports through StatsReporter, then reads the newest entries back from the
 * analytics event log and from the host's stat records, in call order. The page resumed first
 * becomes the current page that the comm ad report attaches.
 */
package com.gardetro.cleanmaster.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gardetro.analytics.UmengAnalytics;
import com.qihoo.stat.StatHelper;
import com.qihoo.utils.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {

    @Test
    public void reportsReachTheAnalyticsSdkAndTheHostsStats() {
        AppContextHolder.set(RuntimeEnvironment.getApplication());
        // Marking CleanFragment as resumed makes it the curpage value expected in the comm ad
        // event.
        StatHelper.onPageResume("CleanFragment");

        StatsReporter.reportLockPop("request_yes", "ad7");
        StatsReporter.reportLockPop("click", "");
        StatsReporter.reportCommAd("show", "ad8", "main_1", "gro");
        StatsReporter.reportPushRemind("show");

        List<String> events = UmengAnalytics.events();
        // Only the last four events are compared, because the log may also hold events from
        // earlier work. The four calls above leave four events: the first adds two, while the push
        // reminder goes to the stat records instead.
        List<String> last = events.subList(events.size() - 4, events.size());
        // a requested ad also counts as an ad shown, first; an empty ad id is left out
        assertEquals("__umeng_clean_ad_show {action=request_yes, ad_id=ad7}", last.get(0));
        assertEquals("__ZS_clean_lockpop {action=request_yes, ad_id=ad7}", last.get(1));
        assertEquals("__ZS_clean_lockpop {action=click}", last.get(2));
        // startsWith leaves room for any fields written after curpage.
        assertTrue(last.get(3), last.get(3).startsWith("comm_ad_all {action=show, ad_id=ad8, ad_scene=main_1, "
                + "ad_source=gro, curpage=CleanFragment"));
        List<String> records = StatHelper.records();
        assertEquals("event push_remind {action=show}", records.get(records.size() - 1));
    }
}
