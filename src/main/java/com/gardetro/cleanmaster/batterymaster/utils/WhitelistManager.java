/*
 * Maintains the battery whitelist, stored in BatteryPrefs as JSON of the form
 * {"whitelist":[{"appName":...,"pkgName":...}]} and exposed as a list of package names.
 * loadWhitelist parses the stored JSON and seeds a built-in default list once. WhitelistSyncTask
 * loads the list off the main thread, applies the user's deselections and selections, adds
 * cloud-provided names, rebuilds the JSON and saves it in onPostExecute. ScanResultManager leaves
 * whitelisted apps unselected.
 */
package com.gardetro.cleanmaster.batterymaster.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.gardetro.cleanmaster.batterymaster.prefs.BatteryPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhitelistManager {

    /**
     * loadWhitelist can return this very list, so changes made to its result also change the
     * defaults.
     */
    public static List<String> defaultWhitelist = new ArrayList<>();

    static {
        defaultWhitelist.add("com.tencent.mm");
        defaultWhitelist.add("com.tencent.mobileqq");
        defaultWhitelist.add("com.sina.weibo");
    }


    /**
     * A parse failure leaves the result null. Defaults are seeded only while BatteryPrefs asks for
     * them, and the flag is cleared right after, so seeding happens at most once until something
     * sets the flag again. The return value can therefore be null, empty or the default list.
     */
    public static List<String> loadWhitelist() {
        List<String> whitelist = null;
        String whitelistString = BatteryPrefs.getWhitelist();
        JSONObject whitelistObj = null;
        try {
            whitelistObj = new JSONObject(whitelistString);
            whitelist = parseWhitelist(whitelistObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Example: stored JSON with an empty array while the flag is set saves the defaults as
        // JSON and returns them; the same case after the flag is cleared returns the empty list.
        if ((whitelist == null || whitelist.size() == 0) && BatteryPrefs.needsDefaultWhitelist()) {
            JSONObject obj = buildWhitelistJson(defaultWhitelist);
            BatteryPrefs.setWhitelist(obj.toString());
            whitelist = defaultWhitelist;
            BatteryPrefs.setNeedsDefaultWhitelist(false);
        }
        return whitelist;
    }

    /**
     * Collects only each entry's pkgName; appName is read but not kept. A null object or a missing
     * array gives an empty list, and an entry with no pkgName adds null.
     */
    public static List<String> parseWhitelist(JSONObject whitelistObj) {
        List<String> whitelist = new ArrayList<>();
        if (whitelistObj != null && whitelistObj instanceof JSONObject) {
            JSONArray whitelistArray = whitelistObj.optJSONArray("whitelist");
            if (whitelistArray != null) {
                for (int i = 0; i < whitelistArray.length(); i++) {
                    JSONObject object = (JSONObject) whitelistArray.opt(i);
                    String appName = (String) object.opt("appName");
                    String pkgName = (String) object.opt("pkgName");
                    whitelist.add(pkgName);
                }
            }
        }
        return whitelist;
    }

    /**
     * Does nothing unless both lists are non-null. Removal runs before addition, so an app found
     * in both lists ends up whitelisted. The list passed in is changed in place and returned.
     */
    private static List<String> applySelection(List<String> whitelist, ArrayList<SelectAppInfo> deselectedApps, ArrayList<SelectAppInfo> selectedApps) {

        //选中列表
        if (deselectedApps != null && selectedApps != null) {
            for (int i = 0; i < deselectedApps.size(); i++) {
                SelectAppInfo unSelApps = deselectedApps.get(i);
                if (whitelist.contains(unSelApps.pkgName)) {
                    whitelist.remove(unSelApps.pkgName);
                }
            }
            for (int i = 0; i < selectedApps.size(); i++) {
                SelectAppInfo selApps = selectedApps.get(i);
                if (!whitelist.contains(selApps.pkgName)) {
                    whitelist.add(selApps.pkgName);
                }
            }
        }
        return whitelist;
    }



    /**
     * Adds each non-empty cloud name that is not already in the whitelist. An empty cloud string
     * or a JSON parse failure leaves the cloud list empty, so the whitelist comes back unchanged.
     */
    private static List<String> applyCloudWhitelist(List<String> whitelist) {

        List<String> tempDeselectNames = new ArrayList<String>();
        List<String> cloudWhiteNames = new ArrayList<String>();

        String cloudDataStr = BatteryPrefs.getCloudWhitelist();
        JSONObject cloudJson;
        if (cloudDataStr != null && !cloudDataStr.equals("")) {
            cloudJson = null;
            try {
                cloudJson = new JSONObject(cloudDataStr);
                cloudWhiteNames = parseWhitelist(cloudJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (tempDeselectNames != null) {

            for (int tempIndex = 0; tempIndex < tempDeselectNames.size(); tempIndex++) {
                String deselectName = tempDeselectNames.get(tempIndex);
                if (!TextUtils.isEmpty(deselectName) && cloudWhiteNames.size() > 0 && !cloudWhiteNames.contains(deselectName)) {
                    whitelist.remove(deselectName);
                }
            }
            for (int tempIndex = 0; tempIndex < cloudWhiteNames.size(); tempIndex++) {
                String cloudWhiteName = cloudWhiteNames.get(tempIndex);
                if (!TextUtils.isEmpty(cloudWhiteName)) {
                    if (!tempDeselectNames.contains(cloudWhiteName) && !whitelist.contains(cloudWhiteName)) {
                        whitelist.add(cloudWhiteName);
                    }
                }
            }
        }
        return whitelist;
    }


    /**
     * Returns null for a null or empty list. Each entry is written with an empty appName, so names
     * are not kept through a save.
     */
    private static JSONObject buildWhitelistJson(List<String> whitelist) {
        if (whitelist != null && whitelist.size() > 0) {
            try {
                JSONObject whitelistObj = new JSONObject();
                JSONArray whitelistArray = new JSONArray();
                for (String pkgName : whitelist) {
                    JSONObject object = new JSONObject();
                    object.put("appName", "");
                    object.put("pkgName", pkgName);
                    whitelistArray.put(object);
                }
                whitelistObj.put("whitelist", whitelistArray);
                return whitelistObj;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Keeps references to the caller's lists rather than copies. doInBackground computes the
     * merged JSON, and onPostExecute saves it on the main thread.
     */
    public static class WhitelistSyncTask extends AsyncTask<Void, Void, JSONObject> {


        private ArrayList<SelectAppInfo> deselectedApps, selectedApps;

        public WhitelistSyncTask(ArrayList<SelectAppInfo> desApps, ArrayList<SelectAppInfo> selApps) {
            deselectedApps = desApps;
            selectedApps = selApps;
        }

        /**
         * The order matters: cloud names are added after the user's choices, so an app the user
         * deselected is added back if the cloud list contains it.
         */
        protected JSONObject computeWhitelist(Void... params) {
            List<String> whitelist = WhitelistManager.loadWhitelist();
            if (whitelist == null) {
                whitelist = new ArrayList<>();
            }
            whitelist = applySelection(whitelist, deselectedApps, selectedApps);

            whitelist = applyCloudWhitelist(whitelist);
            return buildWhitelistJson(whitelist);
        }

        /**
         * A null result, as from an empty whitelist, is stored as an empty string rather than as
         * an empty JSON array.
         */
        protected void saveWhitelist(JSONObject result) {
            super.onPostExecute(result);
            if (result != null) {
                BatteryPrefs.setWhitelist(result.toString());
            } else {
                BatteryPrefs.setWhitelist("");
            }
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            return computeWhitelist(params);
        }

        @Override
        protected void onPostExecute(JSONObject batteryPageShowDataJSONarray) {
            saveWhitelist(batteryPageShowDataJSONarray);
        }
    }
}
