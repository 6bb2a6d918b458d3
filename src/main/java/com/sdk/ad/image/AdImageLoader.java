/*
 * Routes every image request of the ad layer to one Glide-backed loader created with the class;
 * load and loadImage take the same path.
 */
package com.sdk.ad.image;

import android.content.Context;
import android.widget.ImageView;

import com.sdk.ad.GlideImageLoader;
import com.sdk.ad.base.provider.ImageLoader;

/** Loads the ad layer's images through the app's image loader (Glide). */
public class AdImageLoader {
    private static final ImageLoader LOADER = new GlideImageLoader();

    public static void load(Context context, ImageView imageView, String url) {
        LOADER.loadImage(context, imageView, url);
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        load(context, imageView, url);
    }
}
