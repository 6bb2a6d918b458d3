package com.belrinex.plugin.weather.lockscreen;

import android.content.Context;
import android.content.Intent;

import com.belrinex.cleanmaster.plugin.clean.CleanPluginApplication;
import com.gardetro.whitelist.WhitelistChecker;
import com.qihoo.appstore.log.LogUtils;

/**
 * A lock-screen popup that LockScreenManager offers on screen-on or unlock. When its condition
 * holds it pops: the page LockScreenManager registers for its pop type is opened, and the pop type
 * is returned so that it counts as showing until that page is destroyed.
 */
public abstract class PopStrategy {

    public abstract int getPriority();

    protected abstract boolean checkCondition();

    protected abstract String getPopName();

    public String getKey() {
        return getPopName();
    }

    /** Returns the pop type when the popup popped, else null. */
    public String pop(String currentPopType) {
        if (!checkCondition()) {
            return null;
        }
        LogUtils.log("PopStrategy", getPopName() + " pops after " + currentPopType);
        Class<?> page = getActivityClass();
        if (page != null) {
            Context context = CleanPluginApplication.getAppContext();
            Intent intent = new Intent(context, page);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            WhitelistChecker.instance.canStart(context, intent, 2131099648);
        }
        return getPopName();
    }

    /** Another popup is showing (currentPopType), so this one does not pop. */
    public void skip(String currentPopType) {
        onPopDismissed(currentPopType);
    }

    public void onPopDismissed(String popName) {
        LogUtils.log("PopStrategy", getPopName() + " dismissed for " + popName);
    }

    /** The page registered for this pop type, or null when there is none (or it is not in the app). */
    public Class<?> getActivityClass() {
        String name = LockScreenManager.getInstance().getPageName(getPopName());
        if (name == null) {
            return null;
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
