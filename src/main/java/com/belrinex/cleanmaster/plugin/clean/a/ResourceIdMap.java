/*
 * Replaces the plugin's generated string, drawable and layout resource ids with fixed integer ids
 * held in static tables, only while CleanPluginApplication.isDebugBuild() is true. The tables are
 * filled once in the static initializer. Each map method does one table lookup and returns the
 * input id when no entry exists.
 */
package com.belrinex.cleanmaster.plugin.clean.a;

import com.belrinex.cleanmaster.plugin.clean.CleanPluginApplication;
import com.belrinex.cleanmaster.plugin.clean.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 将资源ID映射为固定的资源ID，仅在 CleanPluginApplication.isDebugBuild() 为 true 时生效。
 */
public class ResourceIdMap {
    /**
     * Key is the plugin's R id and value is the fixed id returned in its place. The other tables
     * below follow the same pattern.
     */
    private static final Map<Integer, Integer> stringIds = new HashMap<>();
    private static final Map<Integer, Integer> drawableIds = new HashMap<>();
    private static final Map<Integer, Integer> layoutIds = new HashMap<>();
    private static final Map<Integer, Integer> viewIds = new HashMap<>();
    private static final Map<Integer, Integer> colorIds = new HashMap<>();

    static {
        // Strings
        stringIds.put(R.string.notification_app_name, 2131361792);
        stringIds.put(R.string.push_wifi_desc, 2131361793);
        stringIds.put(R.string.push_sd_desc, 2131361794);
        // Drawables
        drawableIds.put(R.drawable.notiflogo, 2131099648);
        drawableIds.put(R.drawable.push_icon_wifi, 2131099649);
        drawableIds.put(R.drawable.push_icon_wx, 2131099650);
        drawableIds.put(R.drawable.blue_btn_bg_shape, 2131099651);
        drawableIds.put(R.drawable.push_icon_haodian, 2131099652);
        // Layouts
        layoutIds.put(R.layout.notification_push_view_wifi, 2131296257);
        layoutIds.put(R.layout.notification_push_view_sd, 2131296258);
        layoutIds.put(R.layout.notification_push_view_wx, 2131296259);
        // Colors
        colorIds.put(R.color.black_2b2f37, 2130968576);
        colorIds.put(R.color.orange_color2, 2130968577);
        colorIds.put(R.color.text_gray_color, 2130968578);
        // View IDs
        viewIds.put(R.id.push_wifi_view, 2131165345);
        viewIds.put(R.id.wifi_push_icon, 2131165346);
        viewIds.put(R.id.wifi_push_title, 2131165347);
        viewIds.put(R.id.wifi_push_desc, 2131165348);
        viewIds.put(R.id.push_wx_view, 2131165349);
        viewIds.put(R.id.wx_push_icon, 2131165350);
        viewIds.put(R.id.wx_push_desc, 2131165351);
        viewIds.put(R.id.push_sd_view, 2131165352);
        viewIds.put(R.id.sd_push_icon, 2131165353);
        viewIds.put(R.id.sd_push_title, 2131165360);
        viewIds.put(R.id.sd_push_desc, 2131165361);
    }

    /**
     * Returns the id unchanged whatever the build flag, for call sites that route through this
     * class but need no mapping.
     */
    public static int passThrough(int id) {
        return id;
    }

    public static int mapString(int id) {
        // The flag is read on every call, not at class load. In a debug build,
        // mapString(R.string.push_wifi_desc) gives 2131361793, while an id missing from the table
        // is returned as passed.
        Integer mappedId = CleanPluginApplication.isDebugBuild() ? stringIds.get(id) : null;
        return mappedId != null ? mappedId : id;
    }

    public static int mapDrawable(int id) {
        // Same lookup-or-fallback rule as mapString, applied to the drawable table.
        Integer mappedId = CleanPluginApplication.isDebugBuild() ? drawableIds.get(id) : null;
        return mappedId != null ? mappedId : id;
    }

    public static int mapLayout(int id) {
        // Same lookup-or-fallback rule, applied to the layout table.
        Integer mappedId = CleanPluginApplication.isDebugBuild() ? layoutIds.get(id) : null;
        return mappedId != null ? mappedId : id;
    }

}
