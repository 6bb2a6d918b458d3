package com.bralemex.qlockscreen.log.impl;

import com.bralemex.qlockscreen.log.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogUtil {
    /** Appends the line to qlockscreen.log in Logger.sLogDir; without a directory nothing is written. */
    public static synchronized void log(String tag, String msg) {
        if (Logger.sLogDir == null) {
            return;
        }
        File dir = new File(Logger.sLogDir);
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, "qlockscreen.log"), true)) {
            writer.write(msg + "\n");
        } catch (IOException e) {
            // the log is best effort
        }
    }
}
