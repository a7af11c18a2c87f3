// Stand-in for the GroMore SDK (com.bytedance.msdk): the request of a banner (its size in dp).
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotBanner {
    private final int mWidth;
    private final int mHeight;

    private GMAdSlotBanner(Builder builder) {
        mWidth = builder.mWidth;
        mHeight = builder.mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public static class Builder {
        private int mWidth = 320;
        private int mHeight = 50;

        public Builder setImageAdSize(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public GMAdSlotBanner build() {
            return new GMAdSlotBanner(this);
        }
    }
}
