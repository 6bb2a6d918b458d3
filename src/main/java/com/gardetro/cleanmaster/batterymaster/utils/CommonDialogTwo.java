package com.gardetro.cleanmaster.batterymaster.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A message with two buttons, each handed to the listener. */
public class CommonDialogTwo extends AlertDialog {

    public CommonDialogTwo(Context context, String message, String positive, String negative,
                           final OnButtonClickListener listener) {
        super(context);
        setMessage(message);
        setButton(BUTTON_POSITIVE, positive, (dialog, which) -> listener.onPositiveClick(dialog));
        setButton(BUTTON_NEGATIVE, negative, (dialog, which) -> listener.onNegativeClick(dialog));
    }

    public interface OnButtonClickListener {
        void onPositiveClick(DialogInterface dialog);

        void onNegativeClick(DialogInterface dialog);
    }
}
