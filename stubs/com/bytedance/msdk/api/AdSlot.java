package com.bytedance.msdk.api;

import java.util.Map;

/**
 * Stand-in for GroMore's ad request: it keeps every value it is given, and the stand-in's ads are
 * made from them (size, style, count, user, orientation, reward, custom data).
 */
public class AdSlot {
    private int width;
    private int height;
    private int adStyleType;
    private int adCount = 1;
    private String userId;
    private int orientation;
    private String rewardName;
    private int rewardAmount;
    private Map<String, String> customData;

    public int getImgAcceptedWidth() {
        return width;
    }

    public int getImgAcceptedHeight() {
        return height;
    }

    public int getAdStyleType() {
        return adStyleType;
    }

    public int getAdCount() {
        return adCount;
    }

    public String getUserID() {
        return userId;
    }

    /** 1 portrait, 2 landscape. */
    public int getOrientation() {
        return orientation;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public Map<String, String> getCustomData() {
        return customData;
    }


    public static class Builder {
        private final AdSlot slot = new AdSlot();

        /**
         * The option is dropped here, unlike GroMore, whose slot keeps it for its video ads.
         */
        public Builder setTTVideoOption(TTVideoOption option) {
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public Builder setAdStyleType(int type) {
            slot.adStyleType = type;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setUserID(String userId) {
            slot.userId = userId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setRewardName(String name) {
            slot.rewardName = name;
            return this;
        }

        public Builder setRewardAmount(int amount) {
            slot.rewardAmount = amount;
            return this;
        }

        public Builder setCustomData(Map<String, String> data) {
            slot.customData = data;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
