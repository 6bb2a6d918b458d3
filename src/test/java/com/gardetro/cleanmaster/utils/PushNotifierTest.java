/*
 * Checks the push notifier's rules under Robolectric. Each push posts a notification whose id is
 * its type, and only inside the stored daily window. A type may push at most once a day, and only
 * two hours after the previous push. The newest push also opens a popup screen, at most once every
 * two hours. The tests steer these rules by writing stored times, moving them into the past with
 * hoursAgo instead of waiting. They read posted notifications and started activities back from the
 * shadows.
 */
package com.gardetro.cleanmaster.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.ui.SplashActivity;
import com.gardetro.analytics.UmengAnalytics;
import com.gardetro.cleanmaster.AppResources;
import com.gardetro.cleanmaster.CleanApplication;
import com.gardetro.cleanmaster.ui.PushActivity;
import com.gardetro.common.DateUtil;
import com.qihoo.utils.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PushNotifierTest {
    private Application app;
    private NotificationManager notifications;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.set(app);
        new CleanApplication().attach(app);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // pushes wait for 30 minutes after boot; the window is the whole day unless a test says so
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        // An end of 24:00:00 lies after any clock time, so no test runs outside the window unless
        // it rewrites these keys.
        PreferenceUtil.put(app, "SP_PUSH_START_TIME", "00:00:00");
        PreferenceUtil.put(app, "SP_PUSH_END_TIME", "24:00:00");
    }

    /**
     * All notifications are cleared first, so a null lookup afterwards means this push posted
     * nothing, not that an earlier notification was still being counted.
     */
    private void push(String text, int type) {
        notifications.cancelAll();
        PushNotifier.getInstance().pushIfInTimeRange(app, text, type);
    }

    /**
     * Stores a time the given number of hours before now, in DateUtil's format, so the notifier
     * sees the last push or view as that old. For 3 hours the shift is 3 * 3600000L = 10800000 ms,
     * and the long literal keeps the product out of int range.
     */
    private static void hoursAgo(Context context, String key, int hours) {
        PreferenceUtil.put(context, key, DateUtil.formatTime(System.currentTimeMillis() - hours * 3600000L));
    }

    @Test
    public void aPushPostsItsNotificationWhoseClickOpensTheSplash() {
        // Type 1003 becomes the notification id used by the lookup below.
        push("3", 1003);

        Notification notification = shadowOf(notifications).getNotification(1003);
        assertNotNull(notification);
        PendingIntent click = notification.contentIntent;
        // The click must carry FLAG_IMMUTABLE, which is tested as a bit within the recorded flags.
        assertTrue((shadowOf(click).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        Intent splash = shadowOf(click).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("sd_push", splash.getStringExtra("tag"));
        assertEquals("sdPushClick", splash.getStringExtra("type"));
        // The show event is matched as its full formatted text in the recorded analytics events,
        // label included.
        assertTrue(UmengAnalytics.events().contains("__ZS_clean_notificationbar {action=show, label=eleconsumer}"));
    }

    @Test
    public void pushesKeepToTheWindowOneATypeADayAndTwoHoursApart() {
        String now = DateUtil.formatNowTime("HH:mm:ss");
        // The window is moved away from the current clock by comparing HH:mm:ss as text with "12".
        // At 09:15:00, for example, the window becomes 18:00:00 to 23:00:00, so the push falls
        // outside it.
        PreferenceUtil.put(app, "SP_PUSH_START_TIME", now.compareTo("12") < 0 ? "18:00:00" : "01:00:00");
        PreferenceUtil.put(app, "SP_PUSH_END_TIME", now.compareTo("12") < 0 ? "23:00:00" : "06:00:00");
        push("Home", 1001);
        assertNull("outside the window", shadowOf(notifications).getNotification(1001));

        PreferenceUtil.put(app, "SP_PUSH_START_TIME", "00:00:00");
        PreferenceUtil.put(app, "SP_PUSH_END_TIME", "24:00:00");
        push("Home", 1001);
        assertNotNull(shadowOf(notifications).getNotification(1001));
        // A second type right after the first is refused, because two hours have not passed since
        // the last push time.
        push("12MB", 1002);
        assertNull("within 2 hours of the last push", shadowOf(notifications).getNotification(1002));

        // Backdating the last push by 3 hours clears the two-hour gap, so any refusal after this
        // comes from the once-a-day rule for each type.
        hoursAgo(app, "SP_NOW_PUSH_TIME", 3);
        push("Home", 1001);
        assertNull("the same type again today", shadowOf(notifications).getNotification(1001));
        push("12MB", 1002);
        assertNotNull(shadowOf(notifications).getNotification(1002));
    }

    @Test
    public void theNewestPushShowsInPushActivityOnceEveryTwoHours() {
        push("12MB", 1002);
        // The popup start is read from the application shadow, where starts made from the
        // application context are recorded.
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(PushActivity.class.getName(), shown.getComponent().getClassName());

        ActivityController<PushActivity> popup = Robolectric.buildActivity(PushActivity.class, shown).setup();
        TextView text = popup.get().findViewById(AppResources.id.push_text);
        // The popup shows the pushed size, 12MB, inside the message for type 1002.
        assertEquals("发现12MB微信垃圾", text.getText().toString());
        popup.get().findViewById(AppResources.id.push_open).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("wx_push", opened.getStringExtra("tag"));
        // Opening from the popup must also remove the notification of the same push.
        assertNull("its notification is removed", shadowOf(notifications).getNotification(1002));
        popup.pause().stop().destroy();

        // a later push posts its notification, but the popup waits 2 hours after the last one
        hoursAgo(app, "SP_NOW_PUSH_TIME", 3);
        push("5", 1003);
        assertNotNull(shadowOf(notifications).getNotification(1003));
        // Only the push time was backdated and the last view is still recent, so the notification
        // posts but no popup starts.
        assertNull(shadowOf(app).getNextStartedActivity());
        hoursAgo(app, "SP_NOW_PUSH_VIEW_TIME", 3);
        // Called once the view time is 3 hours old, checkNewestPush must start the popup with the
        // newest push id, 1003, in PushId.
        PushNotifier.getInstance().checkNewestPush(app);
        assertEquals(1003, shadowOf(app).getNextStartedActivity().getIntExtra("PushId", 0));
    }
}
