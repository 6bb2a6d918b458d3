/*
 * A lookup interface over the loaded rule tables. Path lookups return cache records of three
 * kinds, or path entries. Rule lines can be filtered by prefix and type or searched by pattern.
 * setLines takes the rule lines and loadRules takes a set of ids.
 */
package clear.sdk;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** The lookup tables of the rule asset (see ConfigRuleLoader). */
public interface ConfigRules {
    List<CacheRecord> getEntries(String path);

    List<CacheRecord> getGroupEntries(String path);

    List<CacheRecord> getHeaderEntries(String path);

    List<ConfigRuleLoader.PathEntry> getPathEntries(String path);

    void setLines(List<String> ruleLines);

    List<String> getRulesOfType(String prefix, int type);

    String findLine(String pattern, int type);

    List<RuleTable.RuleItem> getRuleItems();

    Map<String, List<RegRule>> getRegRules();

    void loadRules(Set<Integer> ids);
}
