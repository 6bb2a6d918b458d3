/*
 * Adapts the SDK's ImageLoader interface to Glide: each method loads one URL string into an
 * ImageView.
 */
package com.sdk.ad;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gardetro.cleanmaster.CleanApplication;
import com.sdk.ad.base.provider.ImageLoader;

/**
 * 图片加载接口实现
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void loadImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int fallback) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImageFallback(Context context, ImageView imageView, String fallback) {
        // The fallback string itself is the image that gets loaded; no other URL is tried.
        Glide.with(context).load(fallback).into(imageView);
    }

    @Override
    public void loadImageDefault(ImageView imageView, String url) {
        // Uses the application-wide context, so the request follows the application lifecycle
        // rather than that of an Activity.
        Glide.with(CleanApplication.getAppContext()).load(url).into(imageView);
    }
}
