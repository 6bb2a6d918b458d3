package com.gardetro.cleanmaster.batterymaster.utils;

import android.app.AlertDialog;
import android.app.Dialog;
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

    /** The left button is onCancel, the right one onConfirm; the listener closes the dialog. */
    public interface OnDialogButtonListener {
        void onCancel(DialogInterface dialog);

        void onConfirm(DialogInterface dialog);
    }

    /** The same dialog with its title as the text, whose buttons leave it open. */
    public static class Builder {
        private final Context context;
        private String title;
        private String leftButton;
        private String rightButton;
        private OnDialogButtonListener listener;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setLeftButton(String leftButton) {
            this.leftButton = leftButton;
            return this;
        }

        public Builder setRightButton(String rightButton) {
            this.rightButton = rightButton;
            return this;
        }

        public Builder setListener(OnDialogButtonListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Dialog build() {
            final CommonDialogTwo dialog = new CommonDialogTwo(context, title, rightButton, leftButton, null);
            dialog.setCancelable(cancelable);
            // the buttons' own handler would close the dialog: once shown, they only tell the listener
            dialog.setOnShowListener(d -> {
                dialog.getButton(BUTTON_NEGATIVE).setOnClickListener(v -> listener.onCancel(dialog));
                dialog.getButton(BUTTON_POSITIVE).setOnClickListener(v -> listener.onConfirm(dialog));
            });
            return dialog;
        }
    }
}
