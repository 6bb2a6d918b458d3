/*
 * Base activity that reports page-view statistics through StatHelper as the activity resumes and
 * pauses, and handles two runtime permission request codes. On resume it starts a page keyed by
 * getPageName(), which defaults to the simple class name. On pause it ends that page, using the
 * launching intent's "from" extra as the source. A subclass can return an empty name to switch
 * page reporting off. The activity field holds this instance so callbacks can pass it as a
 * context.
 */
package com.belrinex.cleanmaster.plugin.clean.ui;

import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.gardetro.whitelist.WhitelistChecker;
import com.gardetro.storage.Prefs;
import com.belrinex.cleanmaster.plugin.clean.utils.DialogHelper;
import com.qihoo.stat.StatHelper;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity2 extends FragmentActivity {


    /**
     * Set in onCreate; it stays null until then, so the permission handling that passes it along
     * relies on the activity already being created.
     */
    protected BaseActivity2 activity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity =  this;
        // The boolean result is discarded; only the check itself runs, keyed by the full class
        // name.
        WhitelistChecker.isAllowedUrl(getClass().getName());
    }


    @Override
    protected void onResume() {
        // If the framework's resume throws IllegalArgumentException, the failure is reported with
        // the class name and exception message, and the activity finishes and returns before any
        // resume statistics are sent.
        try {
            super.onResume();
        } catch (IllegalArgumentException e) {
            // Capacity 4 comfortably holds the two entries put below.
            Map<String, String> extra = new HashMap<String, String>(4);
            extra.put("name", getClass().getSimpleName());
            extra.put("ex", e.getMessage());
            StatHelper.onEvent("ACTIVITY_RESUME_FAILED", extra);
            finish();
            return;
        }
        if (!TextUtils.isEmpty(getPageName())) {
            StatHelper.onEvent(getPageName()+"_all_show",(Map) null);
            StatHelper.onPageStart(getPageName());
        }
        // The activity-level resume is reported even when the page name is empty.
        StatHelper.onActivityResume(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatHelper.onActivityPause();
        // Uses the same emptiness check as onResume, so a page end is only sent for a name that
        // could have been started.
        if (!TextUtils.isEmpty(getPageName())) {
            StatHelper.onPageEnd(getPageName(),getFromSource());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 0 shows a dialog when storage write is denied; request code 1 stores
        // whether phone state access was granted.
        switch (requestCode) {
            case 0:
                // Walks permissions by index, relying on grantResults being parallel to it. The
                // first denied WRITE_EXTERNAL_STORAGE shows the dialog and returns, so at most one
                // dialog appears.
                for (int index = 0; index < permissions.length; index++) {
                    String permission = permissions[index];
                    if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)) {
                        if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                            DialogHelper.showCheckPermissionDialog(activity);
                            return;
                        }
                    }
                }
                break;
            case 1:
                // Only the first result is read; an empty result array, as when the request is
                // cancelled, stores false.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                    Prefs.put(activity, "SP_READ_PHONE_STATE", true);
                } else {
                    Prefs.put(activity, "SP_READ_PHONE_STATE", false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 页面名称 用于统计用户的使用频率等，为空时不统计
     */
    public String getPageName() {
        // This is non-empty by default, so every subclass is tracked unless it overrides this
        // method.
        return this.getClass().getSimpleName();
    }

    /**
     * Returns null when there is no intent or no "from" extra.
     */
    protected String getFromSource() {
        Intent intent = getIntent();
        return intent != null ? intent.getStringExtra("from") : null;
    }
}
