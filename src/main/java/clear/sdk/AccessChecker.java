package clear.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.xxx.bbb.i.plugins.ISDKAssist;

import java.util.ArrayList;
import java.util.List;

/**
 * Which apps are there: the installed packages, and whether one counts as present (installed and
 * not reported uninstalled by the host's ISDKAssist).
 */
public class AccessChecker {

    public static List<String> getPackageNames(Context context) {
        List<String> names = new ArrayList<String>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }

    public static boolean isAccessible(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        ISDKAssist assist = (ISDKAssist) PluginManager.query(ISDKAssist.class);
        return assist == null || !assist.isAppUninstalled(pkg);
    }
}
