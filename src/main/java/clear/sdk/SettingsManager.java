/*
 * Keeps a single process-wide map of feature keys to int values. The first getInstance call loads
 * the map from the "o_c_settings" preferences, taking only Integer entries. enable, disable and
 * put change the map only in memory, and save writes it back. Instance methods synchronize on the
 * one instance, and getInstance synchronizes on the class.
 */
package clear.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Feature switches and numbers set by the rule asset (status 7 and 8 lines switch a key on and
 * off, status 9 lines store numbers). save() keeps them in the engine's preferences.
 */
public class SettingsManager {

    private static SettingsManager sInstance;
    private final Map<String, Integer> values = new HashMap<String, Integer>();

    public static synchronized SettingsManager getInstance() {
        if (sInstance == null) {
            sInstance = new SettingsManager();
            SharedPreferences prefs = prefs();
            // If PluginManager has no context yet, the instance starts empty. It is never
            // reloaded, because sInstance is already set after this call.
            if (prefs != null) {
                for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                    if (entry.getValue() instanceof Integer) {
                        sInstance.values.put(entry.getKey(), (Integer) entry.getValue());
                    }
                }
            }
        }
        return sInstance;
    }

    private static SharedPreferences prefs() {
        Context context = PluginManager.getContext();
        return context == null ? null : context.getSharedPreferences("o_c_settings", Context.MODE_PRIVATE);
    }

    public synchronized void enable(String key) {
        values.put(key, 1);
    }

    public synchronized void disable(String key) {
        values.put(key, 0);
    }

    public synchronized void put(String key, int value) {
        values.put(key, value);
    }

    public synchronized boolean isEnabled(String key, boolean def) {
        Integer value = values.get(key);
        // Any nonzero value counts as on, so a 5 stored by put reads as enabled. The default is
        // used only for a key that is absent.
        return value == null ? def : value != 0;
    }

    public synchronized void save() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            for (Map.Entry<String, Integer> entry : values.entrySet()) {
                // Keys are only ever added or overwritten, never removed, so the file keeps every
                // key it was ever given.
                editor.putInt(entry.getKey(), entry.getValue());
            }
            // apply commits to memory at once and writes to disk in the background; it returns no
            // success result.
            editor.apply();
        }
    }
}
