package com.bralemex.qlockscreen.log.impl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LoggerImpl {
    /** One line of the log file: "yyyy-MM-dd HH:mm:ss.SSS tag: msg". */
    public static String createLog(String tag, String msg) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        return time + " " + tag + ": " + msg;
    }
}
