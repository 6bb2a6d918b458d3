package clear.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The paths (relative to their storage root) of items cleaned since the last cloud update, which
 * tells the clean cloud what users clean (SQLite).
 */
public class RecycleDb {

    private final SQLiteDatabase db;

    public RecycleDb(Context context) {
        db = CacheDb.openDatabase(context, "o_c_recycle.db", "recycle(path TEXT)");
    }

    public void add(String path) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        db.insert("recycle", null, values);
    }

    public List<String> getPaths() {
        List<String> paths = new ArrayList<String>();
        Cursor cursor = db.rawQuery("SELECT path FROM recycle", null);
        try {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return paths;
    }

    public void clear() {
        db.delete("recycle", null, null);
    }

    public void close() {
        db.close();
    }
}
