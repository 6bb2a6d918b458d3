package com.bytedance.msdk.api.nativeAd;

/** Stand-in for GroMore's map of a native layout's view ids. */
public class TTViewBinder {

    /**
     * Every setter ignores its id and build returns an empty binder, whereas GroMore's binder
     * keeps the layout's view ids for binding the ad.
     */
    public static class Builder {
        private final TTViewBinder binder = new TTViewBinder();

        public Builder(int layoutId) {
        }

        public Builder titleId(int id) {
            return this;
        }

        public Builder decriptionTextId(int id) {
            return this;
        }

        public Builder mainImageId(int id) {
            return this;
        }

        public Builder iconImageId(int id) {
            return this;
        }

        public Builder callToActionId(int id) {
            return this;
        }

        public Builder sourceId(int id) {
            return this;
        }

        public Builder logoLayoutId(int id) {
            return this;
        }

        public Builder mediaViewIdId(int id) {
            return this;
        }

        public TTViewBinder build() {
            return binder;
        }
    }
}
