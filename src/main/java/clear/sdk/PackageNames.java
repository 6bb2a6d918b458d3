package clear.sdk;

import android.content.pm.PackageManager;

/** An installed app's label, or its package name when it has none or is not installed. */
public class PackageNames {

    public static String getLabel(String pkg, PackageManager packageManager) {
        if (pkg == null) {
            return null;
        }
        try {
            CharSequence label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(pkg, 0));
            return label == null || label.length() == 0 ? pkg : label.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return pkg;
        }
    }
}
