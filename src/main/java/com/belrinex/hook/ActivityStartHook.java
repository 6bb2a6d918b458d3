package com.belrinex.hook;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.belrinex.cleanmaster.plugin.clean.SimpleActivityLifecycleCallbacks;
import com.qihoo.utils.ContextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sees the activity starts of this app and hands the intent of each to its interceptors. It
 * watches the application's activity lifecycle (registered with the first interceptor): an
 * activity created anew, not re-created from saved state, has been started by the intent it
 * holds.
 */
public class ActivityStartHook {
    private static final ActivityStartHook INSTANCE = new ActivityStartHook();

    private final List<Interceptor> interceptors = new CopyOnWriteArrayList<>();

    public interface Interceptor {
        void onStartActivity(Intent intent);
    }

    public static ActivityStartHook getInstance() {
        return INSTANCE;
    }

    public void addInterceptor(Interceptor interceptor) {
        if (interceptors.isEmpty()) {
            Application app = (Application) ContextUtils.getAppContext().getApplicationContext();
            app.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    if (savedInstanceState == null) {
                        for (Interceptor each : interceptors) {
                            each.onStartActivity(activity.getIntent());
                        }
                    }
                }
            });
        }
        interceptors.add(interceptor);
    }
}
