/*
 * Drives WeatherNoticeDialogActivity under Robolectric after PluginStart.start() and checks what
 * it shows and where its buttons lead. One test starts it with title, message and button extras,
 * checks that each reaches its text view and that an ad view arrives, then expects the positive
 * button to start MainActivity and finish the dialog. The other starts it with no extras and
 * checks the default title and that close only finishes.
 */
package com.belrinex.plugin.weather.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.PluginStart;
import com.belrinex.cleanmaster.plugin.clean.ui.MainActivity;
import com.gardetro.MainLooperWait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The weather notice dialog: what its starter sends, its ad, and the way on to the main page. */
@RunWith(RobolectricTestRunner.class)
public class WeatherNoticeDialogTest {

    @Before
    public void start() {
        // Runs before each test, so every activity built below finds the plugin already started.
        PluginStart.start();
    }

    private static String text(WeatherNoticeDialogActivity dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theDialogShowsItsExtrasAndItsAdAndItsButtonOpensTheMainPage() {
        // The extra keys are spelled exactly as the dialog reads them; a key that differs would
        // leave its view showing its default text.
        Intent intent = new Intent().putExtra("title", "降温提醒").putExtra("massage", "明天降温8℃").putExtra("btn_txt", "查看天气");
        WeatherNoticeDialogActivity dialog =
                Robolectric.buildActivity(WeatherNoticeDialogActivity.class, intent).setup().get();
        assertEquals("降温提醒", text(dialog, PluginResources.id.title));
        assertEquals("明天降温8℃", text(dialog, PluginResources.id.message));
        assertEquals("查看天气", text(dialog, PluginResources.id.btn_positive));
        ViewGroup ad = dialog.findViewById(PluginResources.id.container_ad);
        // The ad view is added asynchronously, so the test runs the main looper until the
        // container holds exactly one child instead of asserting at once.
        MainLooperWait.until(() -> ad.getChildCount() == 1);

        dialog.findViewById(PluginResources.id.btn_positive).performClick();
        // getNextStartedActivity removes the intent from the queue; a null here would mean the
        // click started nothing.
        Intent main = shadowOf(dialog).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The whole flag set is compared, so any extra flag on the intent fails this check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME, main.getFlags());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void withoutATitleItSaysWeatherNoticeAndCloseJustCloses() {
        // Built without an intent, so every extra is absent and the title falls back to its
        // built-in text.
        WeatherNoticeDialogActivity dialog = Robolectric.buildActivity(WeatherNoticeDialogActivity.class).setup().get();
        assertEquals("天气预报提醒", text(dialog, PluginResources.id.title));

        dialog.findViewById(PluginResources.id.ic_close).performClick();
        assertTrue(dialog.isFinishing());
        // Close must finish without starting anything, so the queue of started activities stays
        // empty.
        assertEquals(null, shadowOf(dialog).getNextStartedActivity());
    }
}
