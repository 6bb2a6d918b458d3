package com.belrinex.cleanmaster.plugin.clean.wxclean.wx.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.belrinex.cleanmaster.plugin.clean.PluginResources;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Description:
 * 图像缩略图下载
 */
public class ThumbnailImageDownloader extends BaseImageDownloader {
    /**
     * URI Scheme for VIDEO THUMBNAIL
     */
    private static final String VIDEO_THUMBNAIL_PREFIX = "thumbnail://";

    /**
     * Shared defaults: exact scaling to the target size, caching in memory and on disk, and
     * placeholder drawables for loading and failure; the constructor installs these as the
     * loader's default options.
     */
    private static final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY)
            .cacheInMemory(true).cacheOnDisk(true)
            .showImageOnFail(PluginResources.drawable.img_error)
            .showImageOnLoading(PluginResources.drawable.img_default)
            .build();

    /**
     * Copies every setting from defaultOptions and replaces only the two placeholders with gray
     * variants, so it must be passed explicitly on a display call to take effect.
     */
    public static final DisplayImageOptions grayOptions = new DisplayImageOptions.Builder()
            .cloneFrom(defaultOptions)
            .showImageOnFail(PluginResources.drawable.img_error_gray)
            .showImageOnLoading(PluginResources.drawable.img_default_gray)
            .build();

    /**
     * Built once in the constructor and never rebuilt, so debug logging and the cache directory
     * are fixed for the life of this instance.
     */
    private final ImageLoaderConfiguration config;

    public ImageLoaderConfiguration getConfiguration() {
        return config;
    }

    /**
     * This instance registers itself as the loader's downloader, so every URI the configured
     * loader fetches passes through getStreamFromOtherSource. LIFO queueing serves the most recent requests first.
     */
    public ThumbnailImageDownloader(boolean activeDebugLog, Context context, File imageCacheDir) {
        super(context);
        // Thread priority 3 is below Java's normal priority of 5, so decoding threads yield to the
        // UI thread.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(4)
                .threadPriority(3)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .imageDownloader(this)
                .defaultDisplayImageOptions(defaultOptions)
                .diskCache(new UnlimitedDiskCache(imageCacheDir));

        if (activeDebugLog) {
            builder.writeDebugLogs();
        }
        this.config = builder.build();
    }

    @Override
    protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
        if (matchesPrefix(VIDEO_THUMBNAIL_PREFIX, imageUri)) {

            // Both a null thumbnail and any exception from decoding or compression route to the
            // base handler instead of failing the request here.
            try {
                InputStream is = loadVideoThumbnail(imageUri);
                if (is != null) {
                    return is;
                } else {
                    return super.getStreamFromOtherSource(imageUri, extra);
                }
            } catch (Exception e) {
                return super.getStreamFromOtherSource(imageUri, extra);
            }
        } else {
            return super.getStreamFromOtherSource(imageUri, extra);
        }
    }

    private boolean matchesPrefix(String prefix, String uri) {
        return uri.startsWith(prefix);
    }

    private InputStream loadVideoThumbnail(String videoUri) {
        String filePath = videoUri.substring(VIDEO_THUMBNAIL_PREFIX.length());
        Bitmap bmp = null;
        // ThumbnailUtils exists only from API level 8; on older systems bmp stays null and the
        // caller falls back.
        if (Build.VERSION.SDK_INT >= 8) {
            bmp = ThumbnailUtils.createVideoThumbnail(filePath,
                    MediaStore.Video.Thumbnails.MINI_KIND);
        }
        if (bmp != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 0 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 0, bos);
            // The whole encoded image is buffered in memory before the stream is handed to the
            // loader.
            return new ByteArrayInputStream(bos.toByteArray());
        }
        // null is the signal for getStreamFromOtherSource to use the base downloader instead.
        return null;

    }


}
