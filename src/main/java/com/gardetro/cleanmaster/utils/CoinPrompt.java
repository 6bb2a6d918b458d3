package com.gardetro.cleanmaster.utils;

import android.app.Activity;
import android.app.AlertDialog;

/** The prompts before a run: too few coins (offers a reward video) and the volume not at its max. */
public class CoinPrompt {

    public static void showCoinPrompt(Activity activity, Runnable onWatchVideo, int coins) {
        show(activity, "当前本地豆" + coins + "，除尘需要100本地豆。观看视频可获得150本地豆", "看视频", onWatchVideo);
    }

    public static void showVolumePrompt(Activity activity, Runnable onRaise) {
        show(activity, "请将媒体音量调到最大，排水效果更好", "调到最大", onRaise);
    }

    private static void show(Activity activity, String message, String confirm, Runnable onConfirm) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(confirm, (dialog, which) -> onConfirm.run())
                .setNegativeButton("取消", null)
                .show();
    }
}
