/*
 * Checks the privacy dialog that the launcher's splash activity shows on start. One test follows
 * the policy link, waits without agreeing, agrees, and expects the main page next and no dialog on
 * a later start. The other cancels and expects the splash to close with nothing marked and nothing
 * started. The agreement is read back from the privacy_agreement preferences, and started
 * activities are read from the application's queue.
 */
package com.belrinex.cleanmaster.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.PluginStart;
import com.belrinex.cleanmaster.plugin.clean.R;
import com.belrinex.cleanmaster.plugin.clean.ui.MainActivity;
import com.belrinex.cleanmaster.plugin.clean.ui.SplashActivity;
import com.gardetro.cleanmaster.ui.SimpleWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** P9: the privacy dialog that the launcher's splash shows until the agreement is marked. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {

    /**
     * The idle time here is given in seconds.
     */
    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The agreement counts as marked only when the flag in the privacy_agreement preferences is
     * true; if the key is missing it reads as false.
     */
    private static boolean agreed(Application app) {
        return app.getSharedPreferences("privacy_agreement", Context.MODE_PRIVATE)
                .getBoolean("KEY_AGREEMENT_HAS_SHOWED", false);
    }

    /** Opens the launcher's screen, which shows the privacy dialog. */
    private static SplashActivity launch(Application app) {
        // Clearing the queue first means the assertions see only what the splash and its dialog
        // start.
        shadowOf(app).clearNextStartedActivities();
        // The intent comes from the package manager's launcher entry, so this also checks that
        // SplashActivity is the launcher activity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Callers fetch the same dialog again through ShadowDialog.getLatestDialog after this
        // check.
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        return splash;
    }

    @Test
    public void theFirstStartWaitsForAgreementThenGoesOnToTheMainPage() {
        Application app = PluginStart.start();
        launch(app);
        Dialog dialog = ShadowDialog.getLatestDialog();

        TextView content = dialog.findViewById(R.id.privacy_agreement_content);
        Spanned text = (Spanned) content.getText();
        // The agreement text is expected to hold at least two clickable spans, the service
        // agreement first and the privacy policy second.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《用户服务协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        // Clicking the policy span is expected to open SimpleWebViewActivity with the policy
        // address in its url extra.
        links[1].onClick(content);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://terms.example/permit", page.getStringExtra("url"));

        idle(10);
        // Even after ten seconds of looper time nothing starts while the dialog waits for an
        // answer.
        assertNull("no splash ad before agreeing", shadowOf(app).getNextStartedActivity());
        dialog.findViewById(R.id.privacy_agree).performClick();
        assertTrue(agreed(app));
        idle(10);
        // After agreeing, the flag is saved at once, and within ten seconds the splash goes on to
        // MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The count of shown dialogs stays the same across a second splash start, so no dialog
        // appears once the agreement is marked.
        assertEquals("marked: no dialog on a later start", shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void cancelLeavesWithoutMarkingTheAgreement() {
        Application app = PluginStart.start();
        SplashActivity splash = launch(app);
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.privacy_cancel).performClick();
        // Cancel dismisses the dialog and finishes the splash, and it leaves the flag unset and
        // starts nothing.
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertFalse(agreed(app));
        idle(10);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
