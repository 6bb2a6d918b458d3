/*
 * Holds the per-request ad settings. Provider, scene and code id are fixed at construction, and
 * protected fields that subclasses can set default to one ad, card type 0 and a buffer duration of
 * 1800000 ms. Several getters derive flags instead of storing them: scene "chargescreen" turns on
 * both dark mode and the image height limit, card types 4 and 8 count as app recommendations, and
 * position type 8 marks a web view. refreshOutsideConfig does nothing here, and the two logo
 * getters return null and 0.
 */
package com.sdk.ad.base.config;

import android.os.Bundle;
import android.text.TextUtils;

public class AdSourceConfig {
    private String mAdProvider;
    private String mScene;
    private String mCodeId;
    protected String mCardTitle;
    protected int mAdPosType;
    protected int mCardType = 0;
    protected int mAdCount = 1;
    protected int mAdWidth;
    protected int mAdHeight;
    /**
     * Stored as an int; only the value 1 makes getFilterDuplication true, and every other value,
     * including the default 0, means false.
     */
    protected int mFilterDuplication; //是否过滤已显示待过有效时间的广告
    protected long mBufferDuration = 1800000L;//缓存时长
    protected int mMinAdShowCount = 0; //该广告最少的显示次数
    protected boolean isOnlyApp;//是否只加载app广告

    public AdSourceConfig(String adProvider, String scene, String codeId) {
        this.mAdProvider = adProvider;
        this.mScene = scene;
        this.mCodeId = codeId;
    }

    /**
     * The fourth argument becomes the ad position type, which isWebiVew compares with 8.
     */
    public AdSourceConfig(String adProvider, String scene, String codeId, int videoPosId) {
        this(adProvider, scene, codeId);
        this.mAdPosType = videoPosId;
    }

    public String getAdProvider() {
        return this.mAdProvider;
    }

    public String getSceneId() {
        return this.mScene;
    }

    public String getCodeId() {
        return this.mCodeId;
    }

    public int getAdCount() {
        return this.mAdCount;
    }

    public int getAdWidth() {
        return this.mAdWidth;
    }

    public int getAdHeight() {
        return this.mAdHeight;
    }

    public int getCardType() {
        return this.mCardType;
    }

    public int getAdPosType() {
        return this.mAdPosType;
    }

    public boolean getFilterDuplication() {
        return 1 == this.mFilterDuplication;
    }

    public long getBufferDuration() {
        return this.mBufferDuration;
    }

    /**
     * The label reads AdSourceConfigBase, and the text leaves out the card title, the minimum show
     * count and the only-app flag; filter duplication prints as the derived boolean.
     */
    public String toString() {
        return "AdSourceConfigBase{mAdProvider='" + this.mAdProvider + '\'' +
                ", mScene='" + this.mScene + '\'' +
                ", mCodeId='" + this.mCodeId + '\'' +
                ", mCardType= " + this.mCardType +
                ", mAdPosType=" + this.mAdPosType +
                ", mAdCount=" + this.mAdCount +
                ", mAdWidth=" + this.mAdWidth +
                ", mAdHeight=" + this.mAdHeight +
                ", mFilterDuplication=" + this.getFilterDuplication() +
                ", mBufferDuration=" + this.getBufferDuration() +
                '}';
    }

    public boolean isAppsRec() {
        return this.mCardType == 4 || this.mCardType == 8;
    }

    public boolean isDarkMode() {
        // TextUtils.equals returns false for a null scene instead of throwing, which
        // isLimitImgHeight relies on too.
        return TextUtils.equals(this.mScene, "chargescreen");
    }

    public boolean isWebiVew() {
        return this.mAdPosType == 8;
    }

    public boolean isLimitImgHeight() {
        return TextUtils.equals(this.mScene, "chargescreen");
    }

    public String getCardTitle() {
        return this.mCardTitle;
    }

    public boolean isOnlyApp() {
        return isOnlyApp;
    }

    public int[] getAdLogoSize() {
        return null;
    }

    public int getMinAdShowCount() {
        return this.mMinAdShowCount;
    }

    public void refreshOutsideConfig(Bundle bundle) {

    }

    public int getAdLogoResId() {
        return 0;
    }
}
