package com.bytedance.msdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Part of the GroMore stand-in: the full-screen ad its interstitial, full-screen and reward videos
 * show, laid out for its slot's orientation (2: landscape, side by side). The ad's text is its click
 * area; a video plays for PLAY_MILLIS; the close button ends it.
 */
public class StandInAdScreen {
    public static final long PLAY_MILLIS = 5000;

    public interface Events {
        void onShow();

        void onClick();

        void onComplete();

        void onClose(boolean completed);
    }

    public static Dialog show(Activity activity, String text, boolean video, int orientation, final Events events) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(orientation == 2 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        TextView ad = new TextView(activity);
        ad.setText(text);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.onClick();
            }
        });
        content.addView(ad);
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        content.addView(close);
        dialog.setContentView(content);

        final Handler handler = new Handler(Looper.getMainLooper());
        final boolean[] completed = {!video};
        final Runnable played = new Runnable() {
            @Override
            public void run() {
                completed[0] = true;
                events.onComplete();
            }
        };
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                handler.removeCallbacks(played);
                events.onClose(completed[0]);
            }
        });
        dialog.show();
        events.onShow();
        if (video) {
            handler.postDelayed(played, PLAY_MILLIS);
        }
        return dialog;
    }
}
