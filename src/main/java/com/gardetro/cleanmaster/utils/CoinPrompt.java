package com.gardetro.cleanmaster.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.belrinex.cleanmaster.plugin.clean.utils.DialogHelper;

/**
 * The prompts before a run: too few coins (offers a reward video) and the volume not at its max;
 * and the clean tab's permission prompts.
 */
public class CoinPrompt {

    public static void showCoinPrompt(Activity activity, Runnable onWatchVideo, int coins) {
        show(activity, "当前本地豆" + coins + "，除尘需要100本地豆。观看视频可获得150本地豆", "看视频", onWatchVideo);
    }

    public static void showVolumePrompt(Activity activity, Runnable onRaise) {
        show(activity, "请将媒体音量调到最大，排水效果更好", "调到最大", onRaise);
    }

    /** The guide to the app's system settings after storage access was denied. */
    public static void showPermissionGuide(Activity activity) {
        DialogHelper.showCheckPermissionDialog(activity);
    }

    /** The "feature limited" prompt; its button hands on to the callback. */
    public static void showDialog(Context context, String text, DialogCallback callback) {
        DialogHelper.showCheckSdDialog(context, text, callback::onConfirm);
    }

    public interface DialogCallback {
        void onConfirm(String value);
    }

    private static void show(Activity activity, String message, String confirm, Runnable onConfirm) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(confirm, (dialog, which) -> onConfirm.run())
                .setNegativeButton("取消", null)
                .show();
    }
}
