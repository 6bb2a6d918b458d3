/*
 * Keeps three tables in one SQLite file: meta holds key-value text, cache_item holds each item's
 * encoded form with the hex of its joined path digests, and app_type maps a package to a type.
 * open() has to succeed before any other call, because every method uses db directly. Lookups by
 * digest compare hex text, which lets findIdsByMd5s match stored strings that are a leading part
 * of the query. Every write replaces any row with the same key.
 */
package clear.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The clean cloud's answers kept on the device (SQLite): known cache folders by the digests of
 * their path segments, app types by package, the trash config and the data's version. Changes
 * between beginUpdate() and save() are kept together; close() without save() drops them. The file
 * is plain SQLite: the key is not used.
 */
public class CacheDb {

    public static final String FILE_NAME = "o_c_c.db";

    private final Context context;
    private final String fileName;
    private SQLiteDatabase db;

    public CacheDb(Context context, String fileName, String key) {
        this.context = context;
        this.fileName = fileName;
    }

    static SQLiteDatabase openDatabase(Context context, String name, String... tables) {
        File file = context.getDatabasePath(name);
        // Makes the database folder first, so the file can be created in it.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String table : tables) {
            // Each string is a table name with its column list, for example "meta(key TEXT PRIMARY
            // KEY, value TEXT)"; IF NOT EXISTS keeps the tables and rows from an earlier open.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table);
        }
        return db;
    }

    static String hex(byte[] data) {
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Gives two lower-case hex digits per byte, high nibble first: byte 0xA7 (-89) gives
            // "a7", and the & 15 masks drop the sign bits that >> carries in.
            hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return hex.toString();
    }

    public boolean open() {
        if (fileName == null) {
            return false;
        }
        try {
            // Any failure to open or create the file returns false and leaves db as it was.
            db = openDatabase(context, fileName, "meta(key TEXT PRIMARY KEY, value TEXT)",
                    "cache_item(id INTEGER PRIMARY KEY, version INTEGER, md5 TEXT, data BLOB)",
                    "app_type(pkg TEXT PRIMARY KEY, type INTEGER)");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private String getMeta(String key) {
        Cursor cursor = db.rawQuery("SELECT value FROM meta WHERE key = ?", new String[]{key});
        try {
            // key is the primary key, so there is at most one row and only the first is read.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private void putMeta(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        db.insertWithOnConflict("meta", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** 0 while the cloud's data was never saved here. */
    public long getVersion() {
        String version = getMeta("version");
        // The stored decimal text is parsed back to a long.
        return version == null ? 0 : Long.parseLong(version);
    }

    public void updateVersion() {
        // Reads and then writes, so 0 becomes 1 on the first call; inside beginUpdate() the
        // increment is kept or dropped together with the other changes.
        putMeta("version", String.valueOf(getVersion() + 1));
    }

    public String getConfigHash() {
        return getMeta("config_hash");
    }

    private List<Integer> queryIds(String sql, String arg) {
        List<Integer> ids = new ArrayList<Integer>();
        Cursor cursor = db.rawQuery(sql, new String[]{arg});
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    public List<Integer> getIds() {
        // Returns every item with a positive id; because id is an integer column, SQLite compares
        // the bound "0" as a number.
        return queryIds("SELECT id FROM cache_item WHERE id > ?", "0");
    }

    /** The item whose path digests are exactly these. */
    public Integer findIdByMd5(byte[] md5s) {
        // Matches only when the whole stored string equals the query; if several rows are equal,
        // the first id found is returned.
        List<Integer> ids = queryIds("SELECT id FROM cache_item WHERE md5 = ?", hex(md5s));
        return ids.isEmpty() ? null : ids.get(0);
    }

    /** The items whose path is this path or one of the folders above it. */
    public List<Integer> findIdsByMd5s(byte[] md5s) {
        // substr cuts the query to the stored string's length, so a stored "ab12" matches the
        // query "ab12cd34", which is its shorter chain of segment digests followed by more.
        return queryIds("SELECT id FROM cache_item WHERE md5 = substr(?, 1, length(md5))", hex(md5s));
    }

    public CacheRecords.CacheItem getCacheItem(int id) {
        Cursor cursor = db.rawQuery("SELECT data FROM cache_item WHERE id = ?", new String[]{String.valueOf(id)});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            byte[] data = cursor.getBlob(0);
            CacheRecords.CacheItem item = new CacheRecords.CacheItem();
            // A blob that fails to decode gives null, the same as an id that is not there.
            return ProtoCodec.decode(item, data, 0, data.length) ? item : null;
        } finally {
            cursor.close();
        }
    }

    public void beginUpdate() {
        // Writes made after this stay uncommitted until save() or close().
        db.beginTransaction();
    }

    /** A null item deletes the id. */
    public void putCacheItem(int id, CacheRecords.CacheItem item) {
        if (item == null) {
            db.delete("cache_item", "id = ?", new String[]{String.valueOf(id)});
            return;
        }
        ByteArrayOutputStream md5s = new ByteArrayOutputStream();
        for (ProtoCodec.ByteValue md5 : item.md5s) {
            // Digests are joined in list order, so the hex matches what findIdByMd5 receives for
            // the same segments in the same order.
            md5s.write(md5.toByteArray(), 0, md5.size());
        }
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("version", item.version);
        values.put("md5", hex(md5s.toByteArray()));
        values.put("data", ProtoCodec.encode(item));
        db.insertWithOnConflict("cache_item", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void putTrashConfig(CacheRecords.TrashConfigItem item) {
        // The config's version is stored as the hash text that getConfigHash() returns.
        putMeta("config_hash", String.valueOf(item.version));
        putMeta("trash_config", item.data);
    }

    public List<Integer> getAppTypes(String pkg) {
        return queryIds("SELECT type FROM app_type WHERE pkg = ?", pkg);
    }

    public void putAppType(String pkg, CacheRecords.AppTypeItem item) {
        ContentValues values = new ContentValues();
        values.put("pkg", pkg);
        values.put("type", item.type);
        db.insertWithOnConflict("app_type", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean save() {
        try {
            // Outside a transaction, each write was already committed on its own, so there is
            // nothing to end and the result is true.
            if (db.inTransaction()) {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void close() {
        if (db != null) {
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.close();
            db = null;
        }
    }
}
