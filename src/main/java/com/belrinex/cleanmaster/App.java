package com.belrinex.cleanmaster;

import android.app.Application;

/** Process facts of the app that hosts the plug-in. */
public class App {
    /** The name of the process this code runs in. */
    public static String registerCloseDialogReceiver() {
        return Application.getProcessName();
    }
}
