/*
 * Collects storage roots into a list with no duplicate paths: the primary volume when it is
 * mounted, then the root of each further volume, cut from the app's per-volume files directory.
 * add drops missing or non-directory roots and, when removableOnly is set, every root not flagged
 * removable.
 */
package com.xxx.bbb.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The mounted shared storage volumes: the primary one and each further volume (an SD card) that
 * the app has a files directory on.
 */
public class StorageDeviceUtils {

    public static class StorageDevice {
        public String path;
        public boolean removable;
    }

    public static List<StorageDevice> getAllStorageDeviceList(Context context, boolean removableOnly) {
        List<StorageDevice> devices = new ArrayList<StorageDevice>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            add(devices, Environment.getExternalStorageDirectory(), Environment.isExternalStorageRemovable(), removableOnly);
        }
        // Index 0 is the primary volume's files directory, so the loop starts at 1; a null entry
        // becomes "" and is skipped.
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 1; dirs != null && i < dirs.length; i++) {
            // <volume>/Android/data/<package>/files
            String path = dirs[i] == null ? "" : dirs[i].getAbsolutePath();
            // The root is everything before the first "/Android/data"; for example,
            // "/storage/sdcard1/Android/data/<package>/files" gives "/storage/sdcard1".
            int end = path.indexOf(File.separator + "Android" + File.separator + "data");
            if (end > 0) {
                // Further volumes are always flagged removable.
                add(devices, new File(path.substring(0, end)), true, removableOnly);
            }
        }
        return devices;
    }

    private static void add(List<StorageDevice> devices, File root, boolean removable, boolean removableOnly) {
        if (root == null || !root.isDirectory() || (removableOnly && !removable)) {
            return;
        }
        for (StorageDevice device : devices) {
            if (device.path.equals(root.getAbsolutePath())) {
                return;
            }
        }
        StorageDevice device = new StorageDevice();
        device.path = root.getAbsolutePath();
        device.removable = removable;
        devices.add(device);
    }
}
