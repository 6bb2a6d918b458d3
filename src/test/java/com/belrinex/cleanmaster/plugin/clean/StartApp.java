package com.belrinex.cleanmaster.plugin.clean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardetro.network.ServiceUrls;
import com.gardetro.network2.RetrofitClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cloudservice.CloudConfigServer;
import weatherservice.WeatherServer;

/**
 * Starts the app as its host does, with the stand-in servers running, and prints what the screen shows: the launcher's splash, then the
 * page it opens. Not a *Test class, so `mvn test` skips it; run it with `mvn -q test -Dtest=StartApp`.
 * -Dtab=NAME selects a tab of the main page (clean, weather, wifi); -Dscreenshot=FILE.png saves a
 * PNG of the last screen (NATIVE graphics), on the 480x800 screen it draws.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        // the servers the app talks to: the stand-ins, on this machine
        WeatherServer weather = WeatherServer.start(new File("stubs/weatherservice/weatherdata.json"));
        CloudConfigServer cloud = CloudConfigServer.start(new File("stubs/cloudservice/cloudconfig.json"));
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, weather.getUrl());
        System.setProperty(ServiceUrls.BASE_URL_PROPERTY, cloud.getUrl());
        CleanPluginApplication app = PluginStart.start();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        System.out.println("application: " + app.getClass().getName());
        show(activity);
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            // the first start asks for the privacy agreement: agree, as the user would
            print(privacy.getWindow().getDecorView(), 1);
            privacy.findViewById(R.id.privacy_agree).performClick();
            System.out.println("  (agreed)");
        }

        // the splash ad plays, then the splash opens the next page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            String tab = System.getProperty("tab");
            if (tab != null && activity.getWindow().getDecorView().findViewWithTag(tab) != null) {
                activity.getWindow().getDecorView().findViewWithTag(tab).performClick();
            }
            // the page's requests answer from other threads: give them a few real seconds
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            show(activity);
        }

        String shot = System.getProperty("screenshot");
        if (shot != null) {
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(shot)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot:  " + shot);
        }
        weather.stop();
        cloud.stop();
    }

    private static void show(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("activity:    " + activity.getClass().getName());
        print(root, 1);
    }

    private static void print(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + ": "
                    + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), depth + 1);
        }
    }
}
