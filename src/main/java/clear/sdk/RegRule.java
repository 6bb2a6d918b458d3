package clear.sdk;

import java.util.List;

/** A rule line of status 3, 20 or 21, with its sub-rules when the line holds a bracketed list. */
public class RegRule extends CacheRecord {
    public String code;
    public String name;
    public String rawKey;
    public List<String> keys;
    public int labelId;
    public boolean hasSubRules;
    public List<CacheRecord> subRules;
}
