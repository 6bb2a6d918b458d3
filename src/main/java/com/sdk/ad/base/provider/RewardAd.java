package com.sdk.ad.base.provider;

import android.app.Activity;
import android.os.Bundle;

/** A loaded reward video: the screen shows it when it chooses. */
public interface RewardAd {
    void show(Activity activity, Bundle args);

    default void showAd(Activity activity, Bundle args) {
        show(activity, args);
    }
}
