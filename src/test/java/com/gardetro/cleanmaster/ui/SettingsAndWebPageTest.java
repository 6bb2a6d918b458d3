/*
 * Drives the clean tab's settings screen and the web page screen under Robolectric, with local
 * cloud-config and update servers whose URLs reach the app through system properties. start
 * attaches the application and launches both servers before any test builds a screen. stop shuts
 * the servers down and clears both properties, so no server URL carries into later tests. One test
 * follows each settings row to the screen it starts, then takes the about row through its dialog
 * to a saved package and an install intent. The other opens a local HTML file in the web page
 * screen and closes it with the back title.
 */
package com.gardetro.cleanmaster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.gardetro.MainLooperWait;
import com.gardetro.cleanmaster.AppResources;
import com.gardetro.cleanmaster.CleanApplication;
import com.gardetro.cleanmaster.utils.download.FileDownloader;
import com.gardetro.network.ServiceUrls;
import com.qihoo.utils.AppContextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cloudservice.CloudConfigServer;
import updateservice.UpdateServer;

/** The settings screen of the clean tab, its rows and update download, and the web page screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndWebPageTest {
    private Application app;
    private CloudConfigServer cloud;
    private UpdateServer updates;

    @Before
    public void start() throws Exception {
        // what the plug-in's start does first
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.set(app);
        new CleanApplication().attach(app);
        cloud = CloudConfigServer.start(new File("stubs/cloudservice/cloudconfig.json"));
        // The base URL can only be read from the server after it has started, so the property is
        // set after start returns.
        System.setProperty(ServiceUrls.BASE_URL_PROPERTY, cloud.getUrl());
        updates = UpdateServer.start(new File("stubs/updateservice/updates.properties"));
        System.setProperty(FileDownloader.BASE_URL_PROPERTY, updates.getUrl());
    }

    @After
    public void stop() {
        cloud.stop();
        updates.stop();
        System.clearProperty(ServiceUrls.BASE_URL_PROPERTY);
        System.clearProperty(FileDownloader.BASE_URL_PROPERTY);
    }

    /**
     * Pops the next queued start from the shadow, so each call returns the following start rather
     * than the same one again.
     */
    private static String startedScreen(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theRowsOpenTheirScreensAndTheUpdateCheckDownloadsTheNewVersion() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingMoreCleanActivity.class).setup().get();
        // The version row must read its fixed label followed by the version name 1.8.10.
        assertEquals("当前版本：1.8.10", ((TextView) settings.findViewById(AppResources.id.setting_version)).getText().toString());
        settings.findViewById(AppResources.id.setting_feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(), startedScreen(settings));
        settings.findViewById(AppResources.id.setting_to_setting).performClick();
        // The intent queued by the settings row is consumed here to build its target screen, so
        // the sub-screen starts with exactly what the row passed.
        Activity setting = Robolectric.buildActivity(NewSettingCleanActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        setting.findViewById(AppResources.id.setting_long_notice).performClick();
        // The long-notice screen lives in another package, so it is matched by its full class name
        // as text.
        assertEquals("com.belrinex.cleanmaster.plugin.clean.ui.LongNoticeSettingActivity", startedScreen(setting));

        settings.findViewById(AppResources.id.setting_about).performClick();
        // Clicking about runs an update check against the update server, and the dialog shows up
        // asynchronously, so the main looper is pumped until one exists.
        MainLooperWait.until(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the offer starts the download, and the wait ends as soon as any activity start
        // is queued; the assertions below take that start to be the install intent.
        MainLooperWait.until(() -> shadowOf(settings).peekNextStartedActivity() != null);

        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file is found by the last path segment of the install URI under the app's
        // external Downloads folder. The downloader must save there under that same name.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), install.getData().getLastPathSegment());
        // Decoded as UTF-8, the saved file must hold exactly this text, which proves the whole
        // body was written.
        assertEquals("placeholder update package for version code 10810",
                new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void theWebPageShowsItsTitleAndLoadsTheLocalPage() throws Exception {
        // A temporary HTML file gives the web view a local page to load, so no network is needed.
        File page = File.createTempFile("agreement", ".html");
        Files.write(page.toPath(), "<html><body>协议</body></html>".getBytes(StandardCharsets.UTF_8));
        // as the settings screen opens its agreement pages
        Activity settings = Robolectric.buildActivity(SettingMoreCleanActivity.class).setup().get();
        // start only queues an intent from the settings screen, and the web screen is then built
        // from that intent. This checks that the URL and the title survive the trip.
        SimpleWebViewActivity.start(settings, "file://" + page.getPath(), "用户协议");
        Intent intent = shadowOf(settings).getNextStartedActivity();
        Activity web = Robolectric.buildActivity(SimpleWebViewActivity.class, intent).setup().get();

        // The title is read from the title_back view, the same view whose click at the end must
        // finish the screen.
        assertEquals("用户协议", ((TextView) web.findViewById(AppResources.id.title_back)).getText().toString());
        WebView webView = web.findViewById(AppResources.id.mwebview);
        // The shadow records the last URL handed to the web view, so this checks the exact string
        // passed to start, scheme included.
        assertEquals("file://" + page.getPath(), shadowOf(webView).getLastLoadedUrl());
        web.findViewById(AppResources.id.title_back).performClick();
        // isFinishing turns true once finish has been called, before the activity is destroyed.
        assertTrue(web.isFinishing());
    }
}
