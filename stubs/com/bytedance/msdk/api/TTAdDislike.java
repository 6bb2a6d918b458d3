package com.bytedance.msdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** Stand-in for GroMore's dislike dialog: the user picks why the ad goes, or cancels. */
public class TTAdDislike {
    /**
     * A fixed pair of reasons, whereas GroMore's dialog lists the reasons its ad network sends
     * with the ad.
     */
    private static final String[] REASONS = {"不感兴趣", "重复看到"};
    private final Activity activity;
    private TTDislikeCallback callback;

    public TTAdDislike(Activity activity) {
        this.activity = activity;
    }

    public void setDislikeCallback(TTDislikeCallback callback) {
        this.callback = callback;
    }

    public void showDislikeDialog() {
        new AlertDialog.Builder(activity)
                .setItems(REASONS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) callback.onSelected(which, REASONS[which]);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (callback != null) callback.onCancel();
                    }
                })
                .show();
        if (callback != null) callback.onShow();
    }
}
