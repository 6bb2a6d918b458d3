package com.belrinex.cleanmaster.plugin.clean.ui;

import android.app.Activity;

/**
 * The trampoline page. Its callers use only the flag: while it is false, the next return from the
 * background shows no splash (CleanPluginApplication then sets it back to true).
 */
public class TransferActivity extends Activity {
    public static boolean splashOnResumeEnabled = true;
}
