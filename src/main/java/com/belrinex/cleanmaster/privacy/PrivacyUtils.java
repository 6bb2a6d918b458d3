/*
 * Helpers for the privacy flow: one sends a process-local broadcast that asks receivers to leave
 * safe mode, the other records that the agreement has been shown, doing so only when running in
 * the main process.
 */
package com.belrinex.cleanmaster.privacy;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.belrinex.cleanmaster.App;
import com.qihoo.utils.ContextUtils;
import com.qihoo.utils.PrefUtils;

public class PrivacyUtils {

    /**
     * 发送退出安全模式的本地广播
     */
    public static void sendExitSafeModeBroadcast(Application application) {
        LocalBroadcastManager.getInstance(application).sendBroadcast(new Intent("com.android.safemode.action.EXIT_SAFE_MODE"));
    }

    public static void markAgreementShown(Context context) {
        String mainProcessName = context.getPackageName();
        // The returned value is compared as a process name against the package name, which is the
        // default name of an app's main process.
        String processName = App.registerCloseDialogReceiver();
        if (TextUtils.equals(mainProcessName, processName)) {
            // Stored under KEY_AGREEMENT_HAS_SHOWED in the "privacy_agreement" preferences, using
            // the global context rather than the one passed in.
            PrefUtils.setBoolean("privacy_agreement", ContextUtils.getContext(), "KEY_AGREEMENT_HAS_SHOWED", true);
        } else {
            // The daemon process records nothing here
            TextUtils.equals("com.gardetro.weatherlazy:daemon", processName);
        }
    }
}
