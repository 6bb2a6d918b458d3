/*
 * Tests the morning-greeting setting page, reached by clicking the settings page's row and
 * building the activity from the intent that click started. Each test starts a local weather
 * server from a JSON data file and points the Retrofit base URL at it before the plugin starts,
 * then clears both afterwards. Turning the greeting off goes through a confirm dialog that stays
 * up until the server answers, while turning it back on is clicked straight through with no
 * dialog. The second test aims the client at a server that has already stopped, so the switch
 * request fails.
 */
package com.belrinex.cleanmaster.plugin.clean.lifenews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.PluginStart;
import com.belrinex.cleanmaster.plugin.clean.utils.LockScreenBriefingUtil;
import com.gardetro.MainLooperWait;
import com.gardetro.cleanmaster.AppResources;
import com.gardetro.cleanmaster.ui.NewSettingCleanActivity;
import com.gardetro.network2.RetrofitClient;
import com.gardetro.storage.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import weatherservice.WeatherServer;

/** P10: the morning-greeting setting, opened from the settings page's row; its switch goes through the weather server. */
@RunWith(RobolectricTestRunner.class)
public class LifeSettingTest {
    private WeatherServer server;
    private Application app;
    /**
     * The clickable text that both shows and toggles the greeting state; its label is what the
     * tests assert on.
     */
    private TextView switchText;

    @Before
    public void startAndOpenThePage() throws IOException {
        server = WeatherServer.start(new File("stubs/weatherservice/weatherdata.json"));
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, server.getUrl());
        app = PluginStart.start();
        Activity settings = Robolectric.buildActivity(NewSettingCleanActivity.class).setup().get();
        settings.findViewById(AppResources.id.setting_life).performClick();
        // The settings click does not start the page here; the recorded intent is taken and the
        // page built from it.
        Activity page = Robolectric.buildActivity(LifeSettingActivity.class, shadowOf(settings).getNextStartedActivity())
                .setup().get();
        switchText = page.findViewById(PluginResources.IdRes.tv_close_setting);
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property keeps this server's URL from leaking into a later test.
        System.clearProperty(RetrofitClient.BASE_URL_PROPERTY);
    }

    /** Clicks the switch, then the close dialog's button (which), once the dialog is up. */
    private AlertDialog clickSwitchThenClose(int which) {
        switchText.performClick();
        // Captured right after the click and before idling, while the confirm dialog is the latest
        // one.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Runs pending main-thread work before the dialog's button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        confirm.getButton(which).performClick();
        return confirm;
    }

    @Test
    public void closingAfterConfirmAndOpeningAgainAreEachSentToTheServer() {
        assertEquals("关闭早安问候", switchText.getText().toString());

        AlertDialog confirm = clickSwitchThenClose(DialogInterface.BUTTON_POSITIVE);
        // Still showing straight after the click, so the close waits on an asynchronous request.
        assertTrue("open until the server answers", confirm.isShowing());
        // MainLooperWait polls until the server's reply closes the dialog.
        MainLooperWait.until(() -> !confirm.isShowing());
        assertEquals("关闭成功", ShadowToast.getTextOfLatestToast());
        assertEquals("开启早安问候", switchText.getText().toString());
        // The server's success also turns off the local briefing flag.
        assertFalse("the greeting popup is off", LockScreenBriefingUtil.isBriefingOn());

        switchText.performClick();
        // No dialog on the way back on; the label change marks the server's answer.
        MainLooperWait.until(() -> "关闭早安问候".contentEquals(switchText.getText()));
        assertEquals("开启成功", ShadowToast.getTextOfLatestToast());
        assertTrue(LockScreenBriefingUtil.isBriefingOn());
        // One request for the close and one for the reopen.
        assertEquals(2, server.requestCount("LiveReport/setSwitch"));
    }

    @Test
    public void withoutTheServerTheGreetingStaysOnAndTheDialogOpen() throws IOException {
        // Started and stopped at once, this server leaves behind a URL nothing listens on.
        WeatherServer gone = WeatherServer.start(new File("stubs/weatherservice/weatherdata.json"));
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, gone.getUrl());
        gone.stop();

        AlertDialog confirm = clickSwitchThenClose(DialogInterface.BUTTON_POSITIVE);
        MainLooperWait.until(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(confirm.isShowing());
        // A failed request leaves the stored off flag at 0.
        assertEquals(0, Prefs.get(app, "SP_LOCKSCREE_IS_OFF", 0));
        assertEquals("关闭早安问候", switchText.getText().toString());

        // Cancel is the way out after the failure, and it closes the dialog at once.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(confirm.isShowing());
    }
}
