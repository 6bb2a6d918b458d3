/*
 * Turns a link string into an Intent and starts it. The scheme picks the target: "edge" goes to a
 * fixed component in the "smallapp" package, "weather" and "clean" go to the activity that
 * resolveActivity returns, and any other scheme gets no explicit target. Every query parameter
 * becomes a string extra, and the URI is set as the intent data.
 */
package com.belrinex.plugin.weather.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.gardetro.cleanmaster.utils.AppConfig;
import com.belrinex.cleanmaster.plugin.clean.ui.MainActivity;
import com.qihoo.utils.ContextUtils;

import java.util.Set;

public class DeepLinkRouter {

    /**
     * Resolves to "weather" when AppConfig.appMode is 1 and to "clean" otherwise, at the time the
     * class is initialised.
     */
    public static String scheme = AppConfig.appMode == 1 ? "weather" : "clean";

    public static Intent buildIntent(Context context, String link) {
        Intent intent = new Intent();
        if (TextUtils.isEmpty(link)) return null;
        Uri uri = Uri.parse(link);
        // A link with no scheme, such as "main/page", returns null, and open then does nothing.
        if (uri.getScheme() == null) return null;
        switch (uri.getScheme()) {
            case "edge":
                intent.setComponent(new ComponentName("smallapp", "com.edge.smallapp.view.EDGGameRenderActivity"));
                break;
            case "weather":
            case "clean":
                // resolveActivity returns MainActivity for any path, including a null one.
                intent.setClass(context, resolveActivity(uri.getPath()));
                break;
        }
        Set<String> queryParamNameSet = uri.getQueryParameterNames();
        for (String param : queryParamNameSet) {
            intent.putExtra(param, uri.getQueryParameter(param));
        }
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    private static Class<?> resolveActivity(String path) {
        if (path != null) {
            return MainActivity.class;
        }
        return MainActivity.class;
    }

    public static void open(Context context, String link) {
        // A null context falls back to the application context, which is one reason the intent
        // carries NEW_TASK.
        if (context == null) context = ContextUtils.getAppContext();
        Intent intent = buildIntent(context, link);
        if (intent == null) return;
        context.startActivity(intent);
    }
}
