package com.bralemex.qlockscreen.api;

/** The host's callbacks from the lock screen. */
public interface ILockScreenListener {
    /** The user turned the lock screen on (true) or off (false) on the settings page. */
    void onSwitchChanged(boolean isOpened);

    /** A page was opened from the lock screen. */
    void onLockScreenClick();
}
