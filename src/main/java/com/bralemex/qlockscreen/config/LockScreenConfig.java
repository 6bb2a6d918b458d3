package com.bralemex.qlockscreen.config;

import android.webkit.DownloadListener;

import com.bralemex.qlockscreen.api.ILockScreenListener;

import java.util.List;

/** What the host sets for the lock screen. */
public class LockScreenConfig {
    /** Default of the cloud's daily cap "KEY_LOCK_TIMES". */
    public static final int DEFAULT_LOCK_TIMES = 10;
    /** Default of the cloud's "KEY_LOCK_INTERVAL": minutes between refreshes of the lock screen. */
    public static final int DEFAULT_LOCK_INTERVAL = 30;

    /** While one of these packages runs, the lock screen stays away; null skips the check. */
    public List<String> avoidPkgNameList;
    public ILockScreenListener lockScreenListener;
    /** Takes the downloads that pages opened from the lock screen start. */
    public DownloadListener loadListener;
}
