package clear.sdk;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/** State the scanners of one scan share: the paths already reported, so none is reported twice. */
public class ScanSession {

    private final Set<String> reported = new HashSet<String>();

    public ScanSession(Context context) {
    }

    /** False when the path was reported before in this scan. */
    public synchronized boolean markReported(String path) {
        return reported.add(path);
    }
}
