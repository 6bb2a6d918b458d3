/*
 * Keeps texts fetched from the cloud for one locale in a SQLite table strings(id, text), where a
 * row with a null text marks an id that was already asked for. A caller opens the db for a locale
 * and asks getPendingIds which ids still need fetching. It then sends those ids to the cloud and
 * passes the same ids, with the answer's items, to update. After that, load returns only the ids
 * that have a non-empty text. The numbered constants are text ids.
 */
package clear.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Texts by id in one locale, fetched from the clean cloud (SQLite, one file a locale). An id asked
 * for once is kept, with or without a text, so it is not asked for again.
 */
public class LanguageDb {

    public static final int um_soft = 9001;
    public static final int virus_name_all = 9002;
    public static final int virus_name_trusted_path = 9003;
    public static final int virus_name_no_install = 9004;
    public static final int virus_name_security_check = 9005;
    public static final int virus_name_virus = 9006;
    public static final int virus_result_dialog = 9007;
    public static final int virus_result_time = 9008;
    public static final int invalid_files = 9009;
    public static final int invalid_folders = 9010;
    public static final int gt_state_all = 9011;
    public static final int gt_state_average = 9012;
    public static final int gt_virus_num = 9013;
    public static final int gt_sound_devise_num = 9014;
    public static final int gt_risk_num = 9015;
    public static final int gt_link_num = 9016;
    public static final int gt_trash_num = 9017;
    public static final int gt_cache_num = 9018;
    public static final int gt_apk_num = 9019;
    public static final int gt_memory_num = 9020;

    private final SQLiteDatabase db;

    private LanguageDb(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * For example, locale en_US gives o_c_lang_en_US.db, so each locale has its own file.
     */
    static String dbName(String locale) {
        return "o_c_lang_" + locale + ".db";
    }

    /** The texts kept under this file name, or null when there is none to open. */
    public static LanguageDb open(Context context, String dbName) {
        // A null name or any failure while opening gives null, so callers must check the result.
        // The schema string passed here makes id the primary key, which the replace in update
        // relies on.
        try {
            return dbName == null ? null
                    : new LanguageDb(CacheDb.openDatabase(context, dbName, "strings(id INTEGER PRIMARY KEY, text TEXT)"));
        } catch (Exception e) {
            return null;
        }
    }

    public static LanguageDb getInstance(Context context, String locale) {
        return open(context, dbName(locale));
    }

    /** The ids among these never asked for. */
    public List<Integer> getPendingIds(Set<Integer> ids) {
        // Queries with withTextOnly false, so a row with a null text still counts as known. For
        // example, ids {1,2,3} with rows for 1 (with a text) and 2 (null) leave only 3 pending.
        Map<Integer, String> known = query(ids, false);
        List<Integer> pending = new ArrayList<Integer>();
        for (Integer id : ids) {
            if (!known.containsKey(id)) {
                pending.add(id);
            }
        }
        return pending;
    }

    public void update(List<Integer> ids, List<CloudMessages.LangItem> items) {
        Map<Integer, String> texts = new HashMap<Integer, String>();
        for (CloudMessages.LangItem item : items) {
            // If the answer repeats an id, the text of the last item wins.
            texts.put(item.id, item.text);
        }
        db.beginTransaction();
        try {
            // Writes one row for every asked id, not only the answered ones, so an id the cloud
            // gave no text for is stored as null and is not asked for again. CONFLICT_REPLACE
            // overwrites an older row, and the transaction commits the whole batch or none of it.
            for (Integer id : ids) {
                ContentValues values = new ContentValues();
                values.put("id", id);
                values.put("text", texts.get(id));
                db.insertWithOnConflict("strings", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The texts kept for these ids. */
    public Map<Integer, String> load(Set<Integer> ids) {
        return query(ids, true);
    }

    private Map<Integer, String> query(Set<Integer> ids, boolean withTextOnly) {
        Map<Integer, String> texts = new HashMap<Integer, String>();
        for (Integer id : ids) {
            Cursor cursor = db.rawQuery("SELECT text FROM strings WHERE id = ?", new String[]{String.valueOf(id)});
            // With withTextOnly set, a row whose text is null or empty is dropped. load therefore
            // returns only real texts, while getPendingIds sees every row.
            if (cursor.moveToFirst() && !(withTextOnly && TextUtils.isEmpty(cursor.getString(0)))) {
                texts.put(id, cursor.getString(0));
            }
            cursor.close();
        }
        return texts;
    }

    /** True while no text of the cloud is kept, so the texts of the app's own files stand. */
    public boolean isLocalOnly() {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM strings WHERE text IS NOT NULL AND text != ''", null);
        try {
            // No rows at all, or only null or empty texts, both count as local only.
            return !cursor.moveToFirst() || cursor.getInt(0) == 0;
        } finally {
            cursor.close();
        }
    }

    public void close() {
        db.close();
    }
}
