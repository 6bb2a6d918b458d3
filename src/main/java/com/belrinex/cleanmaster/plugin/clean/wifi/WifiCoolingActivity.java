/*
 * Short cooling-animation screen that plays a GIF background once and, 2.8 seconds after creation,
 * opens WifiCoolingDoneActivity and closes itself. The hand-off runs from a Handler on the main
 * looper and is removed in onDestroy, so a screen destroyed before the delay does not open the
 * done screen. The GIF is loaded with Glide, whose request listener sets the loop count once the
 * drawable is ready.
 */
package com.belrinex.cleanmaster.plugin.clean.wifi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belrinex.cleanmaster.plugin.clean.PluginResources;
import com.belrinex.cleanmaster.plugin.clean.ui.BaseActivity;

public class WifiCoolingActivity extends BaseActivity {

    private Handler handler;
    private Runnable finishRunnable;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WifiCoolingActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PluginResources.LayoutRes.activity_wifi_cooling);
        // background
        ImageView imageView = findViewById(PluginResources.IdRes.bg);
        // asGif() makes Glide decode a GifDrawable, which is why onResourceReady can cast the
        // resource directly.
        Glide.with(this).asGif().load(PluginResources.DrawableRes.wifi_cooling_bg).listener(new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                // Returning false lets Glide carry on with its default failure handling.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                return onGifReady((GifDrawable) resource, model, target, dataSource, isFirstResource);
            }

            public boolean onGifReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource){
                // 获取 GifDrawable
                if (resource instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) resource;
                    // 设置为播放一次
                    gifDrawable.setLoopCount(1);
                }
                // Returning false lets Glide still put the drawable into the ImageView; the
                // listener only changes its loop count.
                return false;
            }
        }).into(imageView);

        handler = new Handler(getMainLooper());
        finishRunnable = () -> openDoneAndFinish();
        // The delay runs independently of the GIF, so the switch happens after 2800 ms whether or
        // not the image has finished loading.
        handler.postDelayed(finishRunnable, 2800);
    }

    private void openDoneAndFinish() {
        WifiCoolingDoneActivity.start(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(finishRunnable);
    }
}
