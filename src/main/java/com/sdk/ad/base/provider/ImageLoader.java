package com.sdk.ad.base.provider;

import android.content.Context;
import android.widget.ImageView;

/** Loads the ad images into views; the app hands in its own (GlideImageLoader). */
public interface ImageLoader {
    void loadImage(Context context, ImageView imageView, String url);

    void loadImage(Context context, ImageView imageView, String url, int fallback);

    void loadImageFallback(Context context, ImageView imageView, String fallback);

    void loadImageDefault(ImageView imageView, String url);
}
