/*
 * Loads an encrypted, locale-specific rule asset of semicolon-separated lines and sorts each line
 * by its leading numeric code into keyed maps and a list, which the ConfigRules getters then
 * serve. loadRules must run before those getters return anything; findLine works only on the
 * separate list given to setLines. With a null id set, text ids are gathered into a private set,
 * settings are saved after parsing, and for locales other than Chinese or English those ids pull
 * replacement display text from LanguageDb. With a caller's set, parsing only adds text ids to it.
 */
package clear.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.xxx.bbb.utils.I18NUtils;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfigRuleLoader implements ConfigRules {
    /**
     * Code 1 lines: every third field, appended in file order under the lowercased second field;
     * null until the first such line.
     */
    private Map<String, List<String>> stringsByKey;
    /**
     * Code 6 lines: only third fields starting with "<" are kept, with that marker removed; null
     * until the first code 6 line.
     */
    private Map<String, List<String>> prefixedStrings;
    /**
     * Items from codes 10 to 17, created eagerly so this is never null; getRuleItems hands out
     * this same list.
     */
    List<RuleTable.RuleItem> ruleItems = new ArrayList<RuleTable.RuleItem>();
    /**
     * Code 2 records keyed by lowercased package; like the other lazily created maps, it stays
     * null when no matching line was parsed.
     */
    private Map<String, List<CacheRecord>> entriesByKey;
    /**
     * Filled by both code 3 lines (addRegEntry) and code 20/21 lines (parseRegRule).
     */
    private Map<String, List<RegRule>> regRules;
    private Map<String, List<CacheRecord>> groupEntries;
    private Map<String, List<CacheRecord>> headerEntries;
    /**
     * Code 9 path lists; a later line for the same package replaces the earlier list instead of
     * appending.
     */
    private final Map<String, List<PathEntry>> pathEntries = new HashMap<String, List<PathEntry>>();
    /**
     * Searched only by findLine; loadRules never fills it, so it stays null until setLines is
     * called.
     */
    public List<String> lines;
    private Context context = null;

    public ConfigRuleLoader(Context context) {
        this.context = context;
    }

    @Override
    public List<CacheRecord> getEntries(String path) {
        // Both an absent map and an absent key give null, so callers cannot tell "nothing loaded"
        // from "nothing for this path".
        if (entriesByKey != null) {
            return entriesByKey.get(path);
        }
        return null;
    }

    @Override
    public List<CacheRecord> getGroupEntries(String path) {
        if (groupEntries != null) {
            return groupEntries.get(path);
        }
        return null;
    }

    @Override
    public List<CacheRecord> getHeaderEntries(String path) {
        if (headerEntries != null) {
            return headerEntries.get(path);
        }
        return null;
    }

    @Override
    public List<PathEntry> getPathEntries(String path) {
        if (pathEntries != null) {
            return pathEntries.get(path);
        }
        return null;
    }

    @Override
    public void setLines(List<String> ruleLines) {
        // Keeps the caller's list itself, so later changes to it show up in findLine.
        lines = ruleLines;
    }

    @Override
    public List<String> getRulesOfType(String prefix, int type) {
        // Keys are stored lowercased by parseLines, so a mixed-case prefix finds nothing; types
        // other than 1 or 2 return null.
        if (type == 1 && stringsByKey != null) {
            return stringsByKey.get(prefix);
        }
        if (type == 2 && prefixedStrings != null) {
            return prefixedStrings.get(prefix);
        }
        return null;
    }

    @Override
    public String findLine(String pattern, int type) {
        if (lines == null)
            return null;
        if (type == 1) {
            // An invalid regex throws PatternSyntaxException out to the caller.
            Pattern p = Pattern.compile(pattern);
            for (String line : lines) {
                Matcher m = p.matcher(line);
                if (m.matches()) {
                    return line;
                }
            }
        } else if (type == 2) {
            for (String line : lines) {
                if (line.startsWith(pattern)) {
                    return line;
                }
            }
        } else if (type == 3) {
            for (String line : lines) {
                if (line.equalsIgnoreCase(pattern)) {
                    return line;
                }
            }
        }
        return null;
    }

    @Override
    public List<RuleTable.RuleItem> getRuleItems() {
        return ruleItems;
    }

    @Override
    public Map<String, List<RegRule>> getRegRules() {
        return regRules;
    }

    /**
     * Parses into a throwaway loader, so only side effects remain: settings changes and text ids
     * added to ids. Any Throwable is swallowed.
     */
    public static void preload(Context context, Set<Integer> ids) {
        try {
            new ConfigRuleLoader(context).loadRules(ids);
        } catch (Throwable e) {
        }
    }

    @Override
    public void loadRules(Set<Integer> ids) {
        InputStream inputStream = null;
        // Chinese selects the base asset; every other language reads the en_WW variant.
        if (I18NUtils.isLangChinese()) {
            inputStream = AssetStreams.open(context, "o_c_adp.dat");
        } else {
            inputStream = AssetStreams.open(context, "o_c_adp.dat.en_WW");
        }
        if (inputStream != null) {
            inputStream = StreamCrypto.decrypt(inputStream,
                    StreamCrypto.getKey(context));
            if (inputStream != null) {
                InputStreamReader streamReader = new InputStreamReader(inputStream);
                List<String> rules = FileUtil.readLines(streamReader);
                parseLines(rules, ids);
                // Settings are saved only on a full load, after code 7, 8 and 9 lines have changed
                // them.
                if (ids == null) {
                    SettingsManager.getInstance().save();
                }
            }
        }
    }

    private void parseLines(List<String> rules, Set<Integer> ids) {
        if (rules != null && !rules.isEmpty()) {
            Set<Integer> collectedIds;
            // A null ids means a full load with a private set; a given set receives the ids
            // instead and localization is skipped.
            if (ids == null) {
                collectedIds = new HashSet<Integer>();
            } else {
                collectedIds = ids;
            }
            for (String line : rules) {
                // Any exception from one line (too few fields, a bad number,
                // IllegalArgumentException from parseRegRule) drops only that line, while objects
                // it already added stay.
                try {
                    if (TextUtils.isEmpty(line)) {
                        continue;
                    }
                    // split drops trailing empty fields, so "1;key;" gives two parts; no branch
                    // runs for it, since each one bar code 7 or 8 needs parts[2], which throws.
                    String[] parts = line.split(";");
                    // Only the literal "0" is skipped here; "00" parses to 0 and falls through
                    // every branch.
                    if (parts == null || parts.length < 2 || parts[0].equals("0")) {
                        continue;
                    }
                    // A non-numeric code throws NumberFormatException, caught below.
                    int status = Integer.parseInt(parts[0]);
                    // Only codes 1 to 9 use this lowercased key; parseRuleItem and parseRegRule
                    // read the raw second field themselves.
                    String key = parts[1].toLowerCase();
                    if (status == 1) {
                        addStringRule(key, parts);
                    } else if (status == 2) {
                        addEntry(key, parts);
                    } else if (status == 3) {
                        addRegEntry(key, parts, collectedIds);
                    } else if (status == 4) {
                        addGroupEntry(key, parts, collectedIds);
                    } else if (status == 5) {
                        addHeaderEntry(key, parts, collectedIds);
                    } else if (status == 6) {
                        addPrefixRule(key, parts);
                    } else if (status == 7) {
                        SettingsManager.getInstance()
                                .enable(key);
                    } else if (status == 8) {
                        SettingsManager.getInstance()
                                .disable(key);
                    } else if (status == 9) {
                        // The third field holds the comma-separated path list; a line without one
                        // throws and is skipped.
                        addPathRules(key, parts[2]);
                    } else if (status >= 10 && status <= 17) {
                        parseRuleItem(parts, collectedIds);
                    } else if (status == 20 || status == 21) {
                        parseRegRule(parts, collectedIds);
                    }
                } catch (Exception e) {
                }
            }
            // Only a full load on a device that is neither Chinese nor English fetches translated
            // text.
            if (ids == null && !I18NUtils.isLangChinese() && !I18NUtils.isLangEnglish()) {
                applyRemoteStrings(collectedIds);
            }
        }
    }

    /**
     * Replaces the text or label of already parsed rules with strings from LanguageDb keyed by
     * text id; an empty or missing string keeps the asset's own text.
     */
    private void applyRemoteStrings(Set<Integer> ids) {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        LanguageDb db = LanguageDb.getInstance(context, PluginManager.getLocale());
        if (db == null) {
            return;
        }
        Map<Integer, String> strings = db.load(ids);
        // When the database is local-only the loaded strings go unused and the asset text stays.
        if (db.isLocalOnly()) {
            return;
        }

        // apply regRules
        if (regRules != null && !regRules.isEmpty()) {
            for (Map.Entry<String, List<RegRule>> entry : regRules.entrySet()) {
                List<RegRule> value = entry.getValue();
                for (RegRule rule : value) {
                    // Id 0 means "no id" for reg rules; groups, headers and items below look up
                    // every id, 0 included.
                    if (rule.textId != 0) {
                        String text = strings.get(rule.textId);
                        if (!TextUtils.isEmpty(text)) {
                            rule.text = text;
                        }
                    }
                    if (rule.labelId != 0) {
                        String text = strings.get(rule.labelId);
                        if (!TextUtils.isEmpty(text)) {
                            rule.label = text;
                        }
                    }
                    // Sub-rules exist only for bracketed code 20/21 lines; each is looked up by
                    // its own textId.
                    if (rule.hasSubRules && rule.subRules != null && rule.subRules.size() > 0) {
                        for (CacheRecord subRule : rule.subRules) {
                            String text = strings.get(subRule.textId);
                            if (!TextUtils.isEmpty(text)) {
                                subRule.text = text;
                            }
                        }
                    }
                }
            }
        }

        // apply groups
        if (groupEntries != null && !groupEntries.isEmpty()) {
            for (Map.Entry<String, List<CacheRecord>> entry : groupEntries.entrySet()) {
                List<CacheRecord> value = entry.getValue();
                for (CacheRecord record : value) {
                    String text = strings.get(record.textId);
                    if (!TextUtils.isEmpty(text)) {
                        record.text = text;
                    }
                }
            }
        }

        // apply headerEntries
        if (headerEntries != null && !headerEntries.isEmpty()) {
            for (Map.Entry<String, List<CacheRecord>> entry : headerEntries.entrySet()) {
                List<CacheRecord> value = entry.getValue();
                for (CacheRecord record : value) {
                    String text = strings.get(record.textId);
                    if (!TextUtils.isEmpty(text)) {
                        record.text = text;
                    }
                }
            }
        }

        // apply ruleItems
        if (ruleItems != null && !ruleItems.isEmpty()) {
            for (RuleTable.RuleItem item : ruleItems) {
                String text = strings.get(item.textId);
                if (!TextUtils.isEmpty(text)) {
                    item.text = text;
                }
            }
        }
    }

    /**
     * Maps codes 10, 11, 12, 13, 16 and 17 to item types 1 to 6; the third field is never read,
     * and the text id comes from index 7, or index 8 for codes 11, 16 and 17, which carry an extra
     * field.
     */
    private void parseRuleItem(String[] parts, Set<Integer> ids) {
        if (parts[0].equals("10")) {
            RuleTable.RuleItem item = new RuleTable.RuleItem();
            item.type = 1;
            item.name = parts[1];
            item.value = parts[3];
            String ends = parts[4];
            // A leading "<" marks an anchored end text and a trailing ">" an unanchored one:
            // "<abc" gives "abc", anchored; "abc>" gives "abc", not anchored; "<abc>" takes the
            // first case and keeps "abc>". Without either marker the item is dropped.
            if (ends.startsWith("<")) {
                item.endText = ends.substring(1);
                item.anchored = true;
            } else if (ends.endsWith(">")) {
                item.endText = ends.substring(0, ends.length() - 1);
                item.anchored = false;
            } else {
                return;
            }
            item.text = parts[5];
            item.textId = FileUtil.parseInt(parts[7], 0);
            ruleItems.add(item);
            if (ids != null) {
                ids.add(item.textId);
            }
        } else if (parts[0].equals("11")) {
            RuleTable.RuleItem item = new RuleTable.RuleItem();
            item.type = 2;
            item.name = parts[1];
            item.value = parts[3];
            String extras = parts[4];
            // Only a value starting with "*" sets extra, and two characters are dropped, so "*ab"
            // gives "b".
            if (extras.startsWith("*")) {
                item.extra = extras.substring(2);
            }
            String ends = parts[5];
            if (ends.startsWith("<")) {
                item.endText = ends.substring(1);
                item.anchored = true;
            } else if (ends.endsWith(">")) {
                item.endText = ends.substring(0, ends.length() - 1);
                item.anchored = false;
            } else {
                return;
            }
            item.text = parts[6];
            item.textId = FileUtil.parseInt(parts[8], 0);
            ruleItems.add(item);
            if (ids != null) {
                ids.add(item.textId);
            }
        } else if (parts[0].equals("12")) {
            RuleTable.RuleItem item = new RuleTable.RuleItem();
            item.type = 3;
            item.name = parts[1];
            item.value = parts[3];
            String indices = parts[4];
            // "2|5" gives indices {2, 5}. An empty array comes only from a field of nothing but
            // "|", and a non-numeric index throws, dropping the line.
            String[] indexes = indices.split("\\|");
            if (indexes.length <= 0) {
                return;
            }
            item.indices = new int[indexes.length];
            int idx = 0;
            for (String index : indexes) {
                item.indices[idx++] = Integer.parseInt(index);
            }
            item.text = parts[5];
            item.textId = FileUtil.parseInt(parts[7], 0);
            ruleItems.add(item);
            if (ids != null) {
                ids.add(item.textId);
            }
        } else if (parts[0].equals("13")) {
            RuleTable.RuleItem item = new RuleTable.RuleItem();
            item.type = 4;
            item.name = parts[1];
            item.value = parts[3];
            String extras = parts[4];
            String[] texts = extras.split("\\|");
            if (texts.length <= 0) {
                return;
            }
            item.args = new ArrayList<RuleTable.RuleArg>(5);
            // Each argument needs its own "<" or ">" marker; one unmarked argument drops the whole
            // item, including arguments already built.
            for (String text : texts) {
                RuleTable.RuleArg arg = new RuleTable.RuleArg();
                if (text.startsWith("<")) {
                    arg.text = text.substring(1);
                    arg.anchored = true;
                } else if (text.endsWith(">")) {
                    arg.text = text.substring(0, text.length() - 1);
                    arg.anchored = false;
                } else {
                    return;
                }
                item.args.add(arg);
            }
            item.text = parts[5];
            item.textId = FileUtil.parseInt(parts[7], 0);
            ruleItems.add(item);
            if (ids != null) {
                ids.add(item.textId);
            }
        } else if (parts[0].equals("16")) {
            RuleTable.RuleItem item = new RuleTable.RuleItem();
            item.type = 5;
            item.name = parts[1];
            item.value = parts[3];
            item.extra = parts[4];
            String indices = parts[5];
            String[] indexes = indices.split("\\|");
            if (indexes.length <= 0) {
                return;
            }
            item.indices = new int[indexes.length];
            int idx = 0;
            for (String index : indexes) {
                item.indices[idx++] = Integer.parseInt(index);
            }
            item.text = parts[6];
            item.textId = FileUtil.parseInt(parts[8], 0);
            ruleItems.add(item);
            if (ids != null) {
                ids.add(item.textId);
            }
        } else if (parts[0].equals("17")) {
            RuleTable.RuleItem item = new RuleTable.RuleItem();
            item.type = 6;
            item.name = parts[1];
            item.value = parts[3];
            item.extra = parts[4];
            String extras = parts[5];
            String[] texts = extras.split("\\|");
            if (texts.length <= 0) {
                return;
            }
            item.args = new ArrayList<RuleTable.RuleArg>(5);
            for (String text : texts) {
                RuleTable.RuleArg arg = new RuleTable.RuleArg();
                if (text.startsWith("<")) {
                    arg.text = text.substring(1);
                    arg.anchored = true;
                } else if (text.endsWith(">")) {
                    arg.text = text.substring(0, text.length() - 1);
                    arg.anchored = false;
                } else {
                    return;
                }
                item.args.add(arg);
            }
            item.text = parts[6];
            item.textId = FileUtil.parseInt(parts[8], 0);
            ruleItems.add(item);
            if (ids != null) {
                ids.add(item.textId);
            }
        }
    }

    /**
     * Duplicate values are kept; put runs even for an existing list, which is harmless since it is
     * the same list.
     */
    private void addStringRule(String key, String[] parts) {
        if (stringsByKey == null) {
            stringsByKey = new HashMap<String, List<String>>();
        }
        List<String> subMap = stringsByKey.get(key);
        if (subMap == null) {
            subMap = new ArrayList<String>(1);
        }
        String value = parts[2];
        subMap.add(value);

        stringsByKey.put(key, subMap);
    }

    /**
     * The map is created even when the value lacks "<", but then no key is added.
     */
    private void addPrefixRule(String key, String[] parts) {
        if (prefixedStrings == null) {
            prefixedStrings = new HashMap<String, List<String>>();
        }
        List<String> subMap = prefixedStrings.get(key);
        if (subMap == null) {
            subMap = new ArrayList<String>(1);
        }
        String value = parts[2];
        if (value.startsWith("<")) {
            value = value.substring(1);
            subMap.add(value);

            prefixedStrings.put(key, subMap);
        }
    }

    /**
     * Needs at least 7 fields. The key joins the raw package with the third field, so "com.a" and
     * "cache" give "com.a/cache" on Android, while the map key is the lowercased package.
     */
    private void addEntry(String key, String[] parts) {
        if (entriesByKey == null) {
            entriesByKey = new HashMap<String, List<CacheRecord>>();
        }
        if (parts.length >= 7) {
            CacheRecord entry = new CacheRecord();
            entry.key = parts[1] + File.separator + parts[2];
            entry.text = parts[3];
            // normalize runs only after both bounds are set, so it sees the final pair.
            entry.minValue = FileUtil.parseInt(parts[4], 0);
            entry.maxValue = FileUtil.parseInt(parts[5], 0);
            entry.normalize();
            entry.extra = parts[6];
            if (parts.length > 7) {
                // A present but unparseable level becomes 1; a missing field leaves the record's
                // default.
                entry.level = FileUtil.parseInt(parts[7], 1);
            }
            List<CacheRecord> subMap = entriesByKey.get(key);
            if (subMap == null) {
                subMap = new ArrayList<CacheRecord>(1);
            }
            subMap.add(entry);

            entriesByKey.put(key, subMap);
        }
    }

    /**
     * Needs at least 9 fields; index 5 is skipped, and index 8 is kept both as extra text and as a
     * number (0 if not numeric).
     */
    private void addRegEntry(String key, String[] parts, Set<Integer> ids) {
        if (regRules == null) {
            regRules = new HashMap<String, List<RegRule>>();
        }
        if (parts.length >= 9) {
            RegRule rule = new RegRule();
            rule.code = parts[0];
            rule.key = parts[1];
            rule.name = parts[2];
            rule.rawKey = parts[3];
            rule.keys = new ArrayList<String>(2);
            rule.keys.add(rule.rawKey);
            rule.text = parts[4];
            rule.type = 321;
            rule.minValue = FileUtil.parseInt(parts[6], 0);
            rule.maxValue = FileUtil.parseInt(parts[7], 0);
            rule.normalize();
            rule.extra = parts[8];
            rule.numericKey = FileUtil.parseInt(parts[8], 0);
            // Without field 9 or 10, level or textId stays at its default, and that default is
            // still added to ids.
            if (parts.length > 9) {
                rule.level = FileUtil.parseInt(parts[9], 1);
                rule.textId = parts.length > 10 ? FileUtil.parseInt(parts[10], 0) : 0;
            }
            List<RegRule> subMap = regRules.get(key);
            if (subMap == null) {
                subMap = new ArrayList<RegRule>(1);
            }
            subMap.add(rule);

            if (ids != null) {
                ids.add(rule.textId);
            }
            regRules.put(key, subMap);
        }
    }

    /**
     * Same layout as code 2, but the key is only the third field, and level and text id come from
     * indexes 7 and 8.
     */
    private void addGroupEntry(String pkg, String[] parts, Set<Integer> ids) {
        if (groupEntries == null) {
            groupEntries = new HashMap<String, List<CacheRecord>>();
        }
        if (parts.length >= 7) {
            CacheRecord group = new CacheRecord();
            group.key = parts[2];
            group.text = parts[3];
            group.type = 321;
            group.minValue = FileUtil.parseInt(parts[4], 0);
            group.maxValue = FileUtil.parseInt(parts[5], 0);
            group.normalize();
            group.extra = parts[6];
            group.numericKey = FileUtil.parseInt(parts[6], 0);
            if (parts.length > 7) {
                group.level = FileUtil.parseInt(parts[7], 1);
                group.textId = parts.length > 8 ? FileUtil.parseInt(parts[8], 0) : 0;
            }
            List<CacheRecord> subMap = groupEntries.get(pkg);
            if (subMap == null) {
                subMap = new ArrayList<CacheRecord>(1);
            }
            subMap.add(group);

            if (ids != null) {
                ids.add(group.textId);
            }
            groupEntries.put(pkg, subMap);
        }
    }

    /**
     * Field layout and defaults match addGroupEntry; only the target map differs.
     */
    private void addHeaderEntry(String pkg, String[] parts, Set<Integer> ids) {
        if (headerEntries == null) {
            headerEntries = new HashMap<String, List<CacheRecord>>();
        }
        if (parts.length >= 7) {
            CacheRecord header = new CacheRecord();
            header.key = parts[2];
            header.text = parts[3];
            header.type = 321;
            header.minValue = FileUtil.parseInt(parts[4], 0);
            header.maxValue = FileUtil.parseInt(parts[5], 0);
            header.normalize();
            header.extra = parts[6];
            header.numericKey = FileUtil.parseInt(parts[6], 0);
            if (parts.length > 7) {
                header.level = FileUtil.parseInt(parts[7], 1);
                header.textId = parts.length > 8 ? FileUtil.parseInt(parts[8], 0) : 0;
            }
            List<CacheRecord> subMap = headerEntries.get(pkg);
            if (subMap == null) {
                subMap = new ArrayList<CacheRecord>(1);
            }
            subMap.add(header);

            if (ids != null) {
                ids.add(header.textId);
            }
            headerEntries.put(pkg, subMap);
        }
    }

    /**
     * Codes 20 and 21 are parsed alike, the code kept in rule.code. Fields up to index 4, or index
     * 11 in the flat form, are read, so a shorter line throws and parseLines drops it.
     */
    private boolean parseRegRule(String[] parts, Set<Integer> ids) throws IllegalArgumentException {
        if (parts.length < 4) {
            return false;
        }
        RegRule rule = new RegRule();
        rule.code = parts[0];
        rule.key = parts[1];
        rule.rawKey = parts[2];
        rule.keys = new ArrayList<String>(2);
        rule.keys.add(rule.rawKey);
        rule.label = parts[3];
        rule.type = 321;
        String field4 = parts[4];
        // A fifth field ending in "]" holds sub-rules and the label id sits at index 5; otherwise
        // the fields are flat.
        if (field4.endsWith("]")) {
            rule.labelId = FileUtil.parseInt(parts[5], 0);
            rule.hasSubRules = true;

            List<CacheRecord> records = new ArrayList<CacheRecord>();
            // sub-rules are enclosed in brackets and separated by '|'
            String field3 = field4.substring(1, field4.length() - 1);
            String[] ruleStrs = field3.split("\\|");
            // split gives an empty array only when the content is all "|"; an empty content yields
            // one empty string, which then fails the field count.
            if (ruleStrs == null || ruleStrs.length == 0) {
                throw new IllegalArgumentException("invalid reg rule!! please check o_c_adp");
            }
            for (String ruleStr : ruleStrs) {
                String[] rules = ruleStr.split(",");
                // Each sub-rule needs key, text, min, max, extra and level; a seventh field is the
                // optional text id, which defaults to 0.
                if (rules == null || rules.length < 6) {
                    throw new IllegalArgumentException("invalid reg rule!! please check o_c_adp");
                }

                // Stored in the parent's record list; the list's type requires RegRule to be a
                // CacheRecord subtype.
                RegRule item = new RegRule();
                item.key = rules[0];
                item.text = rules[1];
                item.minValue = FileUtil.parseInt(rules[2], 0);
                item.maxValue = FileUtil.parseInt(rules[3], 0);
                item.normalize();
                item.extra = rules[4];
                item.numericKey = FileUtil.parseInt(rules[4], 0);
                item.level = FileUtil.parseInt(rules[5], 1);
                item.textId = rules.length > 6 ? FileUtil.parseInt(rules[6], 0) : 0;
                records.add(item);
                if (ids != null) {
                    ids.add(item.textId);
                }
            }
            if (ids != null) {
                ids.add(rule.labelId);
            }
            if (!records.isEmpty()) {
                rule.subRules = records;
            }
        } else {
            // Flat form: name, text, bounds, extra, level, label id and text id at indexes 4 to
            // 11.
            rule.name = parts[4];
            rule.text = parts[5];
            rule.minValue = FileUtil.parseInt(parts[6], 0);
            rule.maxValue = FileUtil.parseInt(parts[7], 0);
            rule.normalize();
            rule.extra = parts[8];
            rule.numericKey = FileUtil.parseInt(parts[8], 0);
            rule.level = FileUtil.parseInt(parts[9], 1);
            rule.labelId = FileUtil.parseInt(parts[10], 0);
            rule.textId = FileUtil.parseInt(parts[11], 0);
            if (ids != null) {
                ids.add(rule.labelId);
                ids.add(rule.textId);
            }
        }

        // Keyed by the raw second field, not lowercased as code 3 keys are, so mixed-case keys end
        // up under a different entry.
        addRegRule(rule.key, rule);
        return true;
    }

    /**
     * Appends to the per-key list, creating the map and list on first use.
     */
    private void addRegRule(String key, RegRule rule) {
        if (regRules == null) {
            regRules = new HashMap<String, List<RegRule>>();
        }
        List<RegRule> sub = regRules.get(key);
        if (sub == null) {
            sub = new ArrayList<RegRule>(1);
        }
        sub.add(rule);

        regRules.put(key, sub);
    }

    /**
     * The path field is comma-separated "name|index" pairs: for package "com.a", "cache|3" gives
     * path "com.a/cache" with index 3. Any pair without exactly one "|" aborts the call and stores
     * nothing, though settings already put stay.
     */
    public void addPathRules(String pkg, String path) {
        String[] parts = path.split(",");
        if (parts == null || parts.length == 0) {
            return;
        }
        List<PathEntry> entries = new ArrayList<PathEntry>();
        for (String part : parts) {
            String[] ps = part.split("\\|");
            if (ps.length != 2) {
                return;
            }
            PathEntry entry = new PathEntry();
            // A "*" name keeps its raw path and also stores the index in settings under the name
            // minus its first two characters.
            if (ps[0].startsWith("*")) {
                entry.index = FileUtil.parseInt(ps[1], 0);
                SettingsManager.getInstance().put(ps[0].substring(2), entry.index);
                entry.path = ps[0];
                entries.add(entry);
            } else {
                entry.path = pkg + File.separator + ps[0];
                entry.index = FileUtil.parseInt(ps[1], 0);
                entries.add(entry);
            }
        }
        if (entries.size() > 0) {
            // Replaces any earlier list for this package; an empty result leaves the old one.
            pathEntries.put(pkg, entries);
        }
    }

    /**
     * A non-static inner class, so each instance holds a reference to its loader and must be
     * created through one.
     */
    public class PathEntry {
        public String path;
        public int index = 0;
    }
}
