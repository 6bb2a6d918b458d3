package com.qq.e.ads.nativ;

import java.util.List;

/** Stand-in for a GDT native ad's data (no GDT adapter in this build loads one). */
public interface NativeUnifiedADData {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    int getAppStatus();

    boolean isAppAd();

    int getProgress();

    int getAdPatternType();

    int getPictureWidth();

    int getPictureHeight();
}
