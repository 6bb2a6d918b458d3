package clear.sdk;

import android.content.Context;
import android.os.SystemClock;

import com.xxx.bbb.utils.OpLog;

/** Timing of a scan for the full log: start() and stop() log the time between them. */
public class ScanFlags {

    public static boolean enabled;
    private static long sStart;

    public static boolean isEnabled(Context context) {
        return OpLog.sIsFullLog;
    }

    public static void start() {
        sStart = SystemClock.elapsedRealtime();
    }

    public static void stop() {
        OpLog.log(1, "flags", "traced " + (SystemClock.elapsedRealtime() - sStart) + " ms", "clear_sdk_trash_clear");
    }
}
