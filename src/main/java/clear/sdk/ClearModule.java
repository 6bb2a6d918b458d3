package clear.sdk;

import android.content.Context;

import com.xxx.bbb.i.IClear;
import com.xxx.bbb.i.IClearModule;
import com.xxx.bbb.i.IFunctionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The clean module: it sets up the engine's environment (the app's context, the host's function
 * manager) and keeps the options the app sets and the one engine all tags share: one for the
 * process, whichever module the app loads.
 */
public class ClearModule implements IClearModule {

    private final Map<String, String> options = new HashMap<String, String>();
    private static ClearSession session;

    public ClearModule(Context context, IFunctionManager functionManager) {
        PluginManager.init(context, functionManager);
        if (session == null) {
            session = new ClearSession(context);
        }
    }

    /** Options for features this engine does not have yet (video, repeated files, scan cache) are only kept. */
    @Override
    public synchronized void setOption(String key, String value) {
        options.put(key, value);
    }

    @Override
    public IClear getClear(String tag) {
        session.hold(tag);
        return session;
    }
}
