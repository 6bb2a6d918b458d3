package com.bralemex.qlockscreen;

import android.app.Activity;

/**
 * Base of the lock screen's pages. It installs no content and no window features, so the pages can
 * still request theirs after super.onCreate.
 */
public class BaseLockActivity extends Activity {
}
