package com.belrinex.hook;

import com.qihoo.common.PrefsHelper;

/**
 * Records when a popup page was last opened, as "LAST_POP_STAMP" in the host's preferences: the
 * time the lock-screen popup chain (LockScreenManager's interval check) counts from.
 */
public class PopupRecorder {
    private static final PopupRecorder INSTANCE = new PopupRecorder();

    public static PopupRecorder getInstance() {
        return INSTANCE;
    }

    public void record() {
        PrefsHelper.putLong("LAST_POP_STAMP", System.currentTimeMillis(), "");
    }
}
