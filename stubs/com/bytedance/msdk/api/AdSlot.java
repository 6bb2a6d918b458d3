package com.bytedance.msdk.api;

import java.util.Map;

/** Stand-in for GroMore's ad request: the slot's size and style are what its ads are made from. */
public class AdSlot {
    private int width;
    private int height;
    private int adStyleType;

    public int getImgAcceptedWidth() {
        return width;
    }

    public int getImgAcceptedHeight() {
        return height;
    }

    public int getAdStyleType() {
        return adStyleType;
    }


    public static class Builder {
        private final AdSlot slot = new AdSlot();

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
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setRewardName(String name) {
            return this;
        }

        public Builder setRewardAmount(int amount) {
            return this;
        }

        public Builder setCustomData(Map<String, String> data) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
