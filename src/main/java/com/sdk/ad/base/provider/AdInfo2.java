package com.sdk.ad.base.provider;

import com.sdk.ad.base.model.AppInfo;

import java.util.List;

/**
 * The creative of one loaded ad, as the templates draw it. Each network's wrapper overrides what its
 * data holds; the rest answers empty. Where the networks name a field the layer reads differently
 * (GDT's desc, pattern type, button text and app package), the layer's name reads theirs.
 */
public interface AdInfo2 {
    default String getTitle() {
        return null;
    }

    default String getDescription() {
        return getDesc();
    }

    default String getDesc() {
        return null;
    }

    default String getSource() {
        return null;
    }

    default String getAdSource() {
        return null;
    }

    default String getIconUrl() {
        return null;
    }

    default String getIconOrImageUrl() {
        return null;
    }

    default String getCoverImageUrl() {
        return null;
    }

    default List<String> getImageList() {
        return null;
    }

    default String getActionText() {
        return getButtonText();
    }

    default String getButtonText() {
        return null;
    }

    default boolean isDownloadAd() {
        return false;
    }

    default boolean isAppAd() {
        return false;
    }

    /** The template style: "0"-"3" built-in templates, "4"-"8" the native layouts (AdViewFactory). */
    default String getStyle() {
        return getStyleType();
    }

    default String getStyleType() {
        return getPatternType();
    }

    default String getPatternType() {
        return null;
    }

    default int getImageWidth() {
        return 0;
    }

    default int getImageHeight() {
        return 0;
    }

    default int getPictureWidth() {
        return 0;
    }

    default int getPictureHeight() {
        return 0;
    }

    default int[] getAdLogoSize() {
        return null;
    }

    default int[] getLogoSize() {
        return null;
    }

    default String getDisplayName() {
        return null;
    }

    default String getAppName() {
        return null;
    }

    default String getPackageName() {
        return getAppPackageName();
    }

    default String getAppPackageName() {
        return null;
    }

    default boolean isLandingPageAd() {
        return false;
    }

    default AppInfo getAppInfo() {
        return null;
    }

    default String getAdLogoResName() {
        return null;
    }

    default String getLogoKey() {
        return null;
    }

    default String getAdLogoUrl() {
        return null;
    }
}
