package clear.sdk;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The rule asset's special rules (status 10 to 17), and the scan by them: each rule names a path
 * (value) below a storage root; what is there is reported with the rule's text. finished is set
 * when the scan is done.
 */
public class RuleTable {

    public static class RuleItem {
        public int type;
        public String name;
        public String value;
        public String endText;
        public String text;
        public String extra;
        public boolean anchored;
        public int textId;
        public int[] indices;
        public List<RuleArg> args;
    }

    public static class RuleArg {
        public String text;
        public boolean anchored;
    }

    public volatile boolean finished;
    private final ScanSession session;
    private final List<String> roots;
    private ScanRules rules;
    private ScanCallback callback;
    private int type;
    private volatile boolean stopped;

    public RuleTable(Context context, ScanSession session, ArrayList<String> roots) {
        this.session = session;
        this.roots = new ArrayList<String>(roots);
    }

    public void init(CacheManager cacheManager, ScanRules rules) {
        this.rules = rules;
    }

    /** type: the trash type of the finds, -1 for cache (322). */
    public void start(int type, Object params, ScanCallback callback) {
        this.type = type < 0 ? 322 : type;
        this.callback = callback;
    }

    public void scan() {
        try {
            for (RuleItem item : rules.configRules.getRuleItems()) {
                for (String root : roots) {
                    File file = item.value == null ? null : new File(root, item.value);
                    if (stopped) {
                        return;
                    }
                    if (item.value != null && file.exists() && session.markReported(file.getAbsolutePath())) {
                        CacheRecord record = CacheRecord.of(type, item.value, file, CacheFileUtil.sizeOf(file));
                        record.text = item.text;
                        callback.onItemFound(record);
                    }
                }
            }
        } finally {
            finished = true;
        }
    }

    public void release() {
        stopped = true;
    }
}
