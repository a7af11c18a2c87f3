// Stand-in for the GroMore SDK (com.bytedance.msdk): the request of a rewarded video (its
// orientation).
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotRewardVideo {
    private final int mOrientation;

    private GMAdSlotRewardVideo(Builder builder) {
        mOrientation = builder.mOrientation;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public static class Builder {
        private int mOrientation;

        public Builder setOrientation(int orientation) {
            mOrientation = orientation;
            return this;
        }

        public GMAdSlotRewardVideo build() {
            return new GMAdSlotRewardVideo(this);
        }
    }
}
