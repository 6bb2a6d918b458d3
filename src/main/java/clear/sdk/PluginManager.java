package clear.sdk;

import android.content.Context;

import com.xxx.bbb.i.IFunctionManager;
import com.xxx.bbb.i.plugins.IStatistician;

import java.util.Locale;

/**
 * The engine's environment: the app's context and the host's function manager (set when the
 * module is created), the locale, the statistics switch and the rule-driven scan switches.
 */
public class PluginManager {

    private static final PluginManager sInstance = new PluginManager();
    private static volatile Context sContext;
    private static volatile IFunctionManager sFunctionManager;
    private static volatile boolean sStatsEnabled = true;
    private static volatile boolean sCacheEnabled = true;

    static void init(Context context, IFunctionManager functionManager) {
        sContext = context;
        sFunctionManager = functionManager;
    }

    static Context getContext() {
        return sContext;
    }

    /** The host's service of the given type, or null. */
    static Object query(Class<?> clazz) {
        IFunctionManager functionManager = sFunctionManager;
        return functionManager == null ? null : functionManager.query(clazz);
    }

    public static PluginManager getInstance() {
        return sInstance;
    }

    public IStatistician getStatistician() {
        return sStatsEnabled ? (IStatistician) query(IStatistician.class) : null;
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getLanguageDbName() {
        return LanguageDb.dbName(getLocale());
    }

    public static void enableStats(boolean enabled) {
        sStatsEnabled = enabled;
    }

    /** Whether the engine may keep results between scans; nothing here keeps any yet. */
    public static void enableCache(boolean enabled) {
        sCacheEnabled = enabled;
    }

    public static boolean isSpecialScanEnabled() {
        return SettingsManager.getInstance().isEnabled("special_scan", true);
    }
}
