package com.belrinex.cleanmaster.plugin.clean.wxclean.wx.utils;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.qihoo.utils.ContextUtils;

import java.io.File;

public class ImageDirUtils {
    /**
     * Returns an "image" child of the directory StorageUtils.getCacheDirectory gives. The folder itself is not created here.
     */
    public static File getImageCacheDir() {
        File cacheDir = StorageUtils.getCacheDirectory(ContextUtils.getContext());
        return new File(cacheDir, "image");
    }
}
